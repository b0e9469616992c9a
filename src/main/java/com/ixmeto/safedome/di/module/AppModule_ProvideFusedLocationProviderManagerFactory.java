/*
 * Supplies FusedLocationProviderManager by passing a Context from the injected provider to
 * AppModule.provideFusedLocationProviderManager. Unlike the factory bound to
 * AbstractLocationManager, this one's type is the concrete FusedLocationProviderManager class, so
 * the two are separate bindings keyed by different types. The get method reads the Context per
 * call, the static proxy takes it directly, and both throw NullPointerException when the module
 * returns null.
 */
package com.ixmeto.safedome.di.module;

import android.content.Context;

import com.ixmeto.safedome.utils.location.FusedLocationProviderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFusedLocationProviderManagerFactory
    implements Factory<FusedLocationProviderManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFusedLocationProviderManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderManager get() {
    return Preconditions.checkNotNull(
        module.provideFusedLocationProviderManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method that forwards its two arguments to the constructor.
   */
  public static AppModule_ProvideFusedLocationProviderManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideFusedLocationProviderManagerFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideFusedLocationProviderManager(Context)}. */
  public static FusedLocationProviderManager proxyProvideFusedLocationProviderManager(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideFusedLocationProviderManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
