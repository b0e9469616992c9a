/*
 * Stores alert zones in a Room database and returns each request as an RxJava 1 Observable
 * converted from an RxJava 2 stream. The add and update methods build an AlertZone from the given
 * values when they are called. On subscription they write it on the io scheduler and pass the same
 * object on as an AlertZoneHelper. Reads return what the zones DAO emits, cast to the helper type.
 */
package com.ixmeto.safedome.datastore

import com.ixmeto.safedome.data.database.AlertZoneHelper
import com.ixmeto.safedome.data.database.ZonesDaoManager
import com.ixmeto.safedome.data.database.model.AlertZone

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import rx.Observable

class RoomZonesDaoManager(private val db: SafedomeDatabase) : ZonesDaoManager {

    override fun createNewAlertZone(): AlertZone {
        return AlertZone("", "", 0, 0, 0.0, 0.0, 0.0, "", "", "")
    }

    /**
     * addressList needs at least three entries: the first address line, the second, and the
     * complete address. Fewer entries throw IndexOutOfBoundsException at once, because the zone is
     * built when this method is called, before any subscription.
     */
    override fun addAlertZone(id: String, name: String, color: Int, drawable: Int, latitude: Double,
                              longitude: Double, radius: Double, addressList: ArrayList<String>): rx.Observable<AlertZoneHelper> {
        // Nothing is inserted until someone subscribes. The insert then runs on the io thread in
        // doOnNext, so the zone reaches the subscriber only after the DAO call returns.
        return RxJavaInterop.toV1Observable(Flowable.just( AlertZone("", "", 0, 0, 0.0, 0.0, 0.0, ",", "", "").apply {
                this.id = id
                this.name = name
                this.color = color
                this.bgDrawable = drawable
                this.latitude = latitude
                this.longitude = longitude
                this.radius = radius
                this.addressLine1 = addressList[0]
                this.addressLine2 = addressList[1]
                this.addressComplete = addressList[2]
            }).subscribeOn(Schedulers.io())
                .doOnNext { dao().insertAll(it) }
                .map { it as AlertZoneHelper })
    }

    override fun updateAlertZone(id: String, name: String, color: Int, drawable: Int, latitude: Double,
                              longitude: Double, radius: Double, addressList: ArrayList<String>): rx.Observable<AlertZoneHelper> {
        // Built the same way as in addAlertZone, but the DAO updates the existing row instead of
        // inserting one.
        return RxJavaInterop.toV1Observable(Flowable.just( AlertZone("", "", 0, 0, 0.0, 0.0, 0.0, "", "", "").apply {
            this.id = id
            this.name = name
            this.color = color
            this.bgDrawable = drawable
            this.latitude = latitude
            this.longitude = longitude
            this.radius = radius
            this.addressLine1 = addressList[0]
            this.addressLine2 = addressList[1]
            this.addressComplete = addressList[2]
        }).subscribeOn(Schedulers.io())
                .doOnNext { dao().updateAll(it) }
                .map { it as AlertZoneHelper })
    }

    /**
     * Passes the DAO's Flowable through, so every list it emits reaches the caller.
     */
    override fun fetchAlertZones(): rx.Observable<List<AlertZoneHelper>> {
        return RxJavaInterop.toV1Observable(dao().getAll()
                .map { it as List<AlertZoneHelper> })
    }

    /**
     * Single variant: gives one list and then completes.
     */
    override fun fetchAlertZones_(): Single<List<AlertZoneHelper>> {
        return dao().getAll_().map { it as List<AlertZoneHelper> }
    }

    override fun countAlertZones(): rx.Observable<Int> {
        TODO("not implemented")
    }

    override fun deleteAlertZone(id: String): rx.Observable<Boolean> {

        // Rows are deleted before the map, so true means at least one zone with this id existed
        // and was removed. An empty result gives false. Only the first list is taken: the delete
        // changes the table, which would re-run the live query and emit again.
        return RxJavaInterop.toV1Observable(dao().loadAllByIds(id).take(1)
                .doOnNext { dao().deleteAll(it) }
                .map { it.isNotEmpty() })
    }

    /**
     * The true value reaches the subscriber only after every row has been deleted, because
     * doOnNext runs first. The value itself carries no other meaning.
     */
    override fun clearAlertZones(): rx.Observable<Any> {
        return RxJavaInterop.toV1Observable(Flowable.just<Any>(true)
                .subscribeOn(Schedulers.io())
                .doOnNext { dao().deleteAll() })
    }

    /**
     * There is no take(1) here, unlike deleteAlertZone, so each list the query emits is passed on.
     * The list is empty when no zone has this id.
     */
    override fun fetchAlertZone(id: String): rx.Observable<List<AlertZoneHelper>> {
        return RxJavaInterop.toV1Observable(dao().loadAllByIds(id)
                .map { it as List<AlertZoneHelper> })
    }

    /**
     * Fetched from the database on each call instead of being kept in a field.
     */
    private fun dao() = db.zonesDao()
}
