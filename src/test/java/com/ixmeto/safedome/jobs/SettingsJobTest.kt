/*
 * A single test walks four drawer entries of the dashboard in turn, using drawer() to open each
 * one and read the resulting SettingsActivity. MediaPlayer is shadowed with a fixed media length,
 * and every player created is collected, so the sound preview can be seen playing and then
 * stopped. A linked monitor is stored before launch, which gives the dashboard a monitor whose
 * detail view can be opened for the map check. Intents leaving the app are read from
 * AppHost.outside and dismissed with back(), which keeps the dashboard on top for the next
 * drawer() call.
 */
package com.ixmeto.safedome.jobs

import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.view.GravityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import android.widget.VideoView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.settings.view.SettingsActivity
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView

/**
 * The settings the drawer opens: choose and preview the alert sound, choose the map (Google
 * or Baidu), contact us, watch the intro video.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobTest {

    @get:Rule
    val host = AppHost.session()

    private fun drawer(entry: Int): SettingsActivity {
        val dashboard = AppHost.top<DashboardActivity>()
        // With animation off, the drawer is open at once, so the entry can be clicked straight
        // away.
        dashboard.drawerLayout.openDrawer(GravityCompat.START, false)
        AppHost.click(entry)
        // The 300 ms advance lets the work posted by the click run before the top activity is
        // read.
        AppHost.advance(300)
        // The return type makes top() look for a SettingsActivity.
        return AppHost.top()
    }

    @Test
    fun alertSoundMapContactUsAndIntroVideo() {
        val players = mutableListOf<MediaPlayer>()
        // Without a MediaInfo the shadow has no media for a sound, and here every source gets a 5
        // 000 ms length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        // Players are kept as they are created because the preview's player cannot be reached
        // through the dialog.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        Screens.linkMonitor("C0:FF:EE:00:00:09", "Keys") // what an earlier run left
        AppHost.phoneReady()
        AppHost.launch()

        // the alert sound: each tap on a sound previews it, OK keeps it for the alerts' channel
        val sounds = drawer(R.id.menu_reminders)
        AppHost.click(R.id.ll_edit_alert_sound)
        val chooser = AppHost.dialog as MaterialDialog
        // Adapter position 2 is the third sound, which is later expected to read "Chime".
        AppHost.click(chooser.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView)
        AppHost.await("preview") { players.any { it.isPlaying } }
        AppHost.click(chooser.getActionButton(DialogAction.POSITIVE))
        // OK must stop the preview, so no collected player may still be playing.
        assertFalse(players.any { it.isPlaying })
        assertEquals("Chime", sounds.findViewById<TextView>(R.id.selected_alert_sound).text.toString())
        AppHost.screenshot()
        val channel = AppHost.app.getSystemService(NotificationManager::class.java).getNotificationChannel(Screens.dataManager.getAlertsChannelId())
        // The channel's sound is the chosen raw resource given by its name, sonar_chime.
        assertEquals(Uri.parse("android.resource://${AppHost.app.packageName}/raw/sonar_chime"), channel.sound)
        AppHost.back()

        // the map: Baidu chosen, the monitor's detail shows the Baidu map
        val maps = drawer(R.id.menu_maps)
        // Google maps is the choice before any tap.
        assertTrue(maps.findViewById<RadioButton>(R.id.rdbtn_google_maps).isChecked)
        AppHost.click(R.id.rdbtn_baidu_maps)
        assertFalse(maps.findViewById<RadioButton>(R.id.rdbtn_google_maps).isChecked)
        AppHost.screenshot()
        AppHost.back()
        AppHost.click(R.id.btn_detail_view)
        val detail = AppHost.top<DetailViewActivity>()
        // The Google map fragment stays attached but its view is hidden, while the Baidu map is
        // shown.
        assertEquals(View.GONE, detail.supportFragmentManager.findFragmentById(R.id.gmap_fragment)!!.view!!.visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.baidu_mapFragment).visibility)
        AppHost.screenshot()
        AppHost.back()

        // contact us: a mail to support, and the website
        drawer(R.id.menu_contact_us)
        AppHost.click(R.id.ll_send_email)
        val mail = AppHost.outside.last()
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The mail must carry exactly one recipient, the contact_email string.
        assertEquals(listOf(AppHost.app.getString(R.string.contact_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        AppHost.back()
        AppHost.click(R.id.btn_visit_safedome)
        assertEquals(Uri.parse(AppHost.app.getString(R.string.contact_website_url)), AppHost.outside.last().data)
        AppHost.back()
        // The first back leaves the website intent and the second leaves the contact screen, so
        // the dashboard is on top again.
        AppHost.back()

        // the intro video, page by page, then Done
        val video = drawer(R.id.menu_watch_intro_video)
        // As on the intro, the dots sit in the strip's first child, and index 3 is the fourth
        // page.
        val dots = video.findViewById<ViewGroup>(R.id.tabdots_settings).getChildAt(0) as ViewGroup
        AppHost.click(dots.getChildAt(3))
        val page = video.findViewById<ViewGroup>(R.id.vp_introvideo_settings).findViewWithTag<ViewGroup>("videoview3")
        val player = shadowOf(page.findViewById<VideoView>(R.id.vv_introvideo))
        // The page tagged "videoview3" must play onboard_video_4, one number above its zero-based
        // index.
        assertEquals("android.resource://${AppHost.app.packageName}/${R.raw.onboard_video_4}", player.videoURIString)
        assertEquals(ShadowVideoView.START, player.currentVideoState)
        AppHost.screenshot()
        AppHost.click(R.id.btn_done)
        // Done closes the settings screen and returns to the dashboard.
        assertTrue(AppHost.activity is DashboardActivity)
    }
}
