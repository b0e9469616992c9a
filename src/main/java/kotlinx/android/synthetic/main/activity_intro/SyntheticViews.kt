// Synthetic view properties of layout activity_intro on an Activity (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.activity_intro

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.Button
import android.widget.FrameLayout
import com.ixmeto.safedome.R

val Activity.fl_intro_root get() = findViewById<FrameLayout>(R.id.fl_intro_root)
val Activity.vp_introVideos get() = findViewById<ViewPager>(R.id.vp_introVideos)
val Activity.tabdots get() = findViewById<TabLayout>(R.id.tabdots)
val Activity.btn_buysafedome get() = findViewById<Button>(R.id.btn_buysafedome)
val Activity.btn_getstarted get() = findViewById<Button>(R.id.btn_getstarted)
