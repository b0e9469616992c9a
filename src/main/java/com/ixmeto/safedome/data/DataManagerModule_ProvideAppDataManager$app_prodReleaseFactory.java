/*
 * Supplies DataManager objects to Dagger. It resolves a DBHelper, MonitorDaoManager,
 * ZonesDaoManager and PreferencesHelper through their Providers and passes them to
 * DataManagerModule.provideAppDataManager$app_prodRelease. The constructor or create only stores
 * the module and the providers, and nothing is resolved until get runs. The static proxy makes the
 * same module call with instances the caller already holds.
 */
package com.ixmeto.safedome.data;

import com.ixmeto.safedome.data.database.DBHelper;
import com.ixmeto.safedome.data.database.MonitorDaoManager;
import com.ixmeto.safedome.data.database.ZonesDaoManager;
import com.ixmeto.safedome.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataManagerModule_ProvideAppDataManager$app_prodReleaseFactory implements Factory<DataManager> {
  private final DataManagerModule module;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<MonitorDaoManager> monitorDaoManagerProvider;

  private final Provider<ZonesDaoManager> zonesDaoManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DataManagerModule_ProvideAppDataManager$app_prodReleaseFactory(DataManagerModule module,
      Provider<DBHelper> dbHelperProvider, Provider<MonitorDaoManager> monitorDaoManagerProvider,
      Provider<ZonesDaoManager> zonesDaoManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
    this.monitorDaoManagerProvider = monitorDaoManagerProvider;
    this.zonesDaoManagerProvider = zonesDaoManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public DataManager get() {
    // Java evaluates the arguments left to right, so the DBHelper provider is asked first and the
    // PreferencesHelper provider last. Nothing is cached here: each get calls the module method
    // again, and the providers decide whether their instances are shared. If the module returns
    // null, checkNotNull throws a NullPointerException with this message, so the null never
    // reaches an injection site.
    return Preconditions.checkNotNull(module.provideAppDataManager$app_prodRelease(dbHelperProvider.get(), monitorDaoManagerProvider.get(), zonesDaoManagerProvider.get(), preferencesHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataManagerModule_ProvideAppDataManager$app_prodReleaseFactory create(
      DataManagerModule module, Provider<DBHelper> dbHelperProvider,
      Provider<MonitorDaoManager> monitorDaoManagerProvider,
      Provider<ZonesDaoManager> zonesDaoManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DataManagerModule_ProvideAppDataManager$app_prodReleaseFactory(module, dbHelperProvider, monitorDaoManagerProvider, zonesDaoManagerProvider, preferencesHelperProvider);
  }

  /**
   * Skips the providers entirely, which suits callers that have already resolved all four
   * dependencies, but keeps the same null rejection as get.
   */
  public static DataManager proxyProvideAppDataManager$app_prodRelease(DataManagerModule instance,
      DBHelper dbHelper, MonitorDaoManager monitorDaoManager, ZonesDaoManager zonesDaoManager,
      PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNull(instance.provideAppDataManager$app_prodRelease(dbHelper, monitorDaoManager, zonesDaoManager, preferencesHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
