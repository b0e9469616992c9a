/*
 * Binds the detail-screen presenter interface to its concrete class, so injectors asking for the
 * interface receive it.
 */
package com.ixmeto.safedome.features.detailView.di

import com.ixmeto.safedome.features.detailView.presenter.DetailViewMVPPresenter
import com.ixmeto.safedome.features.detailView.presenter.DetailViewPresenter
import com.ixmeto.safedome.features.detailView.view.DetailMVPView

import dagger.Module
import dagger.Provides

@Module
class DetailViewActivityModule {

    /**
     * Returns the injected instance unchanged; nothing new is built here.
     */
    @Provides
    internal fun provideDetailViewPresenter(detailViewPresenter: DetailViewPresenter<DetailMVPView>): DetailViewMVPPresenter<DetailMVPView> = detailViewPresenter
}
