/*
 * Supplies an AbstractLocationManager to Dagger by calling
 * LocationModule.provideFusedLocationManager with a Context taken from the given provider.
 */
package com.ixmeto.safedome.utils.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvideFusedLocationManagerFactory implements Factory<AbstractLocationManager> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationModule_ProvideFusedLocationManagerFactory(LocationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AbstractLocationManager get() {
    return Preconditions.checkNotNull(
        module.provideFusedLocationManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocationModule_ProvideFusedLocationManagerFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    return new LocationModule_ProvideFusedLocationManagerFactory(module, contextProvider);
  }

  /**
   * Performs the same null-checked call as get, but takes the module and Context straight from the
   * caller with no Provider involved.
   */
  public static AbstractLocationManager proxyProvideFusedLocationManager(LocationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideFusedLocationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
