/*
 * Supplies a Context by passing the Application obtained from the injected provider to
 * AppModule.provideContext$app_prodRelease. The Application provider is read on each get call
 * rather than at construction. Both get and the static proxy throw NullPointerException when the
 * module method returns null.
 */
package com.ixmeto.safedome.di.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContext$app_prodReleaseFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideContext$app_prodReleaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Order inside get: the Application is fetched first, then the module method is called, then its
   * result is null-checked.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext$app_prodRelease(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideContext$app_prodReleaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideContext$app_prodReleaseFactory(module, applicationProvider);
  }

  /** Proxies {@link AppModule#provideContext$app_prodRelease(Application)}. */
  public static Context proxyProvideContext$app_prodRelease(
      AppModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideContext$app_prodRelease(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
