/*
 * Builds reusable transformers for compose. Both subscribe on the IO pool; uiScheduler delivers on
 * the Android main thread, and backgroundScheduler delivers on a new thread.
 */
package com.ixmeto.safedome.util.Rx

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtil {

    fun <T> uiScheduler(): ObservableTransformer<T, T> =
            ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }


    fun <T> backgroundScheduler(): ObservableTransformer<T, T> =
            ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
            }

}
