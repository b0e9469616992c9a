/*
 * Fills a SignInFragment before use. The fragment dispatching injector is a field of the base
 * fragment, so it is set through BaseFragment_MembersInjector. The SignInPresenter is then written
 * straight into the fragment's presenter field. The fragment receives the concrete SignInPresenter
 * type here, not the SignInMVPPresenter that SignInModule's factory provides.
 */
package com.ixmeto.safedome.features.enrollUser.signin.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollUser.signin.presenter.SignInPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<SignInPresenter<SignInMVPView>> presenterProvider;

  public SignInFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<SignInPresenter<SignInMVPView>> presenterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignInFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<SignInPresenter<SignInMVPView>> presenterProvider) {
    return new SignInFragment_MembersInjector(fragmentDispatchingAndroidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    // The base-class field goes first, so base state is in place before the subclass's own field
    // is set.
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SignInFragment instance, SignInPresenter<SignInMVPView> presenter) {
    // Direct write with no null check, so the presenter field must be visible from this package.
    instance.presenter = presenter;
  }
}
