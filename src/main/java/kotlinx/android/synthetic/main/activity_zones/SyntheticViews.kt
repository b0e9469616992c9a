// Synthetic view properties of layout activity_zones on an Activity (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.activity_zones

import android.app.Activity
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.extensions.CustomEditText

val Activity.rl_search_location_address get() = findViewById<RelativeLayout>(R.id.rl_search_location_address)
val Activity.img_dismiss get() = findViewById<TextView>(R.id.img_dismiss)
val Activity.et_edit_zone_name get() = findViewById<CustomEditText>(R.id.et_edit_zone_name)
val Activity.btn_edit_zone_name get() = findViewById<Button>(R.id.btn_edit_zone_name)
val Activity.rl_edittext_watcher get() = findViewById<RelativeLayout>(R.id.rl_edittext_watcher)
val Activity.tv_counter get() = findViewById<TextView>(R.id.tv_counter)
val Activity.btn_delete get() = findViewById<Button>(R.id.btn_delete)
val Activity.tv_zone_pop_message get() = findViewById<TextView>(R.id.tv_zone_pop_message)
val Activity.btn_save_zone get() = findViewById<Button>(R.id.btn_save_zone)
