/*
 * Shows intro videos in a swipeable pager with dot indicators and a Done button that acts as Back.
 * The pager's adapter exists only while the fragment is resumed: onResume builds a new
 * VideoviewPagerAdapter and onPause clears it, so lastPos, updated by the page listener, carries
 * the selected page across that gap.
 */
package com.ixmeto.safedome.features.settings.introVideo.view

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.features.intro.view.adapter.VideoviewPagerAdapter
import com.ixmeto.safedome.utils.Constants

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class IntroVideoFragment : BaseFragment() {

    @Inject
    lateinit var copilotAPI: CopilotAPI
    /**
     * Index of the last selected page; starts at 0 so the first resume shows the first video.
     */
    protected var lastPos = 0

    companion object {
        val TAG = "IntroVideoFragment"

        fun newInstance(): IntroVideoFragment {
            return IntroVideoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.content_watch_introvideo, container, false)
        view?.findViewById<Button>(R.id.btn_done)?.setOnClickListener {
            activity?.onBackPressed()

        }
        view?.findViewById<ViewPager>(R.id.vp_introvideo_settings)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            var oldPos = -1
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Records the selection in lastPos so onResume can return to this page after the
            // adapter is rebuilt.
            override fun onPageSelected(currentPos: Int) {
                val newPos = currentPos
                oldPos = newPos
                lastPos = oldPos
            }

        })

        // The true flag keeps the dots in step when the adapter is swapped in onResume or cleared
        // in onPause.
        view?.findViewById<TabLayout>(R.id.tabdots_settings)?.setupWithViewPager(view?.findViewById<ViewPager>(R.id.vp_introvideo_settings), true)
        return view
    }

    override fun onResume() {
        super.onResume()
        copilotAPI.logScreenLoadingEvent("IntroViedoView")
        // The adapter must be set before setCurrentItem, which has no pages to move to without it.
        // Example: the user leaves on page 2, onPause nulls the adapter, and onResume rebuilds it
        // and smooth-scrolls back to 2.
        view!!.findViewById<ViewPager>(R.id.vp_introvideo_settings).adapter = VideoviewPagerAdapter(Constants.getIntroVideoData(activity!!))
        view!!.findViewById<ViewPager>(R.id.vp_introvideo_settings).setCurrentItem(lastPos, true)
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<ViewPager>(R.id.vp_introvideo_settings).adapter = null
    }

}
