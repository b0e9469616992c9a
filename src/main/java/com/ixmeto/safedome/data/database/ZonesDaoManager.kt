/*
 * Declares the reactive store for alert zones. Most operations return RxJava 1 Observables, and an
 * RxJava 2 Single gives a one-off read of all zones.
 */
package com.ixmeto.safedome.data.database

import io.reactivex.Single

import rx.Observable

interface ZonesDaoManager {

	fun fetchAlertZones(): Observable<List<AlertZoneHelper>>
	fun fetchAlertZones_(): Single<List<AlertZoneHelper>>
	fun fetchAlertZone(id: String): Observable<List<AlertZoneHelper>>
	/**
	 * Returns a zone synchronously rather than through a stream.
	 */
	fun createNewAlertZone(): AlertZoneHelper
	fun updateAlertZone(id:String, name: String, color:Int, drawable:Int, latitude:Double, longitude:Double, radius:Double, addressList: ArrayList<String>): Observable<AlertZoneHelper>
	fun addAlertZone(id:String, name: String, color:Int, drawable:Int, latitude:Double, longitude:Double, radius:Double, addressList: ArrayList<String>): Observable<AlertZoneHelper>
	fun deleteAlertZone(id:String): Observable<Boolean>
	fun clearAlertZones(): Observable<Any>
	fun countAlertZones(): Observable<Int>

}
