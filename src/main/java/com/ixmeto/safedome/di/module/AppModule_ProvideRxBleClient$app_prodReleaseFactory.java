/*
 * Supplies RxAndroidBle's RxBleClient by calling AppModule.provideRxBleClient$app_prodRelease with
 * no arguments. Both get and the static proxy turn a null result into a NullPointerException with
 * the message shown.
 */
package com.ixmeto.safedome.di.module;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRxBleClient$app_prodReleaseFactory
    implements Factory<RxBleClient> {
  /**
   * The only state is the module whose method produces the client; no client is stored here.
   */
  private final AppModule module;

  public AppModule_ProvideRxBleClient$app_prodReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RxBleClient get() {
    return Preconditions.checkNotNull(
        module.provideRxBleClient$app_prodRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRxBleClient$app_prodReleaseFactory create(AppModule module) {
    return new AppModule_ProvideRxBleClient$app_prodReleaseFactory(module);
  }

  /** Proxies {@link AppModule#provideRxBleClient$app_prodRelease()}. */
  public static RxBleClient proxyProvideRxBleClient$app_prodRelease(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRxBleClient$app_prodRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
