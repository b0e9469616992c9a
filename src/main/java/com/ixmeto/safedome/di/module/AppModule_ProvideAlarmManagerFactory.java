/*
 * Supplies AlarmManager by passing a Context from the injected provider to
 * AppModule.provideAlarmManager. The get method resolves the Context each time it runs, while the
 * static proxy takes both arguments directly. Both throw NullPointerException when the module
 * method returns null.
 */
package com.ixmeto.safedome.di.module;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAlarmManagerFactory implements Factory<AlarmManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAlarmManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the context provider again and calls the module method again, so this factory
   * caches nothing; any caching depends on how the provider is wrapped.
   */
  @Override
  public AlarmManager get() {
    return Preconditions.checkNotNull(
        module.provideAlarmManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAlarmManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAlarmManagerFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideAlarmManager(Context)}. */
  public static AlarmManager proxyProvideAlarmManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAlarmManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
