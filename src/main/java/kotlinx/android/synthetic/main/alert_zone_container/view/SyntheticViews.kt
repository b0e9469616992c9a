// Synthetic view properties of layout alert_zone_container on a View (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.alert_zone_container.view

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixmeto.safedome.R

val View.rl_alertzone_container get() = findViewById<RelativeLayout>(R.id.rl_alertzone_container)
val View.tv_zone_name get() = findViewById<TextView>(R.id.tv_zone_name)
val View.tv_zone_address get() = findViewById<TextView>(R.id.tv_zone_address)
val View.img_delete_zone get() = findViewById<TextView>(R.id.img_delete_zone)
val View.btn_add_zone get() = findViewById<Button>(R.id.btn_add_zone)
val View.tv_add_new_zone get() = findViewById<TextView>(R.id.tv_add_new_zone)
