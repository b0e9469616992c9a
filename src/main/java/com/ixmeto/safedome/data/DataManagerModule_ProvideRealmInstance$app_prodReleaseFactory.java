/*
 * Supplies a Realm instance to Dagger by calling
 * DataManagerModule.provideRealmInstance$app_prodRelease, which takes no arguments, so only the
 * module is stored.
 */
package com.ixmeto.safedome.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

public final class DataManagerModule_ProvideRealmInstance$app_prodReleaseFactory implements Factory<Realm> {
  private final DataManagerModule module;

  public DataManagerModule_ProvideRealmInstance$app_prodReleaseFactory(DataManagerModule module) {
    this.module = module;
  }

  @Override
  public Realm get() {
    // The module is asked again on every get, so whether callers share one Realm depends on the
    // module or on any scope wrapped around this factory. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideRealmInstance$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataManagerModule_ProvideRealmInstance$app_prodReleaseFactory create(
      DataManagerModule module) {
    return new DataManagerModule_ProvideRealmInstance$app_prodReleaseFactory(module);
  }

  public static Realm proxyProvideRealmInstance$app_prodRelease(DataManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideRealmInstance$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
