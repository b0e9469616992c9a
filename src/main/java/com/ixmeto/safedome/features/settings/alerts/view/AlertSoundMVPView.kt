/*
 * Marker view contract for the alert sound screen, adding nothing to MVPView.
 */
package com.ixmeto.safedome.features.settings.alerts.view

import com.ixmeto.safedome.features.base.view.MVPView

interface AlertSoundMVPView : MVPView {
}
