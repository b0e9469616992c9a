/*
 * Installs ConnectionDisposableUndeliverableHandler as RxJava's global error handler whenever
 * accept runs, and ignores the throwable it receives.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

internal object ConnectionDisposableErrorHandlerInstaller : Consumer<Throwable> {

    override fun accept(tr: Throwable?) {
        RxJavaPlugins.setErrorHandler(ConnectionDisposableUndeliverableHandler)
    }

}
