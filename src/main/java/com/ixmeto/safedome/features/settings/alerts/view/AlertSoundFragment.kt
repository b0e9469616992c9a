/*
 * Shows the alert sound settings: a label naming the current sound, a switch for the separation
 * alert timer, and a single-choice dialog that previews each sound as it is tapped. All reads and
 * writes go through the presenter, which is attached in onCreateView and detached in
 * onDestroyView. Previews play through MediaManager on the music stream, and every way out of the
 * dialog or the screen stops playback.
 */
package com.ixmeto.safedome.features.settings.alerts.view

import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixmeto.safedome.R
import com.ixmeto.safedome.features.base.view.BaseFragment
import com.ixmeto.safedome.features.settings.alerts.presenter.AlertSoundPresenter
import com.ixmeto.safedome.utils.manager.MediaManager
import com.ixmeto.safedome.utils.system.AudioUtils
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AlertSoundFragment : BaseFragment(), AlertSoundMVPView {

    @Inject
    lateinit var presenter: AlertSoundPresenter<AlertSoundMVPView>

    @Inject
    lateinit var mediaManager: MediaManager

    /**
     * Pending preview chain, replaced on every tap and disposed by stopMedia.
     */
    private var previewDisposable: Disposable? = null

    companion object {
        var TAG = "AlertsFragment"
        fun newInstance(): AlertSoundFragment {
            return AlertSoundFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fields must be injected before onCreateView uses presenter and mediaManager.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_alertsound, container, false)
        (presenter as AlertSoundPresenter<AlertSoundMVPView>).onAttach(this)
        view?.findViewById<LinearLayout>(R.id.ll_edit_alert_sound)?.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(clickedView: android.view.View?) {
                chooseAlertSound()
            }
        })
        // The switch is set to the stored value before its listener is added, so this initial
        // state is not written back.
        view?.findViewById<SwitchCompat>(R.id.sw_enable_alert_timer)?.isChecked = presenter.isSeparationAlertTimerON()
        view?.findViewById<SwitchCompat>(R.id.sw_enable_alert_timer)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                presenter.updateSeparationAlertTimerSettings(isChecked)
            }
        })
        view?.findViewById<TextView>(R.id.selected_alert_sound)?.apply {
            // The label and the dialog both index the edit_alert_sound_values array with the
            // stored sound index.
            text = getSoundName(presenter.getSelectedSoundIndex())
        }

        return view
    }


    /**
     * Cancel, negative and dismiss all stop the preview, so no sound keeps playing after the
     * dialog closes, whichever way it ends.
     */
    fun chooseAlertSound() {
        MaterialDialog.Builder(activity!!)
                .typeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT)
                .title(R.string.choose_alert_sound)
                .titleColor(ContextCompat.getColor(activity!!, R.color.navy_two))
                .items(R.array.edit_alert_sound_values)
                .itemsColor(ContextCompat.getColor(activity!!, R.color.navy_two))
                .backgroundColor(ContextCompat.getColor(activity!!, R.color.white_two))
                .itemsCallbackSingleChoice(presenter.getSelectedSoundIndex()) { _, _, which, _ ->
                    playSound(which)
                    // alwaysCallSingleChoiceCallback makes this fire on every tap, so each tap
                    // previews that sound, and returning true accepts the tap as the selection.
                    true
                }
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .cancelListener { stopMedia() }
                .onPositive { dialog: MaterialDialog, _: DialogAction ->
                    presenter.updateSelectedSoundIndex(dialog.selectedIndex)
                    // Only the positive button saves the choice, and the label is refreshed from
                    // the dialog's selection rather than reread from storage.
                    view!!.findViewById<TextView>(R.id.selected_alert_sound).apply {
                        text = getSoundName(dialog.selectedIndex)
                    }
                    stopMedia()
                }
                .onNegative { _: MaterialDialog, _: DialogAction ->
                    stopMedia()
                }
                .dismissListener { stopMedia() }
                .show()
    }

    override fun onResume() {
        super.onResume()
        // Volume keys then adjust the music stream, the same stream the previews play on.
        activity?.setVolumeControlStream(AudioManager.STREAM_MUSIC)
        //set visible stream
        mediaManager.setAlertAudioStream(AudioManager.STREAM_MUSIC)
    }

    override fun onStop() {
        super.onStop()
        // Stops any preview when the screen leaves view.
        stopMedia()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetach()
    }

    /**
     * Disposes the pending preview and stops playback at once. The returned one-second timer does
     * nothing unless subscribed, so callers that drop the result get only the immediate stop.
     */
    private fun stopMedia(): Completable {
        previewDisposable?.dispose()
        if (mediaManager.isPlaying()) {
            mediaManager.stop()
        }
        return Completable
                .timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
    }

    private fun playSound(position: Int) {
        // Because stopMedia disposes the earlier chain, tapping item 2 and then item 4 within a
        // second plays only item 4, one second after the second tap.
        previewDisposable = stopMedia()
                .andThen(Observable.just(position))
                .map(object : Function<Int, AudioUtils.AlarmSound> {
                    override fun apply(position: Int): AudioUtils.AlarmSound {
                        return presenter.getSoundAtIndex(position)
                    }
                }).subscribe(object : Consumer<AudioUtils.AlarmSound> {
                    override fun accept(sound: AudioUtils.AlarmSound) {
                        mediaManager.setResetVolumeOnStop(false)
                        mediaManager.playSound(soundFileId = sound.soundFileId) {
                            //Do nothing
                        }
                    }
                })

    }

    fun getSoundName(position: Int): String {
        // position must lie within the array, and a null context makes the !! throw.
        return context?.resources?.getStringArray(R.array.edit_alert_sound_values)!![position]
    }

}
