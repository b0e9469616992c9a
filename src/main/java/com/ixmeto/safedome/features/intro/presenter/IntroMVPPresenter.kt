/*
 * Contract the intro screen uses to ask whether the copilot feature is on.
 */
package com.ixmeto.safedome.features.intro.presenter

import com.ixmeto.safedome.features.base.presenter.MVPPresenter
import com.ixmeto.safedome.features.intro.view.IntroMVPView

interface IntroMVPPresenter<V : IntroMVPView> : MVPPresenter<V>{
     fun isCopilotEnabled():Boolean
}
