// Synthetic view properties of layout content_dashboard on a View (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.content_dashboard.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.ixmeto.safedome.R

val View.rv_linked_monitor_list get() = findViewById<RecyclerView>(R.id.rv_linked_monitor_list)
val View.rl_timer_alert get() = findViewById<RelativeLayout>(R.id.rl_timer_alert)
val View.btn_help get() = findViewById<Button>(R.id.btn_help)
