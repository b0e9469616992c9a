/*
 * Registers how SafedomePeripheralService is injected under dagger.android. The module declares a
 * subcomponent for the service and binds that subcomponent's Builder into a map keyed by the
 * service class, so an injector lookup for that class finds this factory.
 */
package com.ixmeto.safedome.service;

import android.app.Service;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = {
        SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease.SafedomePeripheralServiceSubcomponent.class})
abstract public class SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease {
    // The class is abstract and its constructor is private, so the module is used only for its
    // annotations and is never instantiated.
    private SafedomeServiceProvider_ProvideSafedomeService$app_prodRelease() {
    }

    @Binds
    @IntoMap
    @ServiceKey(SafedomePeripheralService.class)
    abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
            SafedomePeripheralServiceSubcomponent.Builder builder);

    @Subcomponent
    public interface SafedomePeripheralServiceSubcomponent extends AndroidInjector<SafedomePeripheralService> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SafedomePeripheralService> {
        }
    }
}
