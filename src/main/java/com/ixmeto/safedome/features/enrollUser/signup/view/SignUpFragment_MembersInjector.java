/*
 * Injects the dependencies of an existing SignUpFragment. injectMembers first has
 * BaseFragment_MembersInjector set the inherited fragment-injector field, then sets the fragment's
 * own presenter and uiRouter fields. The presenter is typed as SignUpPresenter<SignUpMVPView>, so
 * the fragment receives a presenter bound to the base view interface rather than to a narrower
 * view type.
 */
package com.ixmeto.safedome.features.enrollUser.signup.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.enrollUser.signup.presenter.SignUpPresenter;
import com.ixmeto.safedome.utils.helper.UIRouter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<SignUpPresenter<SignUpMVPView>> presenterProvider;

  private final Provider<UIRouter> uiRouterProvider;

  public SignUpFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<SignUpPresenter<SignUpMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.uiRouterProvider = uiRouterProvider;
  }

  public static MembersInjector<SignUpFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<SignUpPresenter<SignUpMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    return new SignUpFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, presenterProvider, uiRouterProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // The base class's static setter is reused for the inherited field, so that assignment is not
    // duplicated here.
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    // Providers are read on every injection, so a fragment that is recreated and injected again
    // gets whatever the providers return at that moment.
    injectPresenter(instance, presenterProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
  }

  public static void injectPresenter(
      SignUpFragment instance, SignUpPresenter<SignUpMVPView> presenter) {
    // The field is assigned directly; a null presenter from the provider is stored as it is.
    instance.presenter = presenter;
  }

  public static void injectUiRouter(SignUpFragment instance, UIRouter uiRouter) {
    instance.uiRouter = uiRouter;
  }
}
