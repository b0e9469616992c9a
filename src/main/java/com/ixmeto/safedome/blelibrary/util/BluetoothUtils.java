package com.ixmeto.safedome.blelibrary.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class BluetoothUtils {

    private BluetoothUtils() {
    }

    /**
     * The value is formatted as eight hex digits before the base suffix, so 0x180D becomes
     * "0000180d-" followed by the suffix.
     */
    public static UUID uuidFrom16BitUuid(int shortUuid) {
        return UUID.fromString(String.format("%08x-%s", shortUuid, BluetoothConstants.INSTANCE.getBASE_UUID_SUFFIX()));
    }

    /**
     * Parses Bluetooth 128-bit, 32-bit or 16-bit UUID.
     *
     * @param uuidBytes Bytes encoding 128-bit, 32-bit or 16-bit UUID (byte arrays little-endian)
     */
    public static ParcelUuid parseUuidFrom(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }

        int length = uuidBytes.length;
        // Only the 16, 32 and 128 bit byte lengths are accepted; any other length throws.
        if (length != BluetoothConstants.INSTANCE.getUUID_BYTES_16_BIT() && length != BluetoothConstants.INSTANCE.getUUID_BYTES_32_BIT() && length != BluetoothConstants.INSTANCE.getUUID_BYTES_128_BIT()) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }

        // Construct a 128 bit UUID.
        if (length == BluetoothConstants.INSTANCE.getUUID_BYTES_128_BIT()) {
            // The bytes are little-endian, so bytes 8 to 15 hold the high half of the UUID and
            // bytes 0 to 7 hold the low half.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long msb = buf.getLong(8);
            long lsb = buf.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }

        // For 16 bit and 32 bit UUID we need to convert them to 128 bit value.
        // 128_bit_value = uuid * 2^96 + BASE_UUID
        long shortUuid;
        if (length == BluetoothConstants.INSTANCE.getUUID_BYTES_16_BIT()) {
            // Masking with 0xFF stops negative bytes from sign-extending; bytes {0x0D, 0x18} give
            // 0x180D.
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
        } else {
            shortUuid = uuidBytes[0] & 0xFF;
            shortUuid += (uuidBytes[1] & 0xFF) << 8;
            shortUuid += (uuidBytes[2] & 0xFF) << 16;
            shortUuid += (uuidBytes[3] & 0xFF) << 24;
        }
        // Shifting by 32 moves the short value into the top bits of the high half, which equals
        // uuid * 2^96 in the full 128-bit value; the low half is copied from the base.
        long msb = BluetoothConstants.INSTANCE.getBASE_UUID().getUuid().getMostSignificantBits() + (shortUuid << 32);
        long lsb = BluetoothConstants.INSTANCE.getBASE_UUID().getUuid().getLeastSignificantBits();
        return new ParcelUuid(new UUID(msb, lsb));
    }

    /**
     * Each byte becomes two upper-case hex digits, so byte -1 gives "FF", and the results are
     * joined with a space.
     */
    public static String encodeHexString(byte[] array) {
        Preconditions.INSTANCE.checkNotNull(array);
        List<String> output = new ArrayList<>();
        for (byte b : array) {
            String msg = String.format("%02X", b);
            output.add(msg);
        }
        return Lists.INSTANCE.joinList(' ', output);
    }

    public static void putIntInByteArray(byte[] targetArray, int targetStartIndex, int data, int precision) {
        Preconditions.INSTANCE.checkNotNull(precision >= 1 && precision <= 8, "Precision must be within [1, 8]");
        Preconditions.INSTANCE.checkNotNull(targetArray, "Target array cannot be null");
        // Fails when the written bytes would run past the end of the array.
        Preconditions.INSTANCE.checkArgument(targetArray.length >= (targetStartIndex + precision), "Target indices cannot fit in array");
        for (int i = 0; i < precision; i++) {
            // Writes little-endian with the lowest byte first; data 0x1234 at precision 2 writes
            // {0x34, 0x12}.
            targetArray[targetStartIndex + i] = (byte) ((data >>> (i * 8)) & 0xFF);
        }
    }

    public static long getIntFromByteArray(byte[] targetArray, int targetStartIndex, int precision) {
        Preconditions.INSTANCE.checkNotNull(targetArray, "Target array cannot be null");
        Preconditions.INSTANCE.checkArgument(targetArray.length >= (targetStartIndex + precision), "Target indices cannot fit in array");
        long value = 0;
        for (int i = 0; i < precision; i++) {
            // Reads little-endian; masking keeps each byte unsigned, so {0x34, 0x12} gives 0x1234.
            value |= ((long) targetArray[targetStartIndex + i] & 0xFF) << (i * 8);
        }
        return value;
    }

    /**
     * Gets UUID from a {@code BluetoothGattCharacteristic}.
     * <p><b>Acronyms: </b></p>
     * UUID = Universally Unique Identifier
     *
     * @param characteristic {@code BluetoothGattCharacteristic} to retrieve UUID from
     * @return UUID from the {@code BluetoothGattCharacteristic}
     */
    public static UUID getUuid(BluetoothGattCharacteristic characteristic) {
        // A null characteristic gives null instead of throwing.
        return characteristic == null ? null : characteristic.getUuid();
    }

    /**
     * Gets UUID from a {@code BluetoothGattDescriptor}.
     * <p><b>Acronyms: </b></p>
     * UUID = Universally Unique Identifier
     *
     * @param descriptor {@code BluetoothGattDescriptor} to retrieve UUID from
     * @return UUID from the {@code BluetoothGattDescriptor}
     */
    public static UUID getUuid(BluetoothGattDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getUuid();
    }

    /**
     * Convenience method to check whether 2 {@code BluetoothGattCharacteristic}s have
     * the same UUID.
     * <p><b>Acronyms: </b></p>
     * UUID = Universally Unique Identifier
     *
     * @param char1 First {@code BluetoothGattCharacteristic} to compare to
     * @param char2 Second {@code BluetoothGattCharacteristic} to compare against
     * @return {@code true} = the UUIDs of the 2 characteristics are the same
     */
    public static boolean equals(BluetoothGattCharacteristic char1, BluetoothGattCharacteristic char2) {
        UUID uuid1 = getUuid(char1);
        UUID uuid2 = getUuid(char2);
        // Two null inputs, or inputs without UUIDs, compare as false, not as equal.
        return uuid1 != null && uuid2 != null && uuid1.equals(uuid2);
    }

    /**
     * Convenience method to check whether 2 {@code BluetoothGattDescriptor}s have
     * the same UUID.
     * <p><b>Acronyms: </b></p>
     * UUID = Universally Unique Identifier
     *
     * @param descriptor1 First {@code BluetoothGattDescriptor} to compare to
     * @param descriptor2 Second {@code BluetoothGattDescriptor} to compare against
     * @return {@code true} = the UUIDs of the 2 descriptors are the same
     */
    public static boolean equals(BluetoothGattDescriptor descriptor1, BluetoothGattDescriptor descriptor2) {
        UUID uuid1 = getUuid(descriptor1);
        UUID uuid2 = getUuid(descriptor2);
        // As with characteristics, null descriptors or missing UUIDs never count as equal.
        return uuid1 != null && uuid2 != null && uuid1.equals(uuid2);
    }
}
