/*
 * Shows a screen where the user picks an icon from a four-column grid and edits a display name,
 * and keeps a presenter and the grid adapter in step with those choices. Grid slot 0 is a
 * name-only entry, and slots 1 and up map to entries of getIconResourceIds at index position minus
 * one. A TextWatcher on the name field passes each non-blank edit to the presenter and adapter,
 * and also updates the font size, colour, remaining-character counter and delete button. onCreate
 * injects and then attaches the presenter. initEditMonitorview builds the grid and listeners from
 * the presenter's stored name and icon.
 */
package com.ixmeto.safedome.features.enrollment.editmonitor.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseActivity
import com.ixmeto.safedome.features.enrollment.binding.view.BindFragment
import com.ixmeto.safedome.features.enrollment.binding.view.adapter.GridViewAdapter
import com.ixmeto.safedome.features.enrollment.binding.view.adapter.SpacesItemDecoration
import com.ixmeto.safedome.features.enrollment.editmonitor.presenter.EditMonitorMVPPresenter
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.CustomEditText

import dagger.android.AndroidInjection

import kotlinx.android.synthetic.main.activity_edit_monitor.*

import java.util.ArrayList

import javax.inject.Inject

/**
 * Acts as the view half of the presenter pair. It turns widget events into presenter calls and
 * reads the current name and icon back through presenter getters.
 */
class EditMonitorActivity : BaseActivity(), EditMonitorMVPView {
    @Inject
    lateinit var presenter: EditMonitorMVPPresenter<EditMonitorMVPView>


    /**
     * Becomes true only when the header is clicked. Until then the watcher leaves under-limit text
     * in its existing colour.
     */
    var isEditEnabled = false


    /**
     * Stays null until initEditMonitorview runs, so the safe calls skip adapter updates for any
     * earlier text events.
     */
    var gridMonitorIconAdapter: GridViewAdapter? = null

