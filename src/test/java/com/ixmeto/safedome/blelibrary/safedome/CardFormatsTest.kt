package com.ixmeto.safedome.blelibrary.safedome

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The byte blocks the app writes to the card, and the card types it reads from the PnP id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardFormatsTest {

    @Test
    fun fsmParametersBlock() {
        val commissioned = SafedomePeripheral.COMMISSIONED_FSM_PARAMETERS
        assertArrayEquals(
            byteArrayOf(1, 0, 0, 0, 0, 0x50, 0, 0x50, 0, 1, 0, 0x08, 0x08, 0x08, 0x08, 100),
            commissioned.toByteArray())
        assertEquals(commissioned, FsmParameters.fromByteArray(commissioned.toByteArray()))
        // the blocks differ in the commissioned flag only, which is how a reconnect tells them apart
        assertNotEquals(commissioned, FsmParameters.fromByteArray(SafedomePeripheral.DEFAULT_FSM_PARAMETERS.toByteArray()))
        assertEquals(commissioned.copy(commissioned = false), SafedomePeripheral.DEFAULT_FSM_PARAMETERS)
        val odd = FsmParameters.Builder().setFsmBehaviour(0xBEEF).setConnectedTime(0x1234).setLedBrightnessSetting(200).build()
        assertEquals(odd, FsmParameters.fromByteArray(odd.toByteArray()))
    }

    @Test
    fun connectionParametersBlock() {
        assertArrayEquals(byteArrayOf(0x2F, 0x06, 0x3F, 0x06, 0, 0, 0x58, 0x02),
            SafedomePeripheral().getConnectionParameters().toByteArray())
        assertArrayEquals(byteArrayOf(0x0A, 0, 0x1E, 0, 0x05, 0, 0xC8.toByte(), 0),
            SafedomePeripheral().getOTAConnectionParameters().toByteArray())
    }

    @Test
    fun cardTypeFromPnpId() {
        val peripheral = SafedomePeripheral()
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC, peripheral.getCardType("01D20080050001"))
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC, peripheral.getCardType("01d20081050001"))
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.RECHARGE, peripheral.getCardType("01D20085050001"))
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.PEBBLE, peripheral.getCardType("01D20085250001"))
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.SDMINI, peripheral.getCardType("01D20000000001"))
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC, peripheral.getCardType(""))
        // the battery texts know no SD mini: its id counts as a classic card there
        assertEquals(SafedomePeripheral.SAFEDOMECARDTYPE.CLASSIC, SafedomePeripheral.getCardType_("01D20000000001"))
    }
}
