/*
 * Tells the dependency graph how to inject a LinkedMonitorsFragment. It declares a subcomponent
 * built with LinkedMonitorsModule and binds that subcomponent's Builder into the map of fragment
 * injector factories, keyed by LinkedMonitorsFragment.class. When such a fragment requests
 * injection, the dispatching injector finds this key and uses the builder to create the
 * subcomponent that injects it.
 */
package com.ixmeto.safedome.features.dashboard.linkedmonitors;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.dashboard.linkedmonitors.view.LinkedMonitorsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * This is the Dagger module for our Monitors.
 */

@dagger.Module(subcomponents = LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease.LinkedMonitorsFragmentSubcomponent.class)
public abstract class LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease {

    @Subcomponent(modules = LinkedMonitorsModule.class)
    public interface LinkedMonitorsFragmentSubcomponent extends AndroidInjector<LinkedMonitorsFragment> {

        /**
         * AndroidInjector.Builder takes the fragment instance as its seed before building, so the
         * subcomponent can provide that fragment.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LinkedMonitorsFragment> {

        }
    }

    /**
     * The module holds only abstract bindings and a nested subcomponent, so it is never
     * instantiated.
     */
    private LinkedMonitorsFragmentProvider_ProvideLinkedMonitorsFragment$app_prodRelease() {
    }

    /**
     * Exposing the builder as an AndroidInjector.Factory in the map lets the dispatcher create the
     * subcomponent without knowing its concrete type.
     */
    @Binds
    @IntoMap
    @FragmentKey(LinkedMonitorsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(LinkedMonitorsFragmentSubcomponent.Builder builder);

}
