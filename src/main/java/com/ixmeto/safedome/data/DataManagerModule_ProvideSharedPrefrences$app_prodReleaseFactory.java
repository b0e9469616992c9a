/*
 * Supplies PreferencesHelper to Dagger through
 * DataManagerModule.provideSharedPrefrences$app_prodRelease. That method takes no parameters, so
 * the factory needs only the module reference.
 */
package com.ixmeto.safedome.data;

import com.ixmeto.safedome.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataManagerModule_ProvideSharedPrefrences$app_prodReleaseFactory implements Factory<PreferencesHelper> {
  private final DataManagerModule module;

  public DataManagerModule_ProvideSharedPrefrences$app_prodReleaseFactory(
      DataManagerModule module) {
    this.module = module;
  }

  @Override
  public PreferencesHelper get() {
    // Calls the module on each get and turns a null return into a NullPointerException carrying
    // this message. A null PreferencesHelper would otherwise reach the DataManager factory, which
    // takes this type.
    return Preconditions.checkNotNull(module.provideSharedPrefrences$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataManagerModule_ProvideSharedPrefrences$app_prodReleaseFactory create(
      DataManagerModule module) {
    return new DataManagerModule_ProvideSharedPrefrences$app_prodReleaseFactory(module);
  }

  /**
   * Static route to the same module call, with the same null rejection, for callers that hold the
   * module but no factory.
   */
  public static PreferencesHelper proxyProvideSharedPrefrences$app_prodRelease(
      DataManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideSharedPrefrences$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
