/*
 * Routes messages by string key through one PublishSubject per key, kept in a map with a
 * subscriber count. getObservable finds or creates the subject when someone subscribes and counts
 * each subscriber. Disposing a subscription lowers the count, and the entry is removed when it
 * reaches zero. publish creates the subject if it is absent, so a message sent before anyone
 * subscribes is not kept for later subscribers.
 */
package com.ixmeto.safedome.util.Rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class RxBus {

    private var subjectMap: MutableMap<String, SubjectHolders> = Collections.synchronizedMap(HashMap())

    data class SubjectHolders(var count: AtomicInteger, var publishSubject: PublishSubject<Any>) {}

    @Synchronized
    private fun getSubject(subjectKey: String): PublishSubject<Any> {
        var subjectHolders: SubjectHolders? = subjectMap!![subjectKey]
        val pub: PublishSubject<Any>? = subjectHolders?.publishSubject

        if (pub == null) {
            var publishSubject = PublishSubject.create<Any>()
            publishSubject.subscribeOn(AndroidSchedulers.mainThread())
            subjectHolders = SubjectHolders(AtomicInteger(0), publishSubject)
            subjectMap!![subjectKey] = subjectHolders
        }

        return subjectHolders!!.publishSubject
    }

    @Synchronized
    fun getObservable(subjectKey: String): Observable<Any> {
        // Deferring moves the lookup and the count increment to subscription time, so each
        // subscriber is counted once, even when one observable is subscribed several times.
        return Observable.defer {
            synchronized(this) {
                getSubject(subjectKey)
                val subjectHolder = subjectMap[subjectKey]!!
                subjectHolder.count.incrementAndGet()
                subjectHolder.publishSubject
                        .hide()
                        .doOnDispose{
                            synchronized(this) {
                                // The identity check stops a late dispose from removing a newer
                                // holder created for the same key.
                                if (subjectHolder.count.decrementAndGet() == 0 && subjectMap[subjectKey] === subjectHolder) {
                                    subjectMap.remove(subjectKey)
                                }
                            }
                        }
            }
        }
    }

    fun publish(subjectKey: String, message: Any) {
        this.getSubject(subjectKey).onNext(message)
    }
}
