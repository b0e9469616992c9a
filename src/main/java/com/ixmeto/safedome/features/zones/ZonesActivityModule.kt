/*
 * Dagger module that binds ZonesPresenter<ZonesMVPView> to the ZonesMVPPresenter interface, so
 * code that injects the interface receives the presenter Dagger constructs.
 */
package com.ixmeto.safedome.features.zones

import com.ixmeto.safedome.features.zones.presenter.ZonesMVPPresenter
import com.ixmeto.safedome.features.zones.presenter.ZonesPresenter
import com.ixmeto.safedome.features.zones.view.ZonesMVPView

import dagger.Module
import dagger.Provides

@Module
class ZonesActivityModule {

    @Provides
    internal fun provideZonesPresenter(zonesPresenter: ZonesPresenter<ZonesMVPView>): ZonesMVPPresenter<ZonesMVPView> {
        return zonesPresenter
    }
}
