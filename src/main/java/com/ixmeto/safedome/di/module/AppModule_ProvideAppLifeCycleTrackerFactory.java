/*
 * Supplies AppLifecycleTracker by calling AppModule.provideAppLifeCycleTracker, which takes no
 * arguments. The get method and the static proxy both wrap the result in a null check that throws
 * NullPointerException with the given message.
 */
package com.ixmeto.safedome.di.module;

import com.ixmeto.safedome.utils.lifecycle.AppLifecycleTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppLifeCycleTrackerFactory
    implements Factory<AppLifecycleTracker> {
  private final AppModule module;

  public AppModule_ProvideAppLifeCycleTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppLifecycleTracker get() {
    return Preconditions.checkNotNull(
        module.provideAppLifeCycleTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory that simply calls the constructor with the same module.
   */
  public static AppModule_ProvideAppLifeCycleTrackerFactory create(AppModule module) {
    return new AppModule_ProvideAppLifeCycleTrackerFactory(module);
  }

  /** Proxies {@link AppModule#provideAppLifeCycleTracker()}. */
  public static AppLifecycleTracker proxyProvideAppLifeCycleTracker(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppLifeCycleTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
