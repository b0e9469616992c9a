/*
 * Registers a Dagger subcomponent for SignedInFragment built from AccountModule, and binds its
 * Builder into the AndroidInjector factory map under the SignedInFragment key. Dispatching
 * injection looks up that key to build a subcomponent and fill in the fragment.
 */
package com.ixmeto.safedome.features.dashboard.account;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.dashboard.account.signedIn.view.SignedInFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease
            .SignedInFragmentSubcomponent.class)
public abstract class AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease {

  private AccountFragmentProvider_ProvideAccountSignedInFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @FragmentKey(SignedInFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SignedInFragmentSubcomponent.Builder builder);

  /**
   * This subcomponent uses AccountModule just as the sign-up fragment's subcomponent does, so both
   * fragments draw on the same module bindings.
   */
  @Subcomponent(modules = AccountModule.class)
  public interface SignedInFragmentSubcomponent extends AndroidInjector<SignedInFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SignedInFragment> {}
  }
}
