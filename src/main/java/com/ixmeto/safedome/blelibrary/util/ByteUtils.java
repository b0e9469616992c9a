/*
 * Small static helpers for printing, checking and combining bytes.
 */
package com.ixmeto.safedome.blelibrary.util;

//Byte helper utilities
public class ByteUtils {

    public static String toString(byte[] sourceArray) {
        if (sourceArray == null) return "null";

        StringBuilder stringBuilder = new StringBuilder();

        for (byte value : sourceArray) {
            // Each byte becomes two lowercase hex digits followed by a space; for example -1 masks
            // to 255 and prints "ff ", which leaves a trailing space.
            stringBuilder.append(Character.forDigit((value & 0xFF) / 16, 16));
            stringBuilder.append(Character.forDigit((value & 0xFF) % 16, 16));
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    public static boolean checkForStatus(byte[] data, byte byteToCheck) {
        // Null data is compared as the fixed byte 22, while an empty array makes data[0] throw.
        byte status = data == null ? (byte) 22 : data[0];
        return status == byteToCheck;
    }

    public static byte xor(byte b1, byte b2) {
        return ((byte) (b1 ^ b2));
    }
}
