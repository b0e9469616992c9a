package com.ixmeto.safedome.features.intro

import android.widget.TextView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.intro.view.IntroActivity
import kotlinx.android.synthetic.main.activity_intro.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    @Test
    fun firstRunShowsTheIntroVideosWithTheirCaptions() {
        val activity = Screens.open<IntroActivity>()
        assertEquals(4, activity.vp_introVideos.adapter!!.count)
        val page = activity.vp_introVideos.findViewWithTag<android.view.View>("videoview0")
        assertEquals(activity.getString(R.string.intro_1_onboard_copy), page.findViewById<TextView>(R.id.tv_introvideo_msg).text.toString())
    }
}
