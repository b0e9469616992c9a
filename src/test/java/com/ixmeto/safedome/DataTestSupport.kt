package com.ixmeto.safedome

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import com.ixmeto.safedome.data.AppDataManager
import com.ixmeto.safedome.data.database.realm.DBHelperImpl
import com.ixmeto.safedome.data.database.room.RoomMonitorDaoManager
import com.ixmeto.safedome.data.preferences.PreferencesHelperImpl
import com.ixmeto.safedome.datastore.RoomZonesDaoManager
import com.ixmeto.safedome.datastore.SafedomeDatabase
import io.realm.Realm
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The DataManager as DataManagerModule builds it: Realm helper, Room managers over one database,
 * preferences.
 */
fun newDataManager(context: Context, db: SafedomeDatabase): AppDataManager {
    Realm.init(context)
    return AppDataManager(DBHelperImpl(Realm.getDefaultInstance()), RoomMonitorDaoManager(db),
            RoomZonesDaoManager(db), PreferencesHelperImpl(context))
}

/**
 * Runs the main looper, to which other threads post their results, until [done] holds (10 s at most).
 */
fun idleMainUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Android's Geocoder for the tests, answering every instance (the app makes its own) with [addresses].
 * Robolectric's own ShadowGeocoder answers only the instance it was given the addresses on.
 */
@Implements(Geocoder::class)
class FixedGeocoder {
    companion object {
        @JvmStatic
        var addresses: List<Address> = emptyList()

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)
}