    companion object {
        val TAG = "EditMonitorActivity"
        /**
         * start writes this field, but onCreate reads the address from the intent extra, not from
         * here.
         */
        var macAddress = ""

        /**
         * Opens the screen for a result with a right-to-left slide. The caller matches the reply
         * by requestCode.
         */
        fun start(context: Activity, requestCode: Int, macaddress: String) {
            macAddress = macaddress
            val intent = Intent(context, EditMonitorActivity::class.java)
            intent.putExtra(Constants.MONITOR_MACADDRESS, macAddress)
            context.startActivityForResult(intent,requestCode)
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private val textWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // For blank text the adapter shows the presenter's stored name, and the presenter is
            // not told, so clearing the field does not replace the stored name.
            if (s.isNullOrBlank() && s.isNullOrEmpty()) {
                gridMonitorIconAdapter?.setSelectedText(presenter.getMonitorname())
            } else {
                presenter.onMonitorNameSelected(s.toString())
                gridMonitorIconAdapter?.setSelectedText(s.toString())
            }

            // Shrinks the text to 24sp above a length threshold. For example, if the resource were
            // 10, an 11-character name would use 24sp and a 10-character name 29sp.
            if (s!!.length > resources.getInteger(R.integer.monitorname_fontsize_change_len)) {
                bind_edit_text?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            } else {
                bind_edit_text?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29f)
            }

            // Text at or past the maximum length turns red. Below it, the text turns blue only
            // after editing has been enabled from the header.
            if (s.length >= resources.getInteger(R.integer.monitorname_max_len)) {
                bind_edit_text?.setTextColor(ContextCompat.getColor(baseContext, R.color.reddish_pink))

            } else if (isEditEnabled) {
                bind_edit_text?.setTextColor(ContextCompat.getColor(baseContext, R.color.bright_blue))
            }
            // Shows the characters left. With a maximum of 20 and 5 typed, it reads 15.
            tv_counter?.text =
                    ((resources.getInteger(R.integer.monitorname_max_len)) - s.length).toString()

            if (s.length > 0) {
                btn_delete?.visibility = View.VISIBLE
            } else {
                btn_delete?.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


    private val selectedItem = object : GridViewAdapter.OnAdapterItemClickListener {
        override fun onAdapterItemSelected(position: Int, selectedname: String) {

            // Slot 0 sends icon id 0 and keeps the typed name, or sends the safedome string when
            // the field is blank.
            if (position == 0) {
                presenter.onMonitorIconSelected(0, selectedname)
                if (bind_edit_text.text.isNullOrBlank()) {
                    presenter.onMonitorNameSelected(getString(R.string.safedome))
                } else {
                    presenter.onMonitorNameSelected(bind_edit_text.text.toString())
                }
            } else {

                // The clear fires the watcher with empty text, which reverts the adapter label.
                // The append then fires it again with the icon's name and leaves the cursor at the
                // end.
                bind_edit_text?.text?.clear()
                bind_edit_text?.append(getIconResourceIds()[position - 1].name)

                // Subtracting one skips the name-only slot, so grid position 3 maps to list index
                // 2, the bicycle entry.
                presenter.onMonitorIconSelected(getIconResourceIds()[position - 1].id, selectedname)
                presenter.onMonitorNameSelected(getIconResourceIds()[position - 1].name)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any presenter use, because the field is lateinit.
        AndroidInjection.inject(this)
        setContentView(R.layout.activity_edit_monitor)
        setStatusBarBgColor(ContextCompat.getColor(this, R.color.pale_grey_two), false)


        // Passes the address from the intent, or an empty string when the extra is missing.
        presenter.onAttach(this, intent.getStringExtra(Constants.MONITOR_MACADDRESS) ?: "")
        firebaseAnalytics.setCurrentScreen(this, TAG, null)

    }


    override fun initEditMonitorview() {

        // Starts the counter at the length of the safedome string. Because the watcher is added
        // after setText, this value holds until the first edit.
        tv_counter?.text = getString(R.string.safedome).length.toString()

        val iconResourceIds = getIconResourceIds()

        var position = getPosition(iconResourceIds)

        gridMonitorIconAdapter = GridViewAdapter(this, iconResourceIds, presenter.getMonitorname())
        gridMonitorIconAdapter?.setAdapterItemClickListener(selectedItem)
        gridMonitorIconAdapter?.selectedPostion = position
        // Four columns with 8 spacing, so the 16 icons plus slot 0 fill four full rows and one
        // extra cell.
        val layoutManager = GridLayoutManager(this, 4)
        rv_bind_cardname?.layoutManager = layoutManager
        rv_bind_cardname?.addItemDecoration(SpacesItemDecoration(8))
        rv_bind_cardname?.setHasFixedSize(true)
        rv_bind_cardname?.adapter = gridMonitorIconAdapter
        // Filling the field before adding the watcher keeps the initial name from being sent back
        // to the presenter or restyled.
        bind_edit_text.setText(presenter.getMonitorname())
        bind_edit_text?.setImeOptions(EditorInfo.IME_ACTION_DONE)
        bind_edit_text?.addTextChangedListener(textWatcher)

        //if keyevent back is pressed, write back the old name
        bind_edit_text?.setKeyImeEventListener(object : CustomEditText.onKeyIMEEventListener {
            override fun onKeyImeEventListener(keyEvent: KeyEvent?) {
                // When the keyboard is dismissed with back and the field is empty, the stored name
                // is put back in.
                if (keyEvent?.keyCode == KeyEvent.KEYCODE_BACK) {
                    if (bind_edit_text?.text?.isEmpty()!!) {
                        bind_edit_text?.append(presenter.getMonitorname())
                    }
                }

            }
        })

        //on click on done button on keyboard, write back the old name
        bind_edit_text?.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (bind_edit_text?.text?.isEmpty()!!) {
                        bind_edit_text?.append(presenter.getMonitorname())
                    }
                }
                // Returning false lets the default Done handling run after the refill.
                return false

            }
        })


        //NEXT BUTTON
        btn_next_monitorname?.setOnClickListener {

            //reset the name if its empty
            if (bind_edit_text?.text?.isEmpty()!!) {
                // The append goes through the watcher, so the presenter receives the stored name
                // again before the next step runs.
                bind_edit_text?.append(presenter.getMonitorname())
            }

            presenter.onNextButtonClicked()
        }


        //edit icon on header click
        rl_edit_monitorname?.setOnClickListener {
            // Swaps the header for the editable field and turns it blue. This also makes later
            // under-limit edits blue through the watcher.
            isEditEnabled = true
            //display edittext
            rl_edit_monitorname?.visibility = View.GONE
            btn_edit_icon?.visibility = View.GONE
            tv_edit?.visibility = View.GONE
            rl_edittext_watcher?.visibility = View.VISIBLE
            bind_edit_text?.isFocusable = true
            bind_edit_text?.requestFocus()
            bind_edit_text?.isEnabled = true
            bind_edit_text?.setTextColor(ContextCompat.getColor(this, R.color.bright_blue))

            //keyboard
            showSoftKeyBoard()
        }


        //Delete button to clear edit text
        btn_delete?.setOnClickListener {
            //keyboard
            bind_edit_text?.requestFocus()
            showSoftKeyBoard()
            // Clearing runs the watcher with empty text, which hides this button again and shows
            // the stored name in the adapter.
            bind_edit_text?.text?.clear()
        }

        btn_delete?.isLongClickable = true

    }


