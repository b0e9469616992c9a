// Synthetic view properties of layout content_dashboard on a support Fragment (its view's findViewById; null while it has no view),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.content_dashboard

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixmeto.safedome.R

val Fragment.rv_linked_monitor_list get() = RecyclerView::class.java.cast(view?.findViewById<View>(R.id.rv_linked_monitor_list))
val Fragment.rl_enable_permissions get() = RelativeLayout::class.java.cast(view?.findViewById<View>(R.id.rl_enable_permissions))
val Fragment.tv_action get() = TextView::class.java.cast(view?.findViewById<View>(R.id.tv_action))
val Fragment.tv_enable_permissions get() = TextView::class.java.cast(view?.findViewById<View>(R.id.tv_enable_permissions))
val Fragment.btn_help get() = Button::class.java.cast(view?.findViewById<View>(R.id.btn_help))
val Fragment.rl_timer_alert get() = RelativeLayout::class.java.cast(view?.findViewById<View>(R.id.rl_timer_alert))
val Fragment.tv_monitor_timer get() = TextView::class.java.cast(view?.findViewById<View>(R.id.tv_monitor_timer))
