/*
 * Fills the injectable fields of a ContactusFragment from a dispatching injector Provider, a
 * UIRouter Provider and a CopilotAPI Provider. Build it once with create or the constructor, then
 * call injectMembers for each fragment instance. Each call takes one fresh value from every
 * Provider and routes it through a static setter that assigns the field.
 */
package com.ixmeto.safedome.features.settings.contactus.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.copilot.CopilotAPI;
import com.ixmeto.safedome.utils.helper.UIRouter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ContactusFragment_MembersInjector implements MembersInjector<ContactusFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<UIRouter> uiRouterProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public ContactusFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<UIRouter> uiRouterProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.uiRouterProvider = uiRouterProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  /**
   * Stores the Providers without calling them, so dependencies are resolved lazily at injection
   * time.
   */
  public static MembersInjector<ContactusFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<UIRouter> uiRouterProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new ContactusFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, uiRouterProvider, copilotAPIProvider);
  }

  /**
   * The base fragment's injector is set before the UIRouter and CopilotAPI fields. Each get() is
   * called once per fragment.
   */
  @Override
  public void injectMembers(ContactusFragment instance) {
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectUiRouter(instance, uiRouterProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * Direct field write with no null check. The field must be non-private for this same-package
   * access.
   */
  public static void injectUiRouter(ContactusFragment instance, UIRouter uiRouter) {
    instance.uiRouter = uiRouter;
  }

  public static void injectCopilotAPI(ContactusFragment instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