    /**
     * Returns the grid slot of the presenter's icon. If the id is not in the list, indexOfFirst
     * gives -1, which becomes slot 0. A match at index 2 becomes slot 3.
     */
    private fun getPosition(iconResourceIds: ArrayList<BindFragment.BindName>): Int {

        var selectedIcon = presenter.getMonitorIcon()

        var position = iconResourceIds.indexOfFirst {
            it.id == selectedIcon
        }
        return position + 1
    }


    private fun showSoftKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up even though the field was focused in code rather than
        // by touch.
        imm.showSoftInput(bind_edit_text, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Builds a new list with localized names on every call. Its order defines the grid slots 1 to
     * 16, so reordering it changes which icon each slot selects.
     */
    private fun getIconResourceIds(): ArrayList<BindFragment.BindName> {
        val bindNameList = listOf(
                BindFragment.BindName(R.drawable.icon_monitor_backpack, getString(R.string.monitor_backpack)),
                BindFragment.BindName(R.drawable.icon_monitor_camera_bag, getString(R.string.monitor_camera)),
                BindFragment.BindName(R.drawable.icon_monitor_bicycle, getString(R.string.monitor_bicycle)),
                BindFragment.BindName(R.drawable.icon_monitor_car, getString(R.string.monitor_car)),
                BindFragment.BindName(R.drawable.icon_monitor_card, getString(R.string.monitor_card)),
                BindFragment.BindName(R.drawable.icon_monitor_glasses, getString(R.string.monitor_glasses)),
                BindFragment.BindName(R.drawable.icon_monitor_coat, getString(R.string.monitor_coat)),
                BindFragment.BindName(R.drawable.icon_monitor_guitar, getString(R.string.monitor_guitar)),
                BindFragment.BindName(R.drawable.icon_monitor_keys, getString(R.string.monitor_keys)),
                BindFragment.BindName(R.drawable.icon_monitor_laptop, getString(R.string.monitor_Laptop)),
                BindFragment.BindName(R.drawable.icon_monitor_suitcase, getString(R.string.monitor_suitcase)),
                BindFragment.BindName(R.drawable.icon_monitor_passport, getString(R.string.monitor_passport)),
                BindFragment.BindName(R.drawable.icon_monitor_tablet, getString(R.string.monitor_tablet)),
                BindFragment.BindName(R.drawable.icon_monitor_wallet, getString(R.string.monitor_wallet)),
                BindFragment.BindName(R.drawable.icon_monitor_sports_bag, getString(R.string.monitor_sportsbag)),
                BindFragment.BindName(R.drawable.icon_monitor_hand_luggage, getString(R.string.monitor_handluggage)))

        return ArrayList(bindNameList)
    }


    override fun showEditMonitorComplete() {
        // Closing goes through onBackPressed so the reverse slide animation also plays on
        // completion.
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays a left-to-right slide, the reverse of the slide used in start.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }


}
