/*
 * Declares a store for a keyless disconnection record. Each update overload changes one group of
 * its fields and emits the record, which can also be fetched or cleared.
 */
package com.ixmeto.safedome.data.database

import rx.Observable

interface SFDisconnectionDaoManager {
	fun updateWalletDisconnection(triggered: Boolean): Observable<DisconnectedZoneAlert>
	fun updateWalletDisconnection(latitude: Double, longitude: Double): Observable<DisconnectedZoneAlert>
	fun updateWalletDisconnection(timestamp: Long, delay: Long, cause: Int): Observable<DisconnectedZoneAlert>
	fun fetchWalletDisconnection(): Observable<DisconnectedZoneAlert>
	fun clearWalletDisconnection(): Observable<Any>
}
