/*
 * Hands out the UIRouter from AppModule's providesUIRouter method, either through get() on a
 * factory instance or through the static proxy that takes the module. A null result from the
 * module throws a NullPointerException instead of being injected.
 */
package com.ixmeto.safedome.di.module;

import com.ixmeto.safedome.utils.helper.UIRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesUIRouterFactory implements Factory<UIRouter> {
  private final AppModule module;

  public AppModule_ProvidesUIRouterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UIRouter get() {
    // The module method takes no arguments, so this factory holds no providers.
    return Preconditions.checkNotNull(
        module.providesUIRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesUIRouterFactory create(AppModule module) {
    return new AppModule_ProvidesUIRouterFactory(module);
  }

  public static UIRouter proxyProvidesUIRouter(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesUIRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
