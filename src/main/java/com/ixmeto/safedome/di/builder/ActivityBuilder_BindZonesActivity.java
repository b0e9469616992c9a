/*
 * Registers an injector factory for ZonesActivity by binding its subcomponent builder into the
 * activity-keyed factory map; the subcomponent installs ZonesActivityModule only.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.zones.ZonesActivityModule;
import com.ixmeto.safedome.features.zones.view.ZonesActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindZonesActivity.ZonesActivitySubcomponent.class)
public abstract class ActivityBuilder_BindZonesActivity {

    private ActivityBuilder_BindZonesActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(ZonesActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ZonesActivitySubcomponent.Builder builder);

    @Subcomponent(modules = {
            ZonesActivityModule.class
    })
    public interface ZonesActivitySubcomponent extends AndroidInjector<ZonesActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ZonesActivity> {}
    }
}
