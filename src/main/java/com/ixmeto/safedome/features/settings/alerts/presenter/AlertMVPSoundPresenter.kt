/*
 * Contract for the alert sound settings presenter: the view reads and writes the chosen sound by
 * its index in the sound list, fetches the sound at an index, and sets the ignore-phone-settings
 * and separation alert timer flags.
 */
package com.ixmeto.safedome.features.settings.alerts.presenter

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.settings.alerts.view.AlertSoundMVPView
import com.ixmeto.safedome.utils.system.AudioUtils

interface AlertMVPSoundPresenter<V : AlertSoundMVPView> : MVPPresenter<V> {
    fun updateSelectedSoundIndex(soundIndex: Int)
    fun getSoundAtIndex(index: Int): AudioUtils.AlarmSound
    fun getSelectedSoundIndex(): Int
    fun updateIgnorePhoneSettings(ignorePhoneSettings: Boolean)
    fun updateSeparationAlertTimerSettings(on: Boolean)
    fun isSeparationAlertTimerON(): Boolean
}
