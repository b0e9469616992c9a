/*
 * Supplies the ZonesMVPPresenter<ZonesMVPView> binding. It passes a ZonesPresenter from its
 * provider to ZonesActivityModule.provideZonesPresenter$app_prodRelease and returns whatever the
 * module gives back. get() does this on every call, and the static proxy method does the same for
 * a caller that already holds a module and a presenter. Both paths refuse a null result.
 */
package com.ixmeto.safedome.features.zones;

import com.ixmeto.safedome.features.zones.presenter.ZonesMVPPresenter;
import com.ixmeto.safedome.features.zones.presenter.ZonesPresenter;
import com.ixmeto.safedome.features.zones.view.ZonesMVPView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZonesActivityModule_ProvideZonesPresenter$app_prodReleaseFactory implements Factory<ZonesMVPPresenter<ZonesMVPView>> {
    private final ZonesActivityModule module;
    private final Provider<ZonesPresenter<ZonesMVPView>> zonesPresenterProvider;

    public ZonesActivityModule_ProvideZonesPresenter$app_prodReleaseFactory(ZonesActivityModule module,
                                                                            Provider<ZonesPresenter<ZonesMVPView>> zonesPresenterProvider) {
        this.module = module;
        this.zonesPresenterProvider = zonesPresenterProvider;
    }

    @Override
    public ZonesMVPPresenter<ZonesMVPView> get() {
        // zonesPresenterProvider.get() is called on every get(). If the module method returns
        // null, checkNotNull throws a NullPointerException with this message, so null is never
        // handed on to the caller.
        return Preconditions.checkNotNull(module.provideZonesPresenter$app_prodRelease(zonesPresenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ZonesActivityModule_ProvideZonesPresenter$app_prodReleaseFactory create(ZonesActivityModule module,
                                                                                          Provider<ZonesPresenter<ZonesMVPView>> zonesPresenterProvider) {
        return new ZonesActivityModule_ProvideZonesPresenter$app_prodReleaseFactory(module, zonesPresenterProvider);
    }

    /**
     * Skips the providers because the caller passes the module and the presenter directly. The
     * same null check applies.
     */
    public static ZonesMVPPresenter<ZonesMVPView> proxyProvideZonesPresenter$app_prodRelease(ZonesActivityModule instance,
                                                                                             ZonesPresenter<ZonesMVPView> zonesPresenter) {
        return Preconditions.checkNotNull(instance.provideZonesPresenter$app_prodRelease(zonesPresenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
