package com.ixmeto.safedome.features.detailView

import android.content.Intent
import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.utils.Constants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailViewActivityTest {

    @Test
    fun showsTheMonitorOnTheMap() {
        Screens.linkMonitor("C0:FF:EE:00:00:04", "Laptop")
        val intent = Intent(Screens.app, DetailViewActivity::class.java).putExtra(Constants.MONITOR_MACADDRESS, "C0:FF:EE:00:00:04")
        val activity = Screens.open<DetailViewActivity>(intent)
        Screens.await("monitor name") { activity.findViewById<TextView>(R.id.text_monitor_title).text.toString() == "Laptop" }
        Screens.await("marker on the map") { activity.googleMap?.markers?.isNotEmpty() == true }
    }
}
