package com.ixmeto.safedome.features.settings

import android.support.v4.view.ViewPager
import android.widget.RadioButton
import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.settings.view.SettingsActivity
import com.ixmeto.safedome.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The four screens that SettingsActivity hosts, each opened as the drawer opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private fun open(type: Int) = Screens.open<SettingsActivity> { SettingsActivity.start(it, type) }

    @Test
    fun alertSoundShowsTheChosenSound() {
        val activity = open(Constants.SETTINGS_ALERTS_SOUND)
        val first = activity.resources.getStringArray(R.array.edit_alert_sound_values)[0]
        assertEquals(first, activity.findViewById<TextView>(R.id.selected_alert_sound).text.toString())
    }

    @Test
    fun mapsHasGoogleChosen() {
        val activity = open(Constants.SETTINGS_MAP)
        assertTrue(activity.findViewById<RadioButton>(R.id.rdbtn_google_maps).isChecked)
    }

    @Test
    fun contactUsOffersEmailAndWebsite() {
        val activity = open(Constants.SETTINGS_CONTACTUS)
        assertNotNull(activity.findViewById(R.id.ll_send_email))
        assertNotNull(activity.findViewById(R.id.btn_visit_safedome))
    }

    @Test
    fun introVideoShowsTheFourVideos() {
        val activity = open(Constants.SETTINGS_WATCH_INTROVIDEO)
        assertEquals(4, activity.findViewById<ViewPager>(R.id.vp_introvideo_settings).adapter!!.count)
    }
}
