/*
 * Supplies BaiduLocationManager by passing a Context from the injected provider to
 * AppModule.provideBaiduLocationManager. The Context provider is read only when get runs, not at
 * construction, so the factory can be built before a Context is available. Both get and the static
 * proxy throw NullPointerException if the module method returns null.
 */
package com.ixmeto.safedome.di.module;

import android.content.Context;

import com.ixmeto.safedome.utils.location.BaiduLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBaiduLocationManagerFactory
    implements Factory<BaiduLocationManager> {
  private final AppModule module;

  /**
   * Holds a Provider rather than a Context, so the dependency is resolved on each call to get.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideBaiduLocationManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BaiduLocationManager get() {
    return Preconditions.checkNotNull(
        module.provideBaiduLocationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBaiduLocationManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideBaiduLocationManagerFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideBaiduLocationManager(Context)}. */
  public static BaiduLocationManager proxyProvideBaiduLocationManager(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideBaiduLocationManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
