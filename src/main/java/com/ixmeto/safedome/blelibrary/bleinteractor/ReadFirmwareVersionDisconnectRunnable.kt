/*
 * This deferred step disposes the connection for the consumer's MAC address through its
 * interactor.
 */
package com.ixmeto.safedome.blelibrary.bleinteractor

internal class ReadFirmwareVersionDisconnectRunnable(val consumer: ReadFirmwareVersionErrorConsumer) : Runnable {

    override fun run() {
        consumer.impl.disposeConnection(consumer.macAddress)
    }

}
