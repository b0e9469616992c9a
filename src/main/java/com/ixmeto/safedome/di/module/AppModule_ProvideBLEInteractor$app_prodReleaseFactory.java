/*
 * Supplies BLEInteractor by delegating to the AppModule method
 * provideBLEInteractor$app_prodRelease, which takes no arguments. The get method calls it through
 * the stored module and the static proxy through a module passed in; both throw
 * NullPointerException if it returns null.
 */
package com.ixmeto.safedome.di.module;

import com.ixmeto.safedome.blelibrary.bleinteractor.BLEInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBLEInteractor$app_prodReleaseFactory
    implements Factory<BLEInteractor> {
  private final AppModule module;

  public AppModule_ProvideBLEInteractor$app_prodReleaseFactory(AppModule module) {
    this.module = module;
  }

  /**
   * No caching happens here: each call invokes the module method again.
   */
  @Override
  public BLEInteractor get() {
    return Preconditions.checkNotNull(
        module.provideBLEInteractor$app_prodRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBLEInteractor$app_prodReleaseFactory create(AppModule module) {
    return new AppModule_ProvideBLEInteractor$app_prodReleaseFactory(module);
  }

  /** Proxies {@link AppModule#provideBLEInteractor$app_prodRelease()}. */
  public static BLEInteractor proxyProvideBLEInteractor$app_prodRelease(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBLEInteractor$app_prodRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
