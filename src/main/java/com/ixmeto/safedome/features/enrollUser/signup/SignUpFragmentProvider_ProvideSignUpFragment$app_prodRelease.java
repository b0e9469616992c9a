/*
 * Declares a Dagger module that adds, to the map keyed by fragment class, an injector factory for
 * SignUpFragment. That factory is the builder of a subcomponent that installs SignUpModule, so
 * each injected SignUpFragment gets its bindings from that module.
 */
package com.ixmeto.safedome.features.enrollUser.signup;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.enrollUser.signup.view.SignUpFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease.SignUpFragmentSubcomponent.class)
public abstract class SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease {
  /**
   * The private constructor and abstract class mean this type is never instantiated; only its
   * annotations and abstract binding are read.
   */
  private SignUpFragmentProvider_ProvideSignUpFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @FragmentKey(SignUpFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      SignUpFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = SignUpModule.class)
  public interface SignUpFragmentSubcomponent extends AndroidInjector<SignUpFragment> {
    @Subcomponent.Builder
    public abstract static class Builder extends AndroidInjector.Builder<SignUpFragment> {
    }
  }
}
