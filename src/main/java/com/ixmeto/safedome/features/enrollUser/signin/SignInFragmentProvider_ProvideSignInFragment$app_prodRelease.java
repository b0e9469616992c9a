/*
 * Declares a Dagger module that adds, to the map keyed by fragment class, an injector factory for
 * SignInFragment. That factory is the builder of a subcomponent that installs SignInModule, so
 * each injected SignInFragment gets its bindings from that module.
 */
package com.ixmeto.safedome.features.enrollUser.signin;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.enrollUser.signin.view.SignInFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SignInFragmentProvider_ProvideSignInFragment$app_prodRelease.SignInFragmentSubcomponent.class)
public abstract class SignInFragmentProvider_ProvideSignInFragment$app_prodRelease {
  /**
   * The private constructor and abstract class mean this type is never instantiated; only its
   * annotations and abstract binding are read.
   */
  private SignInFragmentProvider_ProvideSignInFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @FragmentKey(SignInFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      SignInFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = SignInModule.class)
  public interface SignInFragmentSubcomponent extends AndroidInjector<SignInFragment> {
    @Subcomponent.Builder
    public abstract static class Builder extends AndroidInjector.Builder<SignInFragment> {
    }
  }
}
