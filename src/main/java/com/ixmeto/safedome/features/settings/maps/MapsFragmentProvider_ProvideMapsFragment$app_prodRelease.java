/*
 * Adds the builder of a MapsFragment subcomponent to a map of injector factories, keyed by the
 * fragment's class. A dispatching injector looks the builder up by the class of a fragment and
 * uses it to inject that fragment.
 */
package com.ixmeto.safedome.features.settings.maps;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.settings.maps.view.MapsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MapsFragmentProvider_ProvideMapsFragment$app_prodRelease.MapsFragmentSubcomponent.class)
public abstract class MapsFragmentProvider_ProvideMapsFragment$app_prodRelease {
    /**
     * The private constructor means this binding-only class is never instantiated.
     */
    private MapsFragmentProvider_ProvideMapsFragment$app_prodRelease() {}

    @Binds
    @IntoMap
    @FragmentKey(MapsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MapsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface MapsFragmentSubcomponent extends AndroidInjector<MapsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MapsFragment> {
        }
    }

}
