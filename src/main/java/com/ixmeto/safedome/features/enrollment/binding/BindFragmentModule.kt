package com.ixmeto.safedome.features.enrollment.binding

import com.ixmeto.safedome.features.enrollment.binding.presenter.BindMVPPresenter
import com.ixmeto.safedome.features.enrollment.binding.presenter.BindPresenter
import com.ixmeto.safedome.features.enrollment.binding.view.BindMVPView

import dagger.Module
import dagger.Provides

/**
 * This dagger module class is responsible to provide the presenter (BindPresenter) for the bind screen.
 */
@Module
class BindFragmentModule {

    /**
     * Binds the concrete BindPresenter to the interface type, so BindFragment depends only on
     * BindMVPPresenter. Dagger constructs the BindPresenter.
     */
    @Provides
    internal fun provideBindPresenter(bindPresenter: BindPresenter<BindMVPView>): BindMVPPresenter<BindMVPView>{
        return bindPresenter
    }
}
