/*
 * Adds the builder of an IntroVideoFragment subcomponent to a map of injector factories, keyed by
 * the fragment's class. A dispatching injector finds the builder by the class of a fragment,
 * builds the subcomponent and injects that fragment.
 */
package com.ixmeto.safedome.features.settings.introVideo;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.settings.introVideo.view.IntroVideoFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease.IntroVideoFragmentSubcomponent.class)
public abstract class IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease {
    /**
     * The private constructor keeps this binding-only class from being instantiated.
     */
    private IntroVideoFragmentProvider_ProvideIntorVideoFragment$app_prodRelease() {}

    @Binds
    @IntoMap
    @FragmentKey(IntroVideoFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(IntroVideoFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface IntroVideoFragmentSubcomponent extends AndroidInjector<IntroVideoFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<IntroVideoFragment> {
        }
    }

}
