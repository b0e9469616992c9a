/*
 * Declares the reactive layer over stored monitor rows, each addressed by MAC address, so callers
 * receive results through streams. It mixes RxJava 1 Observable for list, insert and update
 * results with RxJava 2 Single for one-off reads and per-field updates. Callers therefore need
 * both libraries' schedulers and subscription types.
 */
package com.ixmeto.safedome.data.database

import com.ixmeto.safedome.data.database.model.SafedomeMonitorData

import io.reactivex.Single

import rx.Observable

interface MonitorDaoManager {

	fun fetchLinkedMonitors(): Observable<List<SafedomeMonitorData>>
	fun fetchLinkedMonitors_(): Single<List<SafedomeMonitorData>>
	fun fetchSafedomeMonitor(macAddress: String): Single<SafedomeMonitorData>
	fun insertSafedomeMonitor(monitor: SafedomeMonitorData): Observable<SafedomeMonitorData>
	fun updateSafedomeMonitor(monitor: SafedomeMonitorData): Observable<SafedomeMonitorData>
	/**
	 * Delete and the per-field updates report through a Boolean Single rather than handing back
	 * the changed monitor.
	 */
	fun deleteSafedomeMonitor(macAddress: String): Single<Boolean>
	fun updateMonitorName(macAddress: String, name: String): Single<Boolean>
	fun updateMonitorLinkStatus(macAddress: String, link: Boolean): Single<Boolean>
	fun updateMonitorType(macAddress: String, type: String): Single<Boolean>
	fun updateMonitorConnectStatus(macAddress: String, connect: Boolean): Single<Boolean>
	fun updateMonitorTurnOFFStatus(macAddress: String, turnoff: Boolean): Single<Boolean>
	fun updateMonitorBattery(macAddress: String, batterylevel: Int): Single<Boolean>
	fun updateMonitorIcon(macAddress: String, icon: Int): Single<Boolean>
	fun updateMonitorPnPId(macAddress: String, pnpid: String): Single<Boolean>
	fun updateMonitorFirmwareVerison(macAddress: String, firmversion: String): Single<Boolean>
	fun updateMonitorTimestamp(macAddress: String, timestamp: Long): Single<Boolean>
	fun updateMonitorAlertFreeZones(macAddress: String, list: List<String>): Single<Boolean>
	fun updateMonitorCustomIcon(macAddress: String, customIcon: String): Single<Boolean>
}
