// Synthetic view properties of layout activity_dashboard on an Activity (findViewById),
// written out as the kotlin-android-extensions plugin would generate them: platform-typed, one per id the code uses.
package kotlinx.android.synthetic.main.activity_dashboard

import android.app.Activity
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixmeto.safedome.R

/**
 * Each property has no backing field, so every read runs findViewById again on the activity's
 * current content view and gives null when that view lacks the id; the platform type lets callers
 * skip the null check.
 */
val Activity.drawerLayout get() = findViewById<DrawerLayout>(R.id.drawerLayout)
val Activity.cl_root_view get() = findViewById<CoordinatorLayout>(R.id.cl_root_view)
val Activity.rl_enable_permissions get() = findViewById<RelativeLayout>(R.id.rl_enable_permissions)
/**
 * Reading several properties, such as toolbar and then drawerLayout, means separate lookups;
 * holding a result in a local avoids repeating one.
 */
val Activity.tv_action get() = findViewById<TextView>(R.id.tv_action)
val Activity.tv_enable_permissions get() = findViewById<TextView>(R.id.tv_enable_permissions)
/**
 * The View variants of dashboard_fragment_container and ll_overlay share these names in another
 * package, so which one a caller gets depends on its import and receiver.
 */
val Activity.dashboard_fragment_container get() = findViewById<FrameLayout>(R.id.dashboard_fragment_container)
val Activity.ll_overlay get() = findViewById<LinearLayout>(R.id.ll_overlay)
val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.img_add_monitor get() = findViewById<ImageView>(R.id.img_add_monitor)
val Activity.dashboard_tabs get() = findViewById<TabLayout>(R.id.dashboard_tabs)
val Activity.menu_reminders get() = findViewById<TextView>(R.id.menu_reminders)
val Activity.menu_maps get() = findViewById<TextView>(R.id.menu_maps)
val Activity.menu_faqs get() = findViewById<TextView>(R.id.menu_faqs)
val Activity.menu_watch_intro_video get() = findViewById<TextView>(R.id.menu_watch_intro_video)
val Activity.menu_contact_us get() = findViewById<TextView>(R.id.menu_contact_us)
val Activity.menu_buy_safedome get() = findViewById<TextView>(R.id.menu_buy_safedome)
val Activity.menu_terms_cond get() = findViewById<TextView>(R.id.menu_terms_cond)
/**
 * Like the rest, the property carries the R.id name as it stands, and this R.id reference stops
 * compiling if the layout id is renamed.
 */
val Activity.tv_app_verison_number get() = findViewById<TextView>(R.id.tv_app_verison_number)
val Activity.btn_app_update get() = findViewById<Button>(R.id.btn_app_update)
