/*
 * Checks ByteUtils' hex text and its status-byte test on a few fixed arrays.
 */
package com.ixmeto.safedome.blelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void hexStringAndStatusByte() {
        // Each byte becomes two lowercase hex digits and a trailing space; a null array gives the
        // text null.
        assertEquals("0a ff 10 ", ByteUtils.toString(new byte[]{0x0A, (byte) 0xFF, 0x10}));
        assertEquals("null", ByteUtils.toString(null));
        // A matching first byte gives true and a different single byte false; a null array counts
        // as a match.
        assertTrue(ByteUtils.checkForStatus(new byte[]{0x02, 0x00}, (byte) 0x02));
        assertFalse(ByteUtils.checkForStatus(new byte[]{0x03}, (byte) 0x02));
        assertTrue(ByteUtils.checkForStatus(null, (byte) 22));
    }
}
