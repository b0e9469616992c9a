/*
 * Records two System.nanoTime readings; call start, then stop, before reading seconds, which
 * scales their difference.
 */
package com.ixmeto.safedome.utils.system

class SimpleStopWatch {
    private var mStartTime: Long = 0
    private var mStopTime: Long = 0

    fun start(): SimpleStopWatch {
        mStartTime = System.nanoTime()
        return this
    }

    fun stop(): SimpleStopWatch {
        mStopTime = System.nanoTime()
        return this
    }

    /**
     * Example: a difference of 1,500,000,000 ns gives 1.5.
     */
    val seconds: Double
        get() = (mStopTime - mStartTime) * Math.pow(10.0, -9.0)
}
