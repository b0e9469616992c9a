// Synthetic view properties of layout dashboard_empty_items on an Activity (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.dashboard_empty_items

import android.app.Activity
import android.widget.FrameLayout
import com.ixmeto.safedome.R

val Activity.fl_dashboard_empty_items_root get() = findViewById<FrameLayout>(R.id.fl_dashboard_empty_items_root)
