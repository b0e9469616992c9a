/*
 * Dagger module that builds the storage layer as singletons. One Room SafedomeDatabase backs both
 * the zone and monitor DAO managers, a Realm instance backs DBHelper, and preferences are built
 * from the application instance. provideAppDataManager then combines all four into the DataManager
 * that the rest of the app injects.
 */
package com.ixmeto.safedome.data

import android.content.Context

import com.ixmeto.safedome.SafedomeApp
import com.ixmeto.safedome.data.database.DBHelper
import com.ixmeto.safedome.data.database.MonitorDaoManager
import com.ixmeto.safedome.data.database.ZonesDaoManager
import com.ixmeto.safedome.data.database.realm.DBHelperImpl
import com.ixmeto.safedome.data.database.room.RoomMonitorDaoManager
import com.ixmeto.safedome.data.preferences.PreferencesHelper
import com.ixmeto.safedome.data.preferences.PreferencesHelperImpl
import com.ixmeto.safedome.datastore.RoomZonesDaoManager
import com.ixmeto.safedome.datastore.SafedomeDatabase

import dagger.Module
import dagger.Provides

import io.realm.Realm

import javax.inject.Singleton

@Module
class DataManagerModule {

    /**
     * Needs a Context binding from another module in the same component; the one database built
     * here is shared by both DAO managers below.
     */
    @Singleton
    @Provides
    internal fun provideSafedomeDatabase(context: Context): SafedomeDatabase {
        return SafedomeDatabase.newInstance(context)
    }

    @Singleton
    @Provides
    internal fun provideZonesDaoManager(db: SafedomeDatabase): ZonesDaoManager {
        return RoomZonesDaoManager(db)
    }

    @Singleton
    @Provides
    internal fun provideMonitorDaoManager(db: SafedomeDatabase): MonitorDaoManager {
        return RoomMonitorDaoManager(db)
    }

    @Singleton
    @Provides
    internal fun provideSharedPrefrences(): PreferencesHelper {
        // Uses SafedomeApp.getInstance() rather than an injected Context, so the application
        // instance must already be set when this is first requested.
        return PreferencesHelperImpl(SafedomeApp.getInstance())
    }

    @Singleton
    @Provides
    internal fun provideRealmInstance(): Realm {
        return Realm.getDefaultInstance()
    }

    @Singleton
    @Provides
    internal fun provideDBHelper(): DBHelper {
        val realm = provideRealmInstance()
        return DBHelperImpl(realm)
    }

    @Singleton
    @Provides
    internal fun provideAppDataManager(dbHelper: DBHelper,
                              monitorDaoManager: MonitorDaoManager,
                              zonesDaoManager: ZonesDaoManager,
                              preferencesHelper: PreferencesHelper): DataManager {
        return AppDataManager(dbHelper, monitorDaoManager, zonesDaoManager, preferencesHelper)
    }
}
