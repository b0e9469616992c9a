/*
 * Supplies MediaManager by calling AppModule.provideMediaManager$app_prodRelease, which takes no
 * arguments. The get method uses the stored module and the static proxy uses a module passed in;
 * each throws NullPointerException if the method returns null.
 */
package com.ixmeto.safedome.di.module;

import com.ixmeto.safedome.utils.manager.MediaManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMediaManager$app_prodReleaseFactory
    implements Factory<MediaManager> {
  private final AppModule module;

  public AppModule_ProvideMediaManager$app_prodReleaseFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each call reaches the module method again; this class holds no instance of its own.
   */
  @Override
  public MediaManager get() {
    return Preconditions.checkNotNull(
        module.provideMediaManager$app_prodRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMediaManager$app_prodReleaseFactory create(AppModule module) {
    return new AppModule_ProvideMediaManager$app_prodReleaseFactory(module);
  }

  /** Proxies {@link AppModule#provideMediaManager$app_prodRelease()}. */
  public static MediaManager proxyProvideMediaManager$app_prodRelease(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMediaManager$app_prodRelease(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
