package com.ixmeto.safedome.features.enrollment.bindfailed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.enrollment.view.EnrollmentActivity
import com.ixmeto.safedome.features.intro.view.IntroActivity
import com.ixmeto.safedome.service.SafedomePeripheralService

import dagger.android.support.AndroidSupportInjection

import kotlinx.android.synthetic.main.fragment_bindfailed.view.*

import javax.inject.Inject

/**
 * This fragment is shown when binding a monitor has failed and lets the user try again, try later or open the help page.
 */
class BindFailedFragment : BaseFragment() {

    // Using dagger to inject the DataManager instance
    @Inject
    lateinit var appDataManager: DataManager

    /**
     * @param savedInstanceState: To restore the previous state of the fragment.
     * This lifecycle event injects the dependencies of this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so appDataManager is set before the rest of
        // creation runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * This method is used to inflate BindFailedFragment layout and
     * to set the click listeners of its buttons.
     * @return To return the view of this class instance it self.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       val view: View? = inflater.inflate(R.layout.fragment_bindfailed,container,false)
       view?.btn_try_later.let { it?.setOnClickListener { tryLater() } }
        view?.btn_try_again.let { it?.setOnClickListener { tyrAgain() } }
        // The help button opens the FAQ page named by the faulty_faqs string resource in the web
        // view.
        view?.btn_help.let { it?.setOnClickListener {
            var currentactivity = getBaseActivity()
            currentactivity?.gotoWebView(view!!, getString(R.string.faulty_faqs))
        } }
        return view;
    }

    /**
     * Actions to perform when tapping on the "Try Again" button
     */
    fun tyrAgain(){
        // The failed bind's pending flag, MAC address and state are cleared first, so the new
        // enrollment attempt starts without them.
        clearMonitorBindPendingStatus()
        (activity as EnrollmentActivity).startenrollment()
    }

    /**
     * Actions to perform when tapping on the "LATER" button
     */
    fun tryLater(){
        clearMonitorBindPendingStatus()
        // A returning user goes to the dashboard. On first run the peripheral service is stopped
        // before going back to the intro screen.
        if(!appDataManager.isFirstTime()) {
            var activity = getBaseActivity()
            activity?.launchActivity(Intent(getActivity(), DashboardActivity::class.java))
        } else {
            var activity = getBaseActivity()
            activity?.startPeripheralService(SafedomePeripheralService.ACTION_S_STOP_SERVICE, "")
            activity = getBaseActivity()
            activity?.launchActivity(Intent(getActivity(), IntroActivity::class.java))
        }
    }

    companion object {

        // Tag to print the debug or error log for this class.
        val TAG: String = "BindFailedFragment"

        /**
         * Method to create the newInstance for the BindFailedFragment class.
         * @return BindFailedFragment class instance.
         */
        fun newInstance(): BindFailedFragment{
            return BindFailedFragment()
        }
    }

    /**
     * Clear the monitor bind pending status
     */
    fun clearMonitorBindPendingStatus(){
        // All three values are reset together, so none of them is left over from the failed bind.
        appDataManager.setMonitorBindPending(false)
        appDataManager.setMonitorMacAddress("")
        appDataManager.setMonitorBindState("")
    }

    /**
     * This method is used to handle backpress in the child class.
     */
    override fun onBackPressed():Boolean {
        // This always returns true, whatever the state of the screen.
        return true;
    }
}
