/*
 * Supplies DBHelper to Dagger through DataManagerModule.provideDBHelper$app_prodRelease. That
 * method takes no inputs, so the factory holds only the module and needs no Provider.
 */
package com.ixmeto.safedome.data;

import com.ixmeto.safedome.data.database.DBHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataManagerModule_ProvideDBHelper$app_prodReleaseFactory implements Factory<DBHelper> {
  private final DataManagerModule module;

  public DataManagerModule_ProvideDBHelper$app_prodReleaseFactory(DataManagerModule module) {
    this.module = module;
  }

  @Override
  public DBHelper get() {
    // Each call invokes the module method anew. A null result throws NullPointerException with
    // this message instead of being handed out.
    return Preconditions.checkNotNull(module.provideDBHelper$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataManagerModule_ProvideDBHelper$app_prodReleaseFactory create(
      DataManagerModule module) {
    return new DataManagerModule_ProvideDBHelper$app_prodReleaseFactory(module);
  }

  public static DBHelper proxyProvideDBHelper$app_prodRelease(DataManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideDBHelper$app_prodRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
