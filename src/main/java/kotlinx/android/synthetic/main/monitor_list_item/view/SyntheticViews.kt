// Synthetic view properties of layout monitor_list_item on a View (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.monitor_list_item.view

import android.support.v7.widget.CardView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.extensions.PieChartTimer

val View.cv_linked_monitor get() = findViewById<CardView>(R.id.cv_linked_monitor)
val View.tv_linked_monitor_name get() = findViewById<TextView>(R.id.tv_linked_monitor_name)
val View.tv_linked_monitor_status get() = findViewById<TextView>(R.id.tv_linked_monitor_status)
val View.btn_detail_view get() = findViewById<Button>(R.id.btn_detail_view)
val View.img_battery_status get() = findViewById<ImageView>(R.id.img_battery_status)
val View.cv_notification_monitor get() = findViewById<CardView>(R.id.cv_notification_monitor)
val View.tv_notification_count get() = findViewById<TextView>(R.id.tv_notification_count)
val View.img_linked_monitor_icon get() = findViewById<ImageView>(R.id.img_linked_monitor_icon)
val View.tv_monitor_intial get() = findViewById<TextView>(R.id.tv_monitor_intial)
val View.piechart get() = findViewById<PieChartTimer>(R.id.piechart)
