package com.ixmeto.safedome.blelibrary.safedome

/**
 * Object which will be responsible for knowing all the details required to recognize Safedome devices
 */
class SafedomePeripheralRecognizer {
    companion object {
        val MANUFACTURER_ID = 17997

        val SAFEDOME_DEVICE_NAME = "safedome"

        val LASU_DEVICE_NAME = "lasu"

        val COMMISSIONED_MASK: Byte = 0x01
        val BUTTON_PRESSED_MASK: Byte = 0x02

        val STRONG_SIGNAL = -60

        val RECONNECT_SIGNAL_STRENGTH = -80

        //Checking whether the signal is in strong
        fun isSignalStrong(signal: Int): Boolean {
            // Strictly greater, so a reading of exactly -60 counts as weak, while -59 counts as
            // strong.
            return signal > STRONG_SIGNAL
        }
    }
}
