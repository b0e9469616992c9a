/*
 * Emits whether location services are usable: first the current status, then each change signalled
 * by a location mode broadcast. Every subscriber gets its own BroadcastReceiver and AtomicBoolean.
 * Disposing the subscription unregisters that receiver, and the stream never completes on its own.
 */
package com.polidea.rxandroidble2.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import bleshadow.javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An Observable that checks if location providers are enabled on the current device that can return location
 */
public class LocationServicesOkObservableApi23 extends Observable<Boolean> {

    private final Context context;

    private final LocationServicesStatus locationServicesStatus;

    @Inject
    LocationServicesOkObservableApi23(Context context, LocationServicesStatus locationServicesStatus) {
        this.context = context;
        this.locationServicesStatus = locationServicesStatus;
    }

    @Override
    protected void subscribeActual(final Observer<? super Boolean> observer) {
        // The status read once here both seeds the change detector and becomes the first value
        // emitted.
        final boolean locationProviderOk = locationServicesStatus.isLocationProviderOk();
        final AtomicBoolean locationProviderOkAtomicBoolean = new AtomicBoolean(locationProviderOk);

        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final boolean isOk = locationServicesStatus.isLocationProviderOk();
                // The compareAndSet succeeds only when the stored status differs from the new one,
                // so unchanged broadcasts emit nothing. For example, if true is stored and isOk is
                // false, the swap succeeds and false is emitted; if a later broadcast again gives
                // false, the swap fails and nothing is emitted.
                if (locationProviderOkAtomicBoolean.compareAndSet(!isOk, isOk)) {
                    observer.onNext(isOk);
                }
            }
        };

        context.registerReceiver(broadcastReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));
        // The disposable handed to the observer unregisters the receiver, which ties the
        // receiver's lifetime to the subscription.
        observer.onSubscribe(Disposables.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                context.unregisterReceiver(broadcastReceiver);
            }
        }));

        observer.onNext(locationProviderOk);
    }
}
