/*
 * View type for the intro screen, adding nothing to MVPView.
 */
package com.ixmeto.safedome.features.intro.view

import com.ixmeto.safedome.features.base.view.MVPView

interface IntroMVPView : MVPView
