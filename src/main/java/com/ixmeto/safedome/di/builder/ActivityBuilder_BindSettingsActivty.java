/*
 * Registers an injector factory for SettingsActivity by placing its subcomponent builder into the
 * map of injector factories keyed by activity class. The subcomponent installs four fragment
 * provider modules, for the alert-sound, maps, contact-us and intro-video fragments.
 * ContactusFragmentProvider also appears in the dashboard activity's subcomponent, so the same
 * fragment type can be injected under either activity.
 */
package com.ixmeto.safedome.di.builder;

import android.app.Activity;

import com.ixmeto.safedome.features.settings.alerts.AlertSoundFragmentProvider;
import com.ixmeto.safedome.features.settings.contactus.ContactusFragmentProvider;
import com.ixmeto.safedome.features.settings.introVideo.IntroVideoFragmentProvider;
import com.ixmeto.safedome.features.settings.maps.MapsFragmentProvider;
import com.ixmeto.safedome.features.settings.view.SettingsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBuilder_BindSettingsActivty.SettingsActivitySubcomponent.class)
public abstract class ActivityBuilder_BindSettingsActivty {

    /**
     * The private constructor prevents subclassing, and the class is abstract, so no instance of
     * this module can be created.
     */
    private ActivityBuilder_BindSettingsActivty() {}

    @Binds
    @IntoMap
    @ActivityKey(SettingsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SettingsActivitySubcomponent.Builder builder);

    @Subcomponent(modules = {
            AlertSoundFragmentProvider.class,
            MapsFragmentProvider.class,
            ContactusFragmentProvider.class,
            IntroVideoFragmentProvider.class
    })
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {}
    }
}
