/*
 * Injects a PermissionsFragment with a fragment dispatching injector, a location manager and a
 * CommonStateReceiver. The dispatching injector is handed to the base-fragment injector, while the
 * other two are written into the fragment's own fields by the static setters. Providers are kept
 * from construction, and each is queried once per injectMembers call.
 */
package com.ixmeto.safedome.features.enrollment.permissions.view;

import android.support.v4.app.Fragment;

import com.ixmeto.safedome.features.base.view.BaseFragment_MembersInjector;
import com.ixmeto.safedome.receiver.CommonStateReceiver;
import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PermissionsFragment_MembersInjector implements MembersInjector<PermissionsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<AbstractLocationManager> locationManagerProvider;

  /**
   * The Reciever spelling is kept throughout because the setter must write the fragment's
   * stateChangeReciever field by that exact name.
   */
  private final Provider<CommonStateReceiver> stateChangeRecieverProvider;

  public PermissionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<CommonStateReceiver> stateChangeRecieverProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.stateChangeRecieverProvider = stateChangeRecieverProvider;
  }

  public static MembersInjector<PermissionsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AbstractLocationManager> locationManagerProvider,
      Provider<CommonStateReceiver> stateChangeRecieverProvider) {
    return new PermissionsFragment_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider,
        locationManagerProvider,
        stateChangeRecieverProvider);
  }

  /**
   * The base-fragment field is filled first, then location manager, then receiver; an exception
   * from any get() leaves the fields after it unset.
   */
  @Override
  public void injectMembers(PermissionsFragment instance) {
    BaseFragment_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectStateChangeReciever(instance, stateChangeRecieverProvider.get());
  }

  /**
   * Static setters let other code fill one field on its own; they assign the argument unchecked,
   * so null is stored as null.
   */
  public static void injectLocationManager(PermissionsFragment instance,
      AbstractLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectStateChangeReciever(PermissionsFragment instance,
      CommonStateReceiver stateChangeReciever) {
    instance.stateChangeReciever = stateChangeReciever;
  }
}
