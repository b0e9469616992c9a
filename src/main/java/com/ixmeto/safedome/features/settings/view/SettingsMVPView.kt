/*
 * Marker view contract for the settings screen, adding nothing to MVPView.
 */
package com.ixmeto.safedome.features.settings.view

import com.ixmeto.safedome.features.base.view.MVPView

interface SettingsMVPView : MVPView
