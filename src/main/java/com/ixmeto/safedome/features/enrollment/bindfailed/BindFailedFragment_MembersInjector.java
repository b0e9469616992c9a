/*
 * Fills the injected fields of BindFailedFragment: the child-fragment injector inherited from the
 * base fragment, set through BaseFragment_MembersInjector, and the fragment's own appDataManager.
 * Each provider is read once per call to injectMembers.
 */
package com.ixmeto.safedome.features.enrollment.bindfailed;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BindFailedFragment_MembersInjector implements MembersInjector<BindFailedFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  /**
   * It is named to match the fragment's appDataManager field and has the same DataManager type
   * that the sign-up presenter receives.
   */
  private final Provider<DataManager> appDataManagerProvider;

  public BindFailedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DataManager> appDataManagerProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  public static MembersInjector<BindFailedFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DataManager> appDataManagerProvider) {
    return new BindFailedFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, appDataManagerProvider);
  }

  @Override
  public void injectMembers(BindFailedFragment instance) {
    // The inherited field is set first and the subclass field second. The static setters can also
    // be called alone to inject a single field.
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectAppDataManager(instance, appDataManagerProvider.get());
  }

  public static void injectAppDataManager(
      BindFailedFragment instance, DataManager appDataManager) {
    instance.appDataManager = appDataManager;
  }
}
