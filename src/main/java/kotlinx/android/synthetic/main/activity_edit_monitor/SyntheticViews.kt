// Synthetic view properties of layout activity_edit_monitor on an Activity (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.activity_edit_monitor

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.extensions.CustomEditText

val Activity.bind_edit_text get() = findViewById<CustomEditText>(R.id.bind_edit_text)
val Activity.tv_counter get() = findViewById<TextView>(R.id.tv_counter)
val Activity.btn_delete get() = findViewById<Button>(R.id.btn_delete)
val Activity.rv_bind_cardname get() = findViewById<RecyclerView>(R.id.rv_bind_cardname)
val Activity.btn_next_monitorname get() = findViewById<Button>(R.id.btn_next_monitorname)
val Activity.rl_edit_monitorname get() = findViewById<RelativeLayout>(R.id.rl_edit_monitorname)
val Activity.btn_edit_icon get() = findViewById<Button>(R.id.btn_edit_icon)
val Activity.tv_edit get() = findViewById<TextView>(R.id.tv_edit)
val Activity.rl_edittext_watcher get() = findViewById<RelativeLayout>(R.id.rl_edittext_watcher)
