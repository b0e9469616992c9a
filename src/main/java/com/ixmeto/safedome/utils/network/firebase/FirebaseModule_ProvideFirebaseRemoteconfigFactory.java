/*
 * Supplies a FirebaseRemoteConfig to Dagger by calling FirebaseModule.provideFirebaseRemoteconfig
 * with a Context taken from the given provider.
 */
package com.ixmeto.safedome.utils.network.firebase;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_ProvideFirebaseRemoteconfigFactory implements Factory<FirebaseRemoteConfig> {
  private final FirebaseModule module;

  private final Provider<Context> contextProvider;

  public FirebaseModule_ProvideFirebaseRemoteconfigFactory(FirebaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseRemoteConfig get() {
    return Preconditions.checkNotNull(
        module.provideFirebaseRemoteconfig(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirebaseModule_ProvideFirebaseRemoteconfigFactory create(FirebaseModule module,
      Provider<Context> contextProvider) {
    return new FirebaseModule_ProvideFirebaseRemoteconfigFactory(module, contextProvider);
  }

  /**
   * Performs the same null-checked call as get, but takes the module and Context straight from the
   * caller with no Provider involved.
   */
  public static FirebaseRemoteConfig proxyProvideFirebaseRemoteconfig(FirebaseModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideFirebaseRemoteconfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
