// Synthetic view properties of layout activity_dashboard on a View (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.activity_dashboard.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixmeto.safedome.R

val View.dashboard_fragment_container get() = findViewById<FrameLayout>(R.id.dashboard_fragment_container)
val View.ll_overlay get() = findViewById<LinearLayout>(R.id.ll_overlay)
