/*
 * Fills the injectable fields of an AlertSoundFragment from three Providers: a dispatching
 * injector for child fragments, a MediaManager and an AlertSoundPresenter. A caller builds the
 * injector once, through create or the constructor, and then calls injectMembers on each fragment.
 * Each call asks every Provider for a value and passes it to a static setter that writes the
 * fragment's field directly. The static setters can also be called on their own to set a single
 * field.
 */
package com.ixmeto.safedome.features.settings.alerts.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.features.settings.alerts.presenter.AlertSoundPresenter;
import com.ixmeto.safedome.utils.manager.MediaManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AlertSoundFragment_MembersInjector implements MembersInjector<AlertSoundFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<MediaManager> mediaManagerProvider;

  private final Provider<AlertSoundPresenter<AlertSoundMVPView>> presenterProvider;

  public AlertSoundFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<MediaManager> mediaManagerProvider,
      Provider<AlertSoundPresenter<AlertSoundMVPView>> presenterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Same as the constructor. The Providers are only stored here, so no dependency is created until
   * injectMembers runs.
   */
  public static MembersInjector<AlertSoundFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<MediaManager> mediaManagerProvider,
      Provider<AlertSoundPresenter<AlertSoundMVPView>> presenterProvider) {
    return new AlertSoundFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, mediaManagerProvider, presenterProvider);
  }

  /**
   * The base-class field is set first through BaseFragment_MembersInjector, then this class's own
   * fields. get() runs on every call, so whether two fragments share a MediaManager or presenter
   * depends on how each Provider is bound.
   */
  @Override
  public void injectMembers(AlertSoundFragment instance) {
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, with no null check, so a null from the Provider is stored as is.
   * The field must not be private for this same-package write to compile.
   */
  public static void injectMediaManager(AlertSoundFragment instance, MediaManager mediaManager) {
    instance.mediaManager = mediaManager;
  }

  public static void injectPresenter(
      AlertSoundFragment instance, AlertSoundPresenter<AlertSoundMVPView> presenter) {
    instance.presenter = presenter;
  }
}
