/*
 * Fills an IntroVideoFragment's fields from two Providers: the dispatching injector inherited from
 * the base fragment, and a CopilotAPI. Callers construct it once and call injectMembers per
 * fragment. Each call pulls a value from both Providers and assigns it.
 */
package com.ixmeto.safedome.features.settings.introVideo.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.copilot.CopilotAPI;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class IntroVideoFragment_MembersInjector
    implements MembersInjector<IntroVideoFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<CopilotAPI> copilotAPIProvider;

  public IntroVideoFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.copilotAPIProvider = copilotAPIProvider;
  }

  public static MembersInjector<IntroVideoFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<CopilotAPI> copilotAPIProvider) {
    return new IntroVideoFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, copilotAPIProvider);
  }

  /**
   * The inherited base field is set before CopilotAPI. Each Provider is asked once per call.
   */
  @Override
  public void injectMembers(IntroVideoFragment instance) {
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectCopilotAPI(instance, copilotAPIProvider.get());
  }

  /**
   * Assigns with no null check, so the field holds whatever the Provider returned.
   */
  public static void injectCopilotAPI(IntroVideoFragment instance, CopilotAPI copilotAPI) {
    instance.copilotAPI = copilotAPI;
  }
}
