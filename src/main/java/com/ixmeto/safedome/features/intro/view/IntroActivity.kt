/*
 * Entry screen that sends users with linked monitors to the dashboard and otherwise shows paged
 * intro videos with buy and get-started buttons. onCreate checks the stored first-time flag, then
 * waits briefly on a background monitor query before choosing. The pager adapter exists only
 * between onResume and onPause, and lastPos carries the selected page across that gap.
 */
package com.ixmeto.safedome.features.intro.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.VideoView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.intro.presenter.IntroMVPPresenter
import com.ixmeto.safedome.features.intro.view.adapter.VideoviewPagerAdapter
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.helper.UIRouter
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_intro.*
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import javax.inject.Inject

open class IntroActivity : BaseActivity(), IntroMVPView {

    companion object {
        val TAG = "IntroActivity"

        /**
         * Slides in from the right; onBackPressed plays the mirror animation when isSettings is
         * true.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, IntroActivity::class.java))
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Last selected page, restored after onResume rebuilds the adapter; protected so subclasses
     * can read it.
     */
    protected var lastPos: Int = 0

    @Inject
    lateinit var uiRouter: UIRouter

    @Inject
    lateinit var presenter: IntroMVPPresenter<IntroMVPView>

    @Inject
    lateinit var appDataManager: DataManager

    private var isSettings: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() inside onCreate ends the activity before onResume, so the pager code there
        // never runs on this path.
        if (!appDataManager.isFirstTime()) {
            gotoDashboard()
            return
        } else {
            checkFirstTime()
        }
    }

    private fun startCardEnrollment() {
        // A user still in first-time state goes to the dashboard, any other user to enrollment;
        // finish() keeps the intro off the back stack.
        if (appDataManager.isFirstTime()) {
            uiRouter.navToDashBoard(this)
        } else {
            uiRouter.navToEnrollment(this)
        }
        finish()
    }

    private fun gotoDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java));
        finish();
    }

    private fun showIntroVideos() {
        // The layout must be set before the synthetic views below are used, and the presenter
        // attached before isCopilotEnabled is called.
        setContentView(R.layout.activity_intro)
        setStatusBarBgColor(ContextCompat.getColor(this, R.color.navy), true)
        presenter.onAttach(this)
        btn_buysafedome.setOnClickListener {
            gotoWebView(this.fl_intro_root, getString(R.string.sd_shop))
        }
        btn_getstarted.setOnClickListener { startCardEnrollment() }
        vp_introVideos.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var oldPos = -1
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(currentPos: Int) {
                oldPos = currentPos
                lastPos = currentPos
            }

        })
        tabdots.setupWithViewPager(vp_introVideos, true);
        firebaseAnalytics.setCurrentScreen(this, TAG, null);
        // The result is ignored; the call only refreshes the copilot flag stored in DataManager
        // when due.
        presenter.isCopilotEnabled()
    }

    private fun checkFirstTime() {
        var isFirstime = true
        // Zero permits, so tryAcquire below blocks this thread until a callback releases one or
        // 300 ms pass.
        var smph = Semaphore(0)
        appDataManager
                .fetchLinkedMonitors_()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        Consumer {
                            // A null or empty list, like the error callback, only releases the
                            // semaphore and leaves isFirstime true.
                            if (it != null && it.size > 0) {
                                isFirstime = false
                                appDataManager.setFirstTime(isFirstime)
                                appDataManager.setTotalMonitorsConnected(it.size)
                                smph.release()
                            }else{
                                smph.release()
                            }
                        },
                        Consumer {
                            smph.release()
                        }
                )
        // If the query runs past 300 ms, isFirstime is still true and the intro shows; a later
        // result still stores the flag and monitor count.
        smph.tryAcquire(300, TimeUnit.MILLISECONDS)

        if (isFirstime)
            showIntroVideos()
        else
            gotoDashboard()

    }

    private fun controlVideoPlayback(oldPos: Int, currentPos: Int) {
        // An oldPos of -1 means there is no previous page, so only the current video is started.
        if (oldPos >= 0) {
            if (vp_introVideos
                            .findViewWithTag<View>(Constants.INTRO_VIDEO_TAG_PREFIX + oldPos)
                            .findViewById<VideoView>(R.id.vv_introvideo).isPlaying)
                vp_introVideos.findViewWithTag<View>(Constants.INTRO_VIDEO_TAG_PREFIX + oldPos)
                        .findViewById<VideoView>(R.id.vv_introvideo).stopPlayback()
        }
        vp_introVideos
                .findViewWithTag<View>(Constants.INTRO_VIDEO_TAG_PREFIX + currentPos)
                .findViewById<VideoView>(R.id.vv_introvideo).start()
        // Looping is set on prepare, so the current page's clip repeats until stopped.
        vp_introVideos.findViewWithTag<View>(Constants.INTRO_VIDEO_TAG_PREFIX + currentPos)
                .findViewById<VideoView>(R.id.vv_introvideo)
                .setOnPreparedListener { mp ->
                    mp.setLooping(true);
                }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume because onPause sets the adapter to null.
        vp_introVideos.adapter = VideoviewPagerAdapter(Constants.getIntroVideoData(this))
        vp_introVideos.setCurrentItem(lastPos, true);
    }

    override fun onPause() {
        super.onPause()
        vp_introVideos.adapter = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (isSettings)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
