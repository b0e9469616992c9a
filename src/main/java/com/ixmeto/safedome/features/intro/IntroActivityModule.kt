/*
 * Dagger binding that supplies IntroPresenter wherever IntroActivity asks for
 * IntroMVPPresenter<IntroMVPView>.
 */
package com.ixmeto.safedome.features.intro

import com.ixmeto.safedome.features.intro.presenter.IntroMVPPresenter
import com.ixmeto.safedome.features.intro.presenter.IntroPresenter
import com.ixmeto.safedome.features.intro.view.IntroMVPView
import dagger.Module
import dagger.Provides

@Module
class IntroActivityModule {

    @Provides
    internal fun provideIntroPresenter(introPresenter: IntroPresenter<IntroMVPView>):
            IntroMVPPresenter<IntroMVPView> = introPresenter

}
