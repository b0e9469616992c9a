/*
 * Robolectric tests of what a launch shows, each run inside the AppHost session rule. On a fresh
 * session the launch lands on IntroActivity, whose four dots each select a pager page with its own
 * caption and a started video, and Buy sends a view intent to the shop address, while Get started
 * leaves only the dashboard. The second test first stores a linked monitor and clears the
 * first-time flag through the app's DataManager, and the launch then goes straight to the
 * dashboard.
 */
package com.ixmeto.safedome.jobs

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.ixmeto.safedome.AppHost
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.intro.view.IntroActivity
import kotlinx.android.synthetic.main.activity_intro.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVideoView

/** The first run's intro (videos, captions, Buy, Get started); a later run skips it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstRunJobTest {

    @get:Rule
    val host = AppHost.session()

    @Test
    fun firstRunShowsTheIntroVideosThenBuyAndGetStarted() {
        val intro = AppHost.launch() as IntroActivity
        val captions = listOf(R.string.intro_1_onboard_copy, R.string.intro_2_onboard_copy, R.string.intro_3_onboard_copy, R.string.intro_4_onboard_copy)
        val videos = listOf(R.raw.onboard_video_1, R.raw.onboard_video_2, R.raw.onboard_video_3, R.raw.onboard_video_4)
        // The dot strip's first child holds one view per page, and the count of 4 is checked
        // before the loop indexes them 0..3.
        val dots = intro.tabdots.getChildAt(0) as ViewGroup
        assertEquals(4, dots.childCount)
        for (i in 0..3) {
            AppHost.click(dots.getChildAt(i))
            assertEquals(i, intro.vp_introVideos.currentItem)
            // Pages are found by tag, so the dot at index 2 must show the page tagged
            // "videoview2".
            val page = intro.vp_introVideos.findViewWithTag<ViewGroup>("videoview$i")
            assertEquals(intro.getString(captions[i]), page.findViewById<TextView>(R.id.tv_introvideo_msg).text.toString())
            val video = shadowOf(page.findViewById<VideoView>(R.id.vv_introvideo))
            // The expected URI joins the package name with the raw resource id of the same index.
            assertEquals("android.resource://${intro.packageName}/${videos[i]}", video.videoURIString)
            assertEquals(ShadowVideoView.START, video.currentVideoState)
            AppHost.screenshot()
        }

        AppHost.click(R.id.btn_buysafedome)
        // The newest intent sent out of the app, and back() returns to the intro so Get started
        // can be clicked.
        val shop = AppHost.outside.last()
        assertEquals(Intent.ACTION_VIEW, shop.action)
        assertEquals(Uri.parse(intro.getString(R.string.sd_shop)), shop.data)
        AppHost.back()

        AppHost.click(R.id.btn_getstarted)
        // Exactly one activity must remain, so the intro is finished and not left below the
        // dashboard.
        assertEquals(listOf(DashboardActivity::class.java), AppHost.activities.map { it.javaClass })
        AppHost.screenshot()
    }

    @Test
    fun aLaterRunGoesStraightToTheDashboard() {
        // what an earlier run left: a linked card, the first run over
        val data = Screens.dataManager
        data.insertSafedomeMonitor(SafedomeMonitorData(macAddress = "C0:FF:EE:00:00:01", isLinked = true, name = "Keys")).toBlocking().first()
        // Both writes happen before AppHost.launch(), so the launch reads them.
        data.setFirstTime(false)

        AppHost.launch()
        assertEquals(listOf(DashboardActivity::class.java), AppHost.activities.map { it.javaClass })
    }
}
