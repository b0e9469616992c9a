/*
 * Builds the FirebaseAnalytics instance for Dagger by taking a Context from the injected provider
 * and passing it into AppModule's providesFirebaseAnalytics method. The static proxy method does
 * the same with a Context supplied by the caller and does not use the provider.
 */
package com.ixmeto.safedome.di.module;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesFirebaseAnalyticsFactory
    implements Factory<FirebaseAnalytics> {
  private final AppModule module;

  /**
   * The Context is fetched only when get() runs, not at construction.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvidesFirebaseAnalyticsFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesFirebaseAnalytics(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesFirebaseAnalyticsFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidesFirebaseAnalyticsFactory(module, contextProvider);
  }

  public static FirebaseAnalytics proxyProvidesFirebaseAnalytics(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesFirebaseAnalytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
