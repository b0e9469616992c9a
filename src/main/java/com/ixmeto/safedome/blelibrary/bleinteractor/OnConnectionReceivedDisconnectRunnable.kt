/*
 * This deferred step disposes the connection for the consumer's MAC address through its
 * interactor.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

internal class OnConnectionReceivedDisconnectRunnable(val consumer: OnConnectionReceivedErrorConsumer) : Runnable {

    override fun run() {
        consumer.impl.disposeConnection(consumer.macAddress)
    }

}
