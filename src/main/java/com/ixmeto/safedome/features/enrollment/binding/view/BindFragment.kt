/*
 * Drives the screens shown while a monitor is paired during enrollment. It first shows a
 * press-the-power-button prompt and connecting or move-closer animations in its own layout. It
 * then swaps the enrollment container through three scenes: bind success, monitor naming and setup
 * complete. After that it opens the dashboard or the detail view. The overridden BindMVPView
 * methods are the entry points for each step, and each scene step saves bind status through the
 * presenter before transitioning. Scene widgets are looked up through sceneRoot, while pre-scene
 * widgets go through view, and each scene's listeners are wired in onTransitionStart. The
 * presenter is attached in onCreateView and detached in onDestroyView.
 */
package com.ixmeto.safedome.features.enrollment.binding.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.transition.Scene
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.dashboard.view.DashboardActivity
import com.ixmeto.safedome.features.detailView.view.DetailViewActivity
import com.ixmeto.safedome.features.enrollment.bindfailed.BindFailedFragment
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindMVPPresenter
import com.ixmeto.safedome.features.enrollment.binding.view.adapter.GridViewAdapter
import com.ixmeto.safedome.features.enrollment.binding.view.adapter.SpacesItemDecoration
import com.ixmeto.safedome.features.enrollment.permissions.view.PermissionsFragment
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.Constants
import com.ixmeto.safedome.utils.extensions.CustomEditText
import com.ixmeto.safedome.utils.extensions.removeFragment
import com.ixmeto.safedome.utils.extensions.replaceFragment
import com.ixmeto.safedome.utils.extensions.replaceFragmentStateless
import com.ixmeto.safedome.utils.helper.SimpleTransitionListener
import com.ixmeto.safedome.utils.system.SystemUtils
import com.skyfishjy.library.RippleBackground
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class BindFragment : BaseFragment(), BindMVPView {

    /**
     * Found in the container passed to onCreateView, not in this fragment's layout, so every scene
     * widget lookup below goes through this root with safe calls.
     */
    var sceneRoot: ViewGroup? = null
    /**
     * Created on each onCreateView from layouts bound to sceneRoot; getSceneForLayout returns the
     * existing Scene for a root and layout pair when one was made before.
     */
    var scene_bind_success: Scene? = null
    var scene_bind_monitorname: Scene? = null
    var scene_monitor_setupdone: Scene? = null

    /**
     * True only between onResume and onPause; showLinkFailed reads it to choose between
     * replaceFragment and replaceFragmentStateless.
     */
    var fragmentActive = false
    /**
     * Assigned when the naming scene starts; textWatcher writes the remaining character count into
     * it, and while it is null those writes are skipped.
     */
    var counterText: TextView? = null
    /**
     * Set once the user taps the edit area; until then textWatcher never recolors the field blue,
     * so the layout's color stays below the length limit.
     */
    var isEditEnabled = false

    @Inject
    lateinit var presenter: BindMVPPresenter<BindMVPView>

    companion object {
        // Used as the log tag and as this fragment's tag name.
        val TAG = "BindFragment"
        fun newInstance(): BindFragment {
            return BindFragment()
        }
    }

    /**
     * Pairs a drawable id with its default monitor name; the id is what onMonitorIconSelected
     * receives and getMonitorIconId later returns for the setup-complete screen.
     */
    class BindName(var id: Int, var name: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        /**
         * Injection runs before super.onCreate, so the presenter field is filled before any later
         * lifecycle step uses it.
         */
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView")
        // Attaching here, before inflation, lets presenter calls made from onResume onwards reach
        // this view.
        presenter.onAttach(this)
        val rootView = inflater.inflate(R.layout.fragment_bind, container, false)
        // The scenes below replace the children of this container, so all scene content lives
        // outside the fragment's own rootView.
        sceneRoot = container?.findViewById<FrameLayout>(R.id.fl_enrollment_root)
        scene_bind_success = Scene.getSceneForLayout(sceneRoot, R.layout.scene_bind_success, activity)
        scene_bind_monitorname = Scene.getSceneForLayout(sceneRoot, R.layout.scene_bind_monitorname, activity)
        scene_monitor_setupdone = Scene.getSceneForLayout(sceneRoot, R.layout.scene_monitor_setup_complete, activity)
        rootView.findViewById<RelativeLayout>(R.id.rl_back_button)?.setOnClickListener {
            // The back button defers to the activity's back handling instead of popping this
            // fragment directly.
            activity?.onBackPressed()
        }
        rootView.findViewById<Button>(R.id.btn_help)?.setOnClickListener {
            // The help URL comes from the presenter and is opened through the base activity's web
            // view.
            getBaseActivity()?.gotoWebView(rootView,presenter.getHelpUrl())
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        fragmentActive = true
        // A pending bind, for example one saved in onPause, is restored by the presenter;
        // otherwise a fresh setup is started in the peripheral service with an empty address.
        if (presenter.isMonitorBindPending()) {
            presenter.showCurrentMonitorState()
        } else {
            getBaseActivity()?.startPeripheralService(SafedomePeripheralService.ACTION_S_SETUP,"")
            // Whether the power-button prompt animates is decided by the presenter.
            showPowerbuttonPressAnimation(presenter.showPowerButtonPressAnimation())
        }
    }

    override fun onPause() {
        super.onPause()
        fragmentActive = false
        Log.d(TAG, "saveMonitorBindStatus")
        // Persisting on every pause is what lets onResume find a pending bind and restore it.
        presenter.saveMonitorBindStatus()
    }

    /**
     * Stops the power-button prompt, hides back, help and status images, then loops the
     * bleanimator.json Lottie animation and sets the move-closer texts. It needs the fragment's
     * view to exist because of view!!.
     */
    override fun showMoveCardcloserAnimation() {
        showPowerbuttonPressAnimation(false)
        view!!.findViewById<RelativeLayout>(R.id.rl_back_button)?.visibility = View.GONE
        view!!.findViewById<Button>(R.id.btn_help)?.visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.img_bind_status)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.img_led_button)?.visibility = View.GONE
        view!!.findViewById<LottieAnimationView>(R.id.ble_animation)?.visibility = View.VISIBLE
        view!!.findViewById<LottieAnimationView>(R.id.ble_animation)?.setAnimation("bleanimator.json")
        view!!.findViewById<LottieAnimationView>(R.id.ble_animation)?.playAnimation()
        view!!.findViewById<LottieAnimationView>(R.id.ble_animation)?.loop(true)
        view!!.findViewById<TextView>(R.id.tv_bind_status)?.setTextColor(ContextCompat.getColor(activity!!, R.color.bright_blue))
        view!!.findViewById<TextView>(R.id.tv_bind_status)?.text = getText(R.string.bind_connecting)
        view!!.findViewById<TextView>(R.id.tv_bind_status_msg)?.text = getText(R.string.bind_move_closer)
    }

    /**
     * With start true it runs the bounce on the card and the press animation on the power-button
     * image. With false it clears both and hides only the press image, leaving the card visible.
     */
    fun showPowerbuttonPressAnimation(start: Boolean) {
        if (start) {
            view!!.findViewById<ImageView>(R.id.img_bind_card).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.card_bounce_animation))
            view!!.findViewById<ImageView>(R.id.img_powerbutton_press).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.powerbutton_press_animation))
        } else {
            view!!.findViewById<ImageView>(R.id.img_bind_card)?.clearAnimation()
            view!!.findViewById<ImageView>(R.id.img_powerbutton_press)?.clearAnimation()
            view!!.findViewById<ImageView>(R.id.img_powerbutton_press)?.visibility = View.GONE
        }
    }

    override fun showLinkFailed() {
        // Reports the fault and saves status before stopping the scan for this monitor's MAC
        // address, then leaves for the failure screen.
        presenter.updateFaultEventToCopilot()
        presenter.saveMonitorBindStatus()
        getBaseActivity()?.startPeripheralService(SafedomePeripheralService.ACTION_S_STOP_SCAN,presenter.getMontiorMACAddress())
        // A failure reported while paused (fragmentActive false) goes through
        // replaceFragmentStateless; otherwise the normal replaceFragment is used. Both put
        // BindFailedFragment into fl_enrollment_root.
        if (fragmentActive) {
            activity?.supportFragmentManager?.let {
                it.replaceFragment(R.id.fl_enrollment_root,BindFailedFragment.newInstance(), BindFailedFragment.TAG)
            }
        } else {
            activity?.supportFragmentManager?.let {
                it.replaceFragmentStateless(R.id.fl_enrollment_root,BindFailedFragment.newInstance(), BindFailedFragment.TAG)
            }
        }
    }

    override fun showConnectingAnimation() {
        // A PermissionsFragment still on top is removed by tag before the connecting texts are
        // shown, so this fragment's status is visible.
        if (activity?.supportFragmentManager?.findFragmentByTag(PermissionsFragment.TAG) != null) {
            activity?.supportFragmentManager?.removeFragment(PermissionsFragment.TAG)
        }
        showPowerbuttonPressAnimation(false)
        view!!.findViewById<TextView>(R.id.tv_bind_status)?.setTextColor(ContextCompat.getColor(activity!!, R.color.bright_blue))
        view!!.findViewById<TextView>(R.id.tv_bind_status)?.text = getText(R.string.bind_connecting)
        view!!.findViewById<TextView>(R.id.tv_bind_status_msg)?.text = getText(R.string.bind_connecting_inprogress)
    }

    override fun showCardConnected() {
        // Connection success is shown as bind use case 1.
        showBindSuccess()
    }

    /**
     * Bind Use case 1. To show monitor connected success animation.
     */

    private fun showBindSuccess() {
        // Status is saved before the scene change, so a pause during the transition resumes at
        // this step.
        presenter.saveMonitorBindStatus()
        TransitionManager.go(scene_bind_success, TransitionInflater.from(getBaseActivity()).inflateTransition
        (R.transition.scene_trans).addListener(object : SimpleTransitionListener() {
            override fun onTransitionStart(transition: Transition) {
                // The first case-insensitive match against the monitor type strings wins; for
                // example a type that differs from monitor_type_pebble only in letter case still
                // shows the pebble image. Any unmatched type falls back to the classic image and
                // name.
                when {
                    presenter.getMonitorType().equals(getString(R.string.monitor_type_classic), ignoreCase = true) -> {
                        sceneRoot?.findViewById<ImageView>(R.id.img_card_type)?.setImageResource(R.drawable.binding_safedome_classic)
                        sceneRoot?.findViewById<TextView>(R.id.tv_card_type)?.text = getString(R.string.safedome_classic)
                    }
                    presenter.getMonitorType().equals(getString(R.string.monitor_type_recharge), ignoreCase = true) -> {
                        sceneRoot?.findViewById<TextView>(R.id.tv_card_type)?.text = getString(R.string.safedome_recharge)
                        sceneRoot?.findViewById<ImageView>(R.id.img_card_type)?.setImageResource(R.drawable.binding_safedome_recharge)
                    }
                    presenter.getMonitorType().equals(getString(R.string.monitor_type_pebble), ignoreCase = true) -> {
                        sceneRoot?.findViewById<TextView>(R.id.tv_card_type)?.text = getString(R.string.safedome_pebble)
                        sceneRoot?.findViewById<ImageView>(R.id.img_card_type)?.setImageResource(R.drawable.binding_safedome_pebble)
                    }
                    presenter.getMonitorType().equals(getString(R.string.monitor_type_sdmini), ignoreCase = true) -> {
                        sceneRoot?.findViewById<TextView>(R.id.tv_card_type)?.text = getString(R.string.monitor_type_sdmini)
                        sceneRoot?.findViewById<ImageView>(R.id.img_card_type)?.setImageResource(R.drawable.binding_safedome_mini)
                    }
                    else -> {
                        sceneRoot?.findViewById<TextView>(R.id.tv_card_type)?.text = getString(R.string.safedome_classic)
                        sceneRoot?.findViewById<ImageView>(R.id.img_card_type)?.setImageResource(R.drawable.binding_safedome_classic)
                    }
                }
                // The bounce runs on the image chosen above, inside the newly entered scene.
                sceneRoot?.findViewById<ImageView>(R.id.img_card_type)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.card_bounce_animation))
                // Next stops the bounce before handing control to the presenter for the following
                // step.
                sceneRoot?.findViewById<Button>(R.id.bind_success_next)?.setOnClickListener {
                    sceneRoot?.findViewById<ImageView>(R.id.img_card_type)?.clearAnimation()
                    presenter.onNextButtonClicked()
                }
            }
        }))
    }

    /**
     * Created when the naming scene starts; textWatcher and selectedItem update its highlighted
     * name through safe calls, so they do nothing before that.
     */
    var gridMonitorIconAdapter: GridViewAdapter? = null

    /**
     * Bind Use case 2. To show Monitor name selection Screen.
     */

    override fun showSelectMonitorName() {
        // Saved first, as in the other scene steps, so a resume returns to naming.
        presenter.saveMonitorBindStatus()
        TransitionManager.go(scene_bind_monitorname, TransitionInflater.from(activity).
                inflateTransition(R.transition.scene_trans).addListener(object : SimpleTransitionListener() {
            override fun onTransitionStart(transition: Transition) {

                // The counter starts at the character count of R.string.safedome; the first text
                // change replaces it with the maximum length minus the current length.
                counterText = sceneRoot?.findViewById(R.id.tv_counter)
                counterText?.text = getString(R.string.safedome).length.toString()
                // The adapter gets the same icon list that selectedItem indexes, with no name
                // highlighted at first.
                gridMonitorIconAdapter = GridViewAdapter(getBaseActivity()!!, getIconResourceIds(), "")
                gridMonitorIconAdapter?.setAdapterItemClickListener(selectedItem)
                // Four columns; tapped positions come back through selectedItem.
                val layoutManager = GridLayoutManager(activity, 4)
                sceneRoot?.findViewById<RecyclerView>(R.id.rv_bind_cardname)?.layoutManager = layoutManager
                sceneRoot?.findViewById<RecyclerView>(R.id.rv_bind_cardname)?.addItemDecoration(SpacesItemDecoration(8))
                sceneRoot?.findViewById<RecyclerView>(R.id.rv_bind_cardname)?.setHasFixedSize(true)
                sceneRoot?.findViewById<RecyclerView>(R.id.rv_bind_cardname)?.adapter = gridMonitorIconAdapter
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.imeOptions = EditorInfo.IME_ACTION_DONE
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.addTextChangedListener(textWatcher)
                // When the back key is pressed with an empty field, the presenter's stored name is
                // put back, so the field is not left empty.
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.setKeyImeEventListener(object : CustomEditText.onKeyIMEEventListener {
                    override fun onKeyImeEventListener(event: KeyEvent?) {
                        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
                            if (sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text?.let {
                                        it.length == 0
                                    }!!) {
                                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.append(presenter.getMonitorname())
                            }
                        }
                    }
                })

                // Done with an empty field refills the stored name; returning false leaves the
                // action unconsumed, so the default Done handling still runs.
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text?.let {
                                    it.length == 0
                                }!!) {
                            sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.append(presenter.getMonitorname())
                        }
                    }
                    false
                }

                // append fires textWatcher at once, so the refilled name reaches
                // onMonitorNameSelected before onNextButtonClicked advances the flow.
                sceneRoot?.findViewById<Button>(R.id.btn_next_monitorname)?.setOnClickListener {
                    if (sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text?.let {
                                it.length == 0
                            }!!) {
                        sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.append(presenter.getMonitorname())
                    }
                    presenter.onNextButtonClicked()
                }

                // Swaps the read-only name row for the editable one, then enables, focuses and
                // colors the field blue before forcing the keyboard up.
                sceneRoot?.findViewById<RelativeLayout>(R.id.rl_edit_monitorname)?.setOnClickListener {
                    isEditEnabled = true
                    sceneRoot?.findViewById<RelativeLayout>(R.id.rl_edit_monitorname)?.visibility = View.GONE
                    sceneRoot?.findViewById<Button>(R.id.btn_edit_icon)?.visibility = View.GONE
                    sceneRoot?.findViewById<TextView>(R.id.tv_edit)?.visibility = View.GONE
                    sceneRoot?.findViewById<RelativeLayout>(R.id.rl_edittext_watcher)?.visibility = View.VISIBLE
                    sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.isFocusable = true
                    sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.requestFocus()
                    sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.isEnabled=true
                    sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.setTextColor(ContextCompat.getColor(activity!!, R.color.bright_blue))
                    showSoftKeyBoard()
                }

                // Clearing the text triggers textWatcher with empty input, which hides this button
                // and highlights the presenter's stored name.
                sceneRoot?.findViewById<Button>(R.id.btn_delete)?.setOnClickListener {
                    sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.requestFocus()
                    showSoftKeyBoard()
                    sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text?.clear()
                }

                // Sets the delete button to accept long presses.
                sceneRoot?.findViewById<Button>(R.id.btn_delete)?.isLongClickable=true

            }
        }))
    }

    /**
     * Runs after every edit of the name field, including programmatic clear and append. Any
     * non-empty text, even whitespace only, is sent to the presenter and highlighted. Empty text
     * only highlights the stored name and leaves the presenter unchanged.
     */
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (!s.isNullOrBlank() || !s.isNullOrEmpty()) {
                presenter.onMonitorNameSelected(s.toString())
                gridMonitorIconAdapter?.setSelectedText(s.toString())
            } else {
                gridMonitorIconAdapter?.setSelectedText(presenter.getMonitorname())
            }


            // Above the resource threshold the font drops from 29sp to 24sp so longer names fit.
            val fontChangeLen = activity?.resources?.getInteger(R.integer.monitorname_fontsize_change_len)
            if (s?.length!! > fontChangeLen!!) {
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,24F)
            }else{
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,29F)
            }

            // With a limit of 20, 18 characters show a counter of 2 and keep the field blue once
            // editing is on; 20 characters show 0 and turn the text reddish pink.
            val maxLen = activity?.resources?.getInteger(R.integer.monitorname_max_len)
            if (s.length >= maxLen!!) {
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.setTextColor(ContextCompat
                        .getColor(activity!!, R.color.reddish_pink))
            } else {
                if (isEditEnabled)
                    sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.setTextColor(ContextCompat
                            .getColor(activity!!, R.color.bright_blue))
            }

            counterText?.text = (maxLen - s.length).toString()
            // The delete button is shown only while there is text to clear.
            if (s.length > 0) {
                sceneRoot?.findViewById<Button>(R.id.btn_delete)?.visibility = View.VISIBLE
            } else {
                sceneRoot?.findViewById<Button>(R.id.btn_delete)?.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Forces the keyboard up for the name field, because requestFocus alone is not relied on to
     * show it.
     */
    fun showSoftKeyBoard() {
        val mgr = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.showSoftInput(sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Position 0 keeps the typed name with icon id 0, falling back to R.string.safedome when the
     * field is blank. Any other position maps to getIconResourceIds()[position - 1], so position 1
     * is the backpack. Its name replaces the field text, which fires textWatcher twice, once empty
     * and once with the name, and its drawable id becomes the icon id.
     */
    val selectedItem = object : GridViewAdapter.OnAdapterItemClickListener {
        override fun onAdapterItemSelected(position: Int, selectedname: String) {

            if(position == 0){
                presenter.onMonitorIconSelected(0,selectedname)
                if(sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text!=null &&
                        !sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text!!.isBlank()) {
                    presenter.onMonitorNameSelected(sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text.toString())
                }else{
                    presenter.onMonitorNameSelected(getString(R.string.safedome))
                }
            }else {
                //Clear Editbox to append any new content
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.text?.clear()
                sceneRoot?.findViewById<CustomEditText>(R.id.bind_edit_text)?.append(getIconResourceIds()[position - 1].name)
                presenter.onMonitorIconSelected(getIconResourceIds()[position - 1].id, selectedname)
                presenter.onMonitorNameSelected(getIconResourceIds()[position - 1].name)
            }
        }
    }

    /**
     * Builds the monitor icons with their default names, in display order.
     * @return resourceIds of Monitor Icon
     */
    fun getIconResourceIds(): ArrayList<BindName> {
        // The order of this list defines which icon each grid position selects, through the
        // position - 1 mapping in selectedItem. Each call builds a new list and rereads the
        // strings.
        val resourceIds: ArrayList<BindName> = arrayListOf(
                BindName(R.drawable.icon_monitor_backpack, getString(R.string.monitor_backpack)),
                BindName(R.drawable.icon_monitor_camera_bag, getString(R.string.monitor_camera)),
                BindName(R.drawable.icon_monitor_bicycle, getString(R.string.monitor_bicycle)),
                BindName(R.drawable.icon_monitor_car, getString(R.string.monitor_car)),
                BindName(R.drawable.icon_monitor_card, getString(R.string.monitor_card)),
                BindName(R.drawable.icon_monitor_glasses, getString(R.string.monitor_glasses)),
                BindName(R.drawable.icon_monitor_coat, getString(R.string.monitor_coat)),
                BindName(R.drawable.icon_monitor_guitar, getString(R.string.monitor_guitar)),
                BindName(R.drawable.icon_monitor_keys, getString(R.string.monitor_keys)),
                BindName(R.drawable.icon_monitor_laptop, getString(R.string.monitor_Laptop)),
                BindName(R.drawable.icon_monitor_suitcase, getString(R.string.monitor_suitcase)),
                BindName(R.drawable.icon_monitor_passport, getString(R.string.monitor_passport)),
                BindName(R.drawable.icon_monitor_tablet, getString(R.string.monitor_tablet)),
                BindName(R.drawable.icon_monitor_wallet, getString(R.string.monitor_wallet)),
                BindName(R.drawable.icon_monitor_sports_bag, getString(R.string.monitor_sportsbag)),
                BindName(R.drawable.icon_monitor_hand_luggage, getString(R.string.monitor_handluggage)))
        return resourceIds
    }

    /**
     * Bind Use case 3. To show Monitor Setup Done Screen.
     */

    override fun showMonitorSetupComplete() {
        // Saved before the transition, so a resume returns to the setup-complete screen.
        presenter.saveMonitorBindStatus()
        TransitionManager.go(scene_monitor_setupdone, TransitionInflater.from(activity).
                inflateTransition(R.transition.scene_trans).addListener(object : SimpleTransitionListener() {
            override fun onTransitionStart(transition: Transition) {
                // The title is the chosen name followed by a space and R.string.monitor_setup.
                sceneRoot?.findViewById<TextView>(R.id.tv_monitor_name)?.setText(presenter.getMonitorname() + " " + context?.resources?.getString(R.string.monitor_setup))
                // Icon id 0, from choosing position 0, hides the icon image and shows the name's
                // first character in upper case instead; a typed name "keys" shows "K".
                if (presenter.getMonitorIconId() != 0) {
                    sceneRoot?.findViewById<ImageView>(R.id.img_monitor_icon)?.setImageResource(presenter.getMonitorIconId())
                } else {
                    sceneRoot?.findViewById<ImageView>(R.id.img_monitor_icon)?.visibility = View.GONE
                    sceneRoot?.findViewById<TextView>(R.id.tv_monitor_intial)?.text = presenter.getMonitorname().get(0).toString().toUpperCase()
                    sceneRoot?.findViewById<TextView>(R.id.tv_monitor_intial)?.visibility = View.VISIBLE
                }
                sceneRoot?.findViewById<RippleBackground>(R.id.ripple_animation)?.startRippleAnimation()
                // Done stops the ripple before the presenter moves on.
                sceneRoot?.findViewById<Button>(R.id.btn_monitor_setupdone)?.setOnClickListener {
                    sceneRoot?.findViewById<RippleBackground>(R.id.ripple_animation)?.stopRippleAnimation()
                    presenter.onNextButtonClicked()
                }
            }
        }))
    }

    /**
     * Bind Use case 4. To show Dashboard Screen.
     */

    override fun gotoDashboard() {
        var intent = Intent(activity, DashboardActivity::class.java)
        // The dashboard is launched through the base activity's launchActivity rather than
        // startActivity.
        getBaseActivity()?.launchActivity(intent)
    }

    /**
     * Bind Use case 5. To show Detail view Screen.
     */

    override fun gotoDetailView() {
        var intent = Intent(activity, DetailViewActivity::class.java)
        // NEW_TASK with CLEAR_TASK starts the detail view in a fresh task, clearing the enrollment
        // screens. The monitor's MAC address is passed as an extra, and this activity then
        // finishes.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(Constants.MONITOR_MACADDRESS, presenter.getMontiorMACAddress())
        startActivity(intent)
        activity?.finish()
    }

    override fun isLocationPermissionGranted(): Boolean {
        // Requires the fragment to be attached, since activity is dereferenced with !!.
        return SystemUtils.isLocationEnabledAndAllowed(activity?.baseContext!!)
    }

    override fun isBluetoothEnabled(): Boolean {
        return SystemUtils.isBluetoothEnabled()
    }

    override fun onBackPressed(): Boolean {
        // When the presenter allows leaving, scanning is stopped first. The returned value is the
        // inverse of allowBackPress, so it is true exactly when leaving is not allowed.
        if (presenter.allowBackPress()) {
            getBaseActivity()?.startPeripheralService(SafedomePeripheralService.ACTION_S_STOP_SCAN,"" )
        }
        return !presenter.allowBackPress()
    }

    override fun onDestroyView() {
        // Detached before the view is destroyed, balancing onAttach in onCreateView.
        presenter.onDetach()
        super.onDestroyView()
    }
}
