/*
 * Takes a list of alert zones and starts one delete request per zone through the service's data
 * manager, subscribing on the IO scheduler and observing on the Android main thread. Each returned
 * subscription is stored in the service's deleteZoneSubscription under the zone id, and both
 * outcomes call the service's deleteSubscription with that same id.
 */
package com.ixmeto.safedome.service

import android.util.Log

import com.ixmeto.safedome.data.database.AlertZoneHelper

import io.reactivex.functions.Consumer

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class DeleteAlertFreezonesConsumer(private val outer: SafedomePeripheralService) : Consumer<List<AlertZoneHelper>> {
    override fun accept(zones: List<AlertZoneHelper>?) {
        // A null list does nothing, and an empty list starts no requests.
        zones?.let {

            zones.forEach { zone ->


                val subscription = outer.dataManager.deleteAlertZone(zone.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            success ->
                            Log.d(SafedomePeripheralService.TAG, "onZoneDeleted: ${zone.name}, ${zone.id}")
                            // Success and error both end in deleteSubscription, so the zone's
                            // stored entry is handled the same way however the request ends.
                            outer.deleteSubscription(zone.id)},
                                {
                                    error ->
                                    Log.d(SafedomePeripheralService.TAG, "Delete alertfreezone error: ${zone.name}")
                                    outer.deleteSubscription(zone.id)}
                                )
                // One entry per zone id; with three zones, three requests run and three
                // subscriptions are stored.
                outer.deleteZoneSubscription.put(zone.id, subscription)

            }
        }

    }

}
