/*
 * Shows the contact-us screen with two actions: a row that hands the view and host activity to
 * UIRouter for email composition, and a button that opens the contact website through the host's
 * gotoWebView. Dependencies are injected in onCreate, before any view exists, so the click
 * handlers and the screen-load event logged in onViewCreated can rely on them.
 */
package com.ixmeto.safedome.features.settings.contactus.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.copilot.CopilotAPI
import com.ixmeto.safedome.utils.helper.UIRouter

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class ContactusFragment : BaseFragment() {

    @Inject
    lateinit var uiRouter: UIRouter

    @Inject
    lateinit var copilotAPI: CopilotAPI

    companion object {
        val TAG = "ContactusFragment"

        fun newInstance(): ContactusFragment {
            return ContactusFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before super.onCreate and before any listener can fire, since
        // uiRouter and copilotAPI are lateinit and would throw if read first.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_contact_us, container, false)
        view?.findViewById<LinearLayout>(R.id.ll_send_email)?.setOnClickListener {
            uiRouter.launchEmailCompose(view, activity!!)
        }
        // Assumes the host activity is a BaseActivity; any other host makes this cast throw when
        // the button is tapped.
        view?.findViewById<Button>(R.id.btn_visit_safedome)?.setOnClickListener {
            (activity!! as BaseActivity).gotoWebView(view, getString(R.string.contact_website_url))
        }
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        copilotAPI.logScreenLoadingEvent("ContactUsView")
    }

}
