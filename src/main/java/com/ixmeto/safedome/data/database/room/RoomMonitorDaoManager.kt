/*
 * Adapts a Room monitor DAO to MonitorDaoManager by wrapping each DAO call in an RxJava stream.
 * Whole-record inserts and updates run inside an RxJava 2 Flowable, which RxJavaInterop turns into
 * an RxJava 1 Observable. Deletes and single-field updates return a Single<Boolean>. Its write
 * runs on the io scheduler when subscribed, and its result arrives on the Android main thread.
 * Reads return the DAO's own streams, and the linked-monitor queries filter all rows by isLinked.
 * Every write waits for a subscriber.
 */
package com.ixmeto.safedome.data.database.room

import com.ixmeto.safedome.data.database.MonitorDaoManager
import com.ixmeto.safedome.data.database.model.SafedomeMonitorData
import com.ixmeto.safedome.datastore.SafedomeDatabase
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import rx.Observable

/**
 * Database manager that uses Room
 */
class RoomMonitorDaoManager(private val db: SafedomeDatabase) : MonitorDaoManager {

    /**
     * Insert monitor into DB
     */
    override fun insertSafedomeMonitor(monitor: SafedomeMonitorData): Observable<SafedomeMonitorData> {
        // The insert sits in doOnNext, so it runs only when the Observable is subscribed, and
        // subscribeOn(io) puts it on the io scheduler. With no observeOn, the subscriber receives
        // the monitor on that io thread. The trailing map { it } passes the same monitor through
        // unchanged.
        return RxJavaInterop.toV1Observable(Flowable.just(monitor)
                .subscribeOn(Schedulers.io()).doOnNext {
                    dao().insertAll(it)
                }.map { it })
    }

    /**
     * Update monitor in DB
     */
    override fun updateSafedomeMonitor(monitor: SafedomeMonitorData): Observable<SafedomeMonitorData> {
        // Follows the insert path: the update runs in doOnNext on the io scheduler at
        // subscription, and the same monitor is re-emitted.
        return RxJavaInterop.toV1Observable(Flowable.just(monitor)
                .subscribeOn(Schedulers.io()).doOnNext {
                    dao().updateAll(it)
                }
                .map { it })
    }

    /**
     * Fetch monitor in DB
     */
    override fun fetchSafedomeMonitor(macAddress: String): Single<SafedomeMonitorData> {
        // Returned as the DAO builds it, with no scheduler added, so its threading depends on the
        // DAO.
        return dao().fetchMonitor(macAddress)
    }

    /**
     * Delete monitor in DB
     */
    override fun deleteSafedomeMonitor(macAddress: String): Single<Boolean> {
        // doOnSubscribe makes the delete a side effect of subscribing. subscribeOn(io) runs it on
        // the io scheduler, and observeOn hands the fixed true to the main thread. If the DAO call
        // throws, the Single signals that error instead of true.
        return Single.just(true).doOnSubscribe {
            dao().deleteMonitor(macAddress)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor battery level in DB
     */
    override fun updateMonitorBattery(macAddress: String, batterylevel: Int): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            // The DAO's return value is ignored, so the Single emits true even when no row has
            // this address.
            dao().updateBattery(macAddress, batterylevel)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor PnP ID in DB
     */
    override fun updateMonitorPnPId(macAddress: String, pnpid: String): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            // Uses the same subscribe-time write as delete, on io with the result on the main
            // thread.
            dao().updatePnPId(macAddress, pnpid)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor firmware version in DB
     */

    override fun updateMonitorFirmwareVerison(macAddress: String, firmversion: String): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            dao().updateFirmwareVersion(macAddress, firmversion)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor type in DB
     */
    override fun updateMonitorType(macAddress: String, type: String): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            dao().updateType(macAddress, type)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor link status
     */
    override fun updateMonitorLinkStatus(macAddress: String, link: Boolean): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            // Only the link flag is written here. fetchLinkedMonitors and fetchLinkedMonitors_
            // read this flag through isLinked to pick their rows.
            dao().updateLinkStatus(macAddress, link)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor name
     */
    override fun updateMonitorName(macAddress: String, name: String): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            dao().updateName(macAddress, name)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetch all linked monitors
     */

    override fun fetchLinkedMonitors(): Observable<List<SafedomeMonitorData>> {
        val flow: Flowable<List<SafedomeMonitorData>> = dao().getAll()
        // The filter runs after the query, so every emission of getAll still reads all rows. For
        // example, three stored monitors with one linked give a one-element list.
        val finalFlow = flow.map { it.filter { it.isLinked } }
        // The RxJava 1 Observable keeps emitting each filtered list that the Flowable emits.
        return RxJavaInterop.toV1Observable(finalFlow)
    }

    /**
     * Update monitor icon
     */
    override fun updateMonitorIcon(macAddress: String, icon: Int): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            dao().updateIcon(macAddress, icon)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor custom icon
     */
    override fun updateMonitorCustomIcon(macAddress: String, customIcon: String): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            dao().updateCustomIcon(macAddress, customIcon)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor connected status
     */
    override fun updateMonitorConnectStatus(macAddress: String, connect: Boolean): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            // Like the other field updates, this emits true once the write finishes on io,
            // whatever the row count.
            dao().updateConnectStatus(macAddress, connect)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor turn off status
     */
    override fun updateMonitorTurnOFFStatus(macAddress: String, turnoff: Boolean): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            dao().updateTurnOFFStatus(macAddress, turnoff)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor alert free zones
     */
    override fun updateMonitorAlertFreeZones(macAddress: String, list: List<String>): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            // The list goes to the DAO unchanged. An empty list is passed the same way.
            dao().updateAlertFreeZones(macAddress, list)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Update monitor timestamp
     */
    override fun updateMonitorTimestamp(macAddress: String, timestamp: Long): Single<Boolean> {
        return Single.just(true).doOnSubscribe {
            // Stores the given timestamp for this address as passed in. No clock is read here.
            dao().updatetimestamp(macAddress, timestamp)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetch all linked monitors as a single result
     */
    override fun fetchLinkedMonitors_(): Single<List<SafedomeMonitorData>> {
        val single = dao().getAll_()
        // Applies the same isLinked filter as fetchLinkedMonitors, but to the Single from getAll_,
        // so it emits once. If no row is linked, it emits an empty list.
        return single.map { it.filter { it.isLinked } }
    }



    /**
     * Shortcut to retrieve the associated dao object
     */
    private fun dao() =  db.monitorDao()

}
