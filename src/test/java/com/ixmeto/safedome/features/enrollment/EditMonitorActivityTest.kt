package com.ixmeto.safedome.features.enrollment

import android.content.Intent
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.enrollment.editmonitor.view.EditMonitorActivity
import com.ixmeto.safedome.utils.Constants
import kotlinx.android.synthetic.main.activity_edit_monitor.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditMonitorActivityTest {

    @Test
    fun opensOnTheMonitorOfItsIntent() {
        Screens.linkMonitor("C0:FF:EE:00:00:03", "Backpack")
        val intent = Screens.startIntent { EditMonitorActivity.start(it, 100, "C0:FF:EE:00:00:03") }
        EditMonitorActivity.macAddress = ""   // as after the process was restarted: only the intent holds the monitor
        val activity = Screens.open<EditMonitorActivity>(intent)
        Screens.await("monitor name") { activity.bind_edit_text.text.toString() == "Backpack" }
    }
}
