/*
 * Lets the user choose between Google and Baidu maps with two radio buttons backed by a flag in
 * DataManager. onCreateView reads the flag to set the initial check state, and each button's click
 * handler unchecks the other and writes the new choice back at once, so there is no separate save
 * step.
 */
package com.ixmeto.safedome.features.settings.maps.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.ixmeto.safedome.R
import com.ixmeto.safedome.data.DataManager
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.copilot.CopilotAPI

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class MapsFragment : BaseFragment() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var copilotAPI: CopilotAPI

    companion object {
        val TAG = "MapsFragment"

        fun newInstance(): MapsFragment {
            return MapsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_maps, container, false)
        // When the flag is false nothing is changed here, so the checked state comes from the
        // layout.
        if(dataManager.isBaiduMapSelected()){
            view.findViewById<RadioButton>(R.id.rdbtn_baidu_maps)?.isChecked = true
            view.findViewById<RadioButton>(R.id.rdbtn_google_maps)?.isChecked = false
        }
        // Unchecking the other button by hand keeps only the tapped option checked; choosing
        // Google stores false.
        view.findViewById<RadioButton>(R.id.rdbtn_google_maps)?.setOnClickListener {
            view.findViewById<RadioButton>(R.id.rdbtn_baidu_maps)?.isChecked = false
            dataManager.setBaiduMapSelected(false)
        }
        view.findViewById<RadioButton>(R.id.rdbtn_baidu_maps)?.setOnClickListener {
            view.findViewById<RadioButton>(R.id.rdbtn_google_maps)?.isChecked = false
            dataManager.setBaiduMapSelected(true)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        copilotAPI.logScreenLoadingEvent("MapSelectionView")
    }
}
