/*
 * Adds the builder of a ContactusFragment subcomponent to a map of injector factories, keyed by
 * the fragment's class. A dispatching injector looks the builder up by the class of a fragment,
 * builds the subcomponent and injects that fragment.
 */
package com.ixmeto.safedome.features.settings.contactus;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.settings.contactus.view.ContactusFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease.ContactusFragmentSubcomponent.class)
public abstract class ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease {
    /**
     * The private constructor means the class only declares bindings and is never instantiated.
     */
    private ContactusFragmentProvider_ProvideContactusFragment$app_prodRelease() {}

    @Binds
    @IntoMap
    @FragmentKey(ContactusFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ContactusFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface ContactusFragmentSubcomponent extends AndroidInjector<ContactusFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ContactusFragment> {
        }
    }

}
