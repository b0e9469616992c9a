/*
 * Fills the injectable fields of an AccountSignUpFragment. injectMembers sets the fragment
 * injector that lives in the base fragment through BaseFragment_MembersInjector, then the
 * presenter, then the UI router. Each Provider is read once per injectMembers call, so calling it
 * again may assign different objects, depending on what the providers return. The static setters
 * let a caller assign a single field without holding providers.
 */
package com.ixmeto.safedome.features.dashboard.account.signUp.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.dashboard.account.signUp.presenter.AccountSignUpPresenter;
import com.ixmeto.safedome.utils.helper.UIRouter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AccountSignUpFragment_MembersInjector implements MembersInjector<AccountSignUpFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  /**
   * The presenter's view parameter is fixed to AccountFragmentMVPView, which matches the field
   * type that injectPresenter assigns.
   */
  private final Provider<AccountSignUpPresenter<AccountFragmentMVPView>> presenterProvider;

  private final Provider<UIRouter> uiRouterProvider;

  public AccountSignUpFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AccountSignUpPresenter<AccountFragmentMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.uiRouterProvider = uiRouterProvider;
  }

  public static MembersInjector<AccountSignUpFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AccountSignUpPresenter<AccountFragmentMVPView>> presenterProvider,
      Provider<UIRouter> uiRouterProvider) {
    return new AccountSignUpFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, presenterProvider, uiRouterProvider);
  }

  @Override
  public void injectMembers(AccountSignUpFragment instance) {
    // The inherited field is set first, so the superclass part of the fragment is filled before
    // its own fields. Because that setter lives in the base package, this class never has to reach
    // the inherited field itself.
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
  }

  public static void injectPresenter(
      AccountSignUpFragment instance, AccountSignUpPresenter<AccountFragmentMVPView> presenter) {
    instance.presenter = presenter;
  }

  public static void injectUiRouter(AccountSignUpFragment instance, UIRouter uiRouter) {
    instance.uiRouter = uiRouter;
  }
}
