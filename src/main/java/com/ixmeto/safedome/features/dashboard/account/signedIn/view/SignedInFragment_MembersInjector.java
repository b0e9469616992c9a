/*
 * Fills the injectable fields of a SignedInFragment in two steps. First comes the fragment
 * injector declared in the base fragment, set through BaseFragment_MembersInjector. Then comes the
 * SignedInPresenter bound to SignedInMVPView. Each provider is read once per injectMembers call,
 * and create returns a new injector wrapping the given providers.
 */
package com.ixmeto.safedome.features.dashboard.account.signedIn.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.account.signedIn.presenter.SignedInPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SignedInFragment_MembersInjector implements MembersInjector<SignedInFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<SignedInPresenter<SignedInMVPView>> presenterProvider;

  public SignedInFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<SignedInPresenter<SignedInMVPView>> presenterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignedInFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<SignedInPresenter<SignedInMVPView>> presenterProvider) {
    return new SignedInFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SignedInFragment instance) {
    // The base-class field goes first, so the inherited part is ready before the fragment's own
    // presenter is assigned.
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so a caller that already holds a presenter can set it without building an injector or
   * supplying providers.
   */
  public static void injectPresenter(
      SignedInFragment instance, SignedInPresenter<SignedInMVPView> presenter) {
    instance.presenter = presenter;
  }
}
