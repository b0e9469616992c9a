/*
 * Supplies the intro pager's pages on demand: instantiateItem builds one page per position, adds
 * it to the container and starts its video; destroyItem stops that video and removes the page; the
 * page view also serves as the key the pager checks.
 */
package com.ixmeto.safedome.features.intro.view.adapter

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.IntroVideoData

/**
 * One page per intro video: the video, looping, with its caption below. Each page is tagged
 * INTRO_VIDEO_TAG_PREFIX plus its position, so the screens can find it with findViewWithTag.
 */
class VideoviewPagerAdapter(private val items: ArrayList<IntroVideoData>) : PagerAdapter() {

    override fun getCount() = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        // Inflated unattached, so the addView below attaches it once and the page, not the
        // container, is returned.
        val page = LayoutInflater.from(container.context).inflate(R.layout.intro_video_page, container, false)
        page.tag = Constants.INTRO_VIDEO_TAG_PREFIX + position
        page.findViewById<TextView>(R.id.tv_introvideo_msg).text = item.videomsg
        val videoView = page.findViewById<VideoView>(R.id.vv_introvideo)
        videoView.setOnPreparedListener { it.isLooping = true }
        videoView.setVideoURI(item.videoUri)
        // Playback starts as soon as the page is built, whether or not it is the page on screen.
        videoView.start()
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        (page as View).findViewById<VideoView>(R.id.vv_introvideo).stopPlayback()
        container.removeView(page)
    }

    override fun isViewFromObject(view: View, page: Any) = view === page
}
