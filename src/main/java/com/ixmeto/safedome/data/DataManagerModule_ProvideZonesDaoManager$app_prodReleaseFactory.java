/*
 * Supplies ZonesDaoManager to Dagger by taking a SafedomeDatabase from its Provider and passing it
 * to the module's provideZonesDaoManager$app_prodRelease. The MonitorDaoManager factory has the
 * same shape and also depends on a SafedomeDatabase.
 */
package com.ixmeto.safedome.data;

import com.ixmeto.safedome.data.database.ZonesDaoManager;
import com.ixmeto.safedome.datastore.SafedomeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataManagerModule_ProvideZonesDaoManager$app_prodReleaseFactory implements Factory<ZonesDaoManager> {
  private final DataManagerModule module;

  private final Provider<SafedomeDatabase> dbProvider;

  public DataManagerModule_ProvideZonesDaoManager$app_prodReleaseFactory(DataManagerModule module,
      Provider<SafedomeDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ZonesDaoManager get() {
    // The database is resolved lazily on each get, and the module method runs every time. A null
    // manager throws NullPointerException instead of being injected.
    return Preconditions.checkNotNull(module.provideZonesDaoManager$app_prodRelease(dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataManagerModule_ProvideZonesDaoManager$app_prodReleaseFactory create(
      DataManagerModule module, Provider<SafedomeDatabase> dbProvider) {
    return new DataManagerModule_ProvideZonesDaoManager$app_prodReleaseFactory(module, dbProvider);
  }

  /**
   * Takes a database the caller has already resolved, skips the Provider, and applies the same
   * null check as get.
   */
  public static ZonesDaoManager proxyProvideZonesDaoManager$app_prodRelease(
      DataManagerModule instance, SafedomeDatabase db) {
    return Preconditions.checkNotNull(instance.provideZonesDaoManager$app_prodRelease(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
