/*
 * Supplies an AbstractLocationManager by passing a Context from the injected provider to
 * AppModule.provideFusedLocationManager. The declared type is the abstract base, so consumers
 * receive whatever subclass the module method returns. The get method fetches the Context per
 * call, the static proxy takes it as an argument, and both throw NullPointerException on a null
 * result.
 */
package com.ixmeto.safedome.di.module;

import android.content.Context;

import com.ixmeto.safedome.utils.location.AbstractLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFusedLocationManagerFactory
    implements Factory<AbstractLocationManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFusedLocationManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The return type is AbstractLocationManager, not a concrete class, matching the module method's
   * declared type.
   */
  @Override
  public AbstractLocationManager get() {
    return Preconditions.checkNotNull(
        module.provideFusedLocationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFusedLocationManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideFusedLocationManagerFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideFusedLocationManager(Context)}. */
  public static AbstractLocationManager proxyProvideFusedLocationManager(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideFusedLocationManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
