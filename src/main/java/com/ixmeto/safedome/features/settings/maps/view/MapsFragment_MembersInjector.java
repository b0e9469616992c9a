/*
 * Fills a MapsFragment's fields from a dispatching injector Provider, a DataManager Provider and a
 * CopilotAPI Provider. A caller builds it with create or the constructor, then calls injectMembers
 * on each fragment. Each call takes one value from every Provider and passes it to a static setter
 * that writes the field directly.
 */
package com.ixmeto.safedome.features.settings.maps.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.data.DataManager;
import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.copilot.CopilotAPI;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MapsFragment_MembersInjector implements MembersInjector<MapsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public MapsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  /**
   * Only keeps the Providers. Nothing is resolved until injectMembers is called.
   */
  public static MembersInjector<MapsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new MapsFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, dataManagerProvider, copilotAPIProvider);
  }

  /**
   * The base-class injector is set first, then DataManager, then CopilotAPI. Every Provider is
   * queried on each call.
   */
  @Override
  public void injectMembers(MapsFragment instance) {
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * Direct field write with no null check. The field must be visible to this package.
   */
  public static void injectDataManager(MapsFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectCopilotAPI(MapsFragment instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
