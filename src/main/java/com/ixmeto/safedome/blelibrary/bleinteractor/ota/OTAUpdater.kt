package com.ixmeto.safedome.blelibrary.bleinteractor.ota

/**
 * This is the interface which all OTAUpdater implementations need to derive from.
 */
interface OTAUpdater {
    val chunkSize: Int
    val percentageWritten: Int
    @Throws(InterruptedException::class)
    fun onErrorDiagonstic()
    @Throws(InterruptedException::class)
    fun prepare(size: Int): Int
    @Throws(InterruptedException::class)
    fun writeChunk(buff: ByteArray, len: Int): Int
    @Throws(InterruptedException::class)
    fun verify(): Int
    @Throws(InterruptedException::class)
    fun commit(): Int
}
