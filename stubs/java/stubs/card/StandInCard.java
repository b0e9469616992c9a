/*
 * Stand-in for the Safedome tracker card, a Bluetooth LE device that can't be had here. It is the
 * device side only: what the card advertises, its GATT database (real android.bluetooth service,
 * characteristic and descriptor objects holding the card's values) and how it reacts to what the
 * phone writes. It talks to the phone through a Radio; under Robolectric the test helper
 * stubs.card.CardRadio (src/test/java) is that radio: it hands the adverts to the scans that
 * RxAndroidBle starts on ShadowBluetoothLeScanner, answers connectGatt through ShadowBluetoothDevice's
 * connection interceptor, offers the services to ShadowBluetoothGatt's discovery, and passes the
 * phone's writes, descriptor writes and the card's notifications between the card and RxAndroidBle's
 * own BluetoothGattCallback. The app's code and RxAndroidBle run unchanged.
 *
 * What the card does (the contract the app's code expects of it):
 * - advertises every ADVERTISING_INTERVAL_MS while powered, in range and not linked: flags, and
 *   manufacturer data of company 17997 (0x464D) whose first byte holds COMMISSIONED (0x01, the
 *   commissioned flag of its settings block) and BUTTON_PRESSED (0x02, for BUTTON_ADVERTISE_MS after
 *   pressButton()); the phone measures the card's rssi;
 * - battery level 0x2A19 (service 0x180F): read and notify, one byte 0..100;
 * - firmware revision 0x2A26 and PnP id 0x2A50 (service 0x180A): read; the PnP id is the standard
 *   7 bytes (source, vendor, product, version, little-endian);
 * - alert level 0x2A06 (service 0x1802): a write of 0x02 rings the card, 0x00 stops it; the button
 *   press is notified on it while the phone has enabled its notifications;
 * - in service 0xAAA0: turn off 0x2A15 (a write of 0x01 drops the link and powers the card off),
 *   the settings block 0x2A30 (read and write: the card keeps the 16 bytes written and advertises
 *   their commissioned flag, byte 0 bit 0) and the connection parameters 0x2A31 (kept as written);
 * - the firmware update service 0xFEF5 (SUOTA): MEM_DEV 0x13000000 starts an update (status 0x10,
 *   image started), PATCH_LEN sets the block length, PATCH_DATA bytes fill the block and a full
 *   block is answered with a status notification 0x02 (done); MEM_DEV 0xFE000000 ends the image
 *   (status 0x02 when the XOR of the image bytes equals the CRC byte that follows them, else 0x04);
 *   MEM_DEV 0xFD000000 reboots the card into the received image: it drops the link and comes back
 *   after REBOOT_MS reporting the image's version. Images for the stand-in are made by
 *   firmwareImage(version, size): "SDFW", the version in UTF-8, a 0 byte, then filler bytes.
 * Notifications go out only while the phone has enabled them (CCCD 0x2902 written with 01 00); the
 * card forgets them when the link drops, as a card without bonding does.
 *
 * The SD mini (Kind.SD_MINI) is the smaller tag the code also serves: it advertises the 16-bit
 * service 0xFFE0 instead of manufacturer data, and holds the battery level 0x2A19 (read), the alert
 * level 0x2A06 in service 0x1802 (write: 0x02 rings, 0x00 stops, 0x03 / 0x04 switch its own
 * disconnect alert on / off, 0x05 turns it off) and the key press 0xFFE1 in service 0xFFE0
 * (notify: the button). It has no firmware, PnP id, settings or update service.
 *
 * refuseWrites(uuid) makes the card answer the phone's writes to that characteristic with an ATT
 * error (write not permitted) and keep its value, for the error paths of the phone's code.
 */
package stubs.card;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StandInCard {

    /**
     * What the card needs of the air between it and the phone.
     */
    public interface Radio {
        /** One advertising packet: the scan record bytes as sent on the air, at the given rssi. */
        void advertise(StandInCard card, byte[] scanRecord, int rssi);

        /** A notification of the characteristic, whose value the card has just set. */
        void notify(StandInCard card, BluetoothGattCharacteristic characteristic);

        /** The card drops the link (power off, reboot, out of range). */
        void dropLink(StandInCard card);

        /** The signal strength the phone measures on the link changed. */
        void rssiChanged(StandInCard card, int rssi);
    }

    public enum Kind { SAFEDOME, SD_MINI }

    public static final int MANUFACTURER_ID = 17997;
    public static final byte COMMISSIONED = 0x01;
    public static final byte BUTTON_PRESSED = 0x02;

    public static final long ADVERTISING_INTERVAL_MS = 250;
    public static final long BUTTON_ADVERTISE_MS = 30000;
    public static final long REBOOT_MS = 500;
    /** How long the card takes to answer a finished firmware block or image, or to act on a command. */
    public static final long STATUS_DELAY_MS = 50;

    public static final UUID BATTERY_SERVICE = uuid16(0x180F);
    public static final UUID BATTERY_LEVEL = uuid16(0x2A19);
    public static final UUID DEVICE_INFORMATION_SERVICE = uuid16(0x180A);
    public static final UUID FIRMWARE_REVISION = uuid16(0x2A26);
    public static final UUID PNP_ID = uuid16(0x2A50);
    public static final UUID IMMEDIATE_ALERT_SERVICE = uuid16(0x1802);
    public static final UUID ALERT_LEVEL = uuid16(0x2A06);
    public static final UUID SAFEDOME_SERVICE = uuid16(0xAAA0);
    public static final UUID TURN_OFF = uuid16(0x2A15);
    public static final UUID SETTINGS = uuid16(0x2A30);
    public static final UUID CONNECTION_PARAMETERS = uuid16(0x2A31);
    public static final UUID SUOTA_SERVICE = uuid16(0xFEF5);
    public static final UUID SUOTA_MEM_DEV = UUID.fromString("8082CAA8-41A6-4021-91C6-56F9B954CC34");
    public static final UUID SUOTA_GPIO_MAP = UUID.fromString("724249F0-5EC3-4B5F-8804-42345AF08651");
    public static final UUID SUOTA_MEM_INFO = UUID.fromString("6C53DB25-47A1-45FE-A022-7C92FB334FD4");
    public static final UUID SUOTA_PATCH_LEN = UUID.fromString("9D84B9A3-000C-49D8-9183-855B673FDA31");
    public static final UUID SUOTA_PATCH_DATA = UUID.fromString("457871E8-D516-4CA1-9116-57D0B17B9CB2");
    public static final UUID SUOTA_SERV_STATUS = UUID.fromString("5F78DF94-798C-46F5-990A-B3EB6A065C88");
    public static final UUID KEY_PRESS_SERVICE = uuid16(0xFFE0);
    public static final UUID KEY_PRESS = uuid16(0xFFE1);
    public static final UUID CCCD = uuid16(0x2902);

    /** PnP ids of the card types, as the app reads them (hex of the 7 bytes). */
    public static final String PNP_CLASSIC = "01D20080050001";
    public static final String PNP_RECHARGE = "01D20085050001";
    public static final String PNP_PEBBLE = "01D20085250001";

    private static final byte STATUS_IMG_STARTED = 0x10;
    private static final byte STATUS_CMP_OK = 0x02;
    private static final byte STATUS_CRC_ERR = 0x04;

    private final String macAddress;
    private final Kind kind;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic battery;
    private final BluetoothGattCharacteristic firmware;
    private final BluetoothGattCharacteristic pnpId;
    private final BluetoothGattCharacteristic alertLevel;
    private final BluetoothGattCharacteristic settings;
    private final BluetoothGattCharacteristic connectionParameters;
    private final BluetoothGattCharacteristic suotaStatus;
    private final BluetoothGattCharacteristic keyPress;
    private final ScheduledExecutorService clock;

    private Radio radio;
    private boolean poweredOn = true;
    private boolean inRange = true;
    private boolean rebooting;
    private boolean linked;
    private int rssi = -50;
    private long buttonPressedUntil;
    private byte ringLevel;
    /** The settings block as the card holds it (the characteristic shows the phone the same bytes). */
    private byte[] settingsBlock = {0, 0, 0, 0, 0, 0x50, 0, 0x50, 0, 1, 0, 0x08, 0x08, 0x08, 0x08, 100};
    private String firmwareVersion = "1.0.0";
    private final Set<UUID> notifying = new HashSet<>();
    private final Set<UUID> refused = new HashSet<>();
    private boolean disconnectAlert;
    private final List<byte[]> connectionParameterWrites = new ArrayList<>();
    private Runnable pendingConnect;
    // firmware update
    private ByteArrayOutputStream received;
    private int patchLength;
    private int blockBytes;
    private byte[] installedImage;
    private byte[] pendingImage;

    public StandInCard(String macAddress) {
        this(macAddress, Kind.SAFEDOME);
    }

    public StandInCard(String macAddress, Kind kind) {
        this.macAddress = macAddress;
        this.kind = kind;
        battery = characteristic(BATTERY_LEVEL, true, false, kind == Kind.SAFEDOME);
        battery.setValue(new byte[]{100});
        services.add(service(BATTERY_SERVICE, battery));
        keyPress = characteristic(KEY_PRESS, false, false, true);

        firmware = characteristic(FIRMWARE_REVISION, true, false, false);
        firmware.setValue(firmwareVersion.getBytes(StandardCharsets.UTF_8));
        pnpId = characteristic(PNP_ID, true, false, false);
        pnpId.setValue(hex(PNP_CLASSIC));
        services.add(service(DEVICE_INFORMATION_SERVICE, firmware, pnpId));

        alertLevel = characteristic(ALERT_LEVEL, false, true, kind == Kind.SAFEDOME);
        alertLevel.setValue(new byte[]{0});
        services.add(service(IMMEDIATE_ALERT_SERVICE, alertLevel));
        if (kind == Kind.SD_MINI) {
            services.add(service(KEY_PRESS_SERVICE, keyPress));
        }

        BluetoothGattCharacteristic turnOff = characteristic(TURN_OFF, false, true, false);
        settings = characteristic(SETTINGS, true, true, false);
        // the factory settings: not commissioned
        settings.setValue(settingsBlock.clone());
        connectionParameters = characteristic(CONNECTION_PARAMETERS, true, true, false);
        connectionParameters.setValue(new byte[8]);
        if (kind == Kind.SAFEDOME) {
            services.add(service(SAFEDOME_SERVICE, turnOff, settings, connectionParameters));
        }

        suotaStatus = characteristic(SUOTA_SERV_STATUS, true, false, true);
        suotaStatus.setValue(new byte[]{0});
        BluetoothGattCharacteristic memInfo = characteristic(SUOTA_MEM_INFO, true, false, false);
        memInfo.setValue(new byte[4]);
        if (kind == Kind.SAFEDOME) services.add(service(SUOTA_SERVICE,
                characteristic(SUOTA_MEM_DEV, true, true, false),
                characteristic(SUOTA_GPIO_MAP, true, true, false),
                memInfo,
                characteristic(SUOTA_PATCH_LEN, true, true, false),
                characteristic(SUOTA_PATCH_DATA, true, true, false),
                suotaStatus));

        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "card " + macAddress);
            t.setDaemon(true);
            return t;
        });
    }

    /** Puts the card on the air: from now on it advertises through the radio. */
    public void start(Radio radio) {
        this.radio = radio;
        clock.scheduleAtFixedRate(this::advertise, 0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /** Takes the card off the air for good. */
    public void stop() {
        clock.shutdownNow();
    }

    public String getMacAddress() {
        return macAddress;
    }

    // ---------------------------------------------------------------- what a person does with the card

    /** Presses the card's button: it advertises BUTTON_PRESSED for a while and notifies a linked phone. */
    public void pressButton() {
        synchronized (this) {
            buttonPressedUntil = System.currentTimeMillis() + BUTTON_ADVERTISE_MS;
        }
        clock.execute(() -> {
            BluetoothGattCharacteristic button = kind == Kind.SAFEDOME ? alertLevel : keyPress;
            if (canNotify(button.getUuid())) {
                button.setValue(new byte[]{1});
                radio.notify(this, button);
            }
        });
    }

    /** Switches the card on again after it was turned off. */
    public void powerOn() {
        synchronized (this) {
            poweredOn = true;
        }
        clock.execute(this::runPendingConnect);
    }

    /** Carries the card out of the phone's range (the link drops) or back into it. */
    public void setInRange(boolean inRange) {
        boolean drop;
        synchronized (this) {
            drop = this.inRange && !inRange && linked;
            this.inRange = inRange;
        }
        clock.execute(drop ? () -> radio.dropLink(this) : this::runPendingConnect);
    }

    /** The signal strength the phone measures, in adverts and on the link. */
    public void setRssi(int rssi) {
        synchronized (this) {
            this.rssi = rssi;
        }
        clock.execute(() -> radio.rssiChanged(this, rssi));
    }

    /** The battery level, 0..100; a phone that asked for it is notified. */
    public void setBatteryLevel(int level) {
        clock.execute(() -> {
            battery.setValue(new byte[]{(byte) level});
            if (canNotify(BATTERY_LEVEL)) {
                radio.notify(this, battery);
            }
        });
    }

    public void setFirmwareVersion(String version) {
        synchronized (this) {
            firmwareVersion = version;
            firmware.setValue(version.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The card's PnP id, as the hex of its 7 bytes (PNP_CLASSIC, PNP_RECHARGE, PNP_PEBBLE, ...). */
    public void setPnpId(String hex) {
        pnpId.setValue(hex(hex));
    }

    /** The settings block as an earlier phone left it (16 bytes, see the header). */
    public synchronized void setSettings(byte[] block) {
        settingsBlock = block.clone();
        settings.setValue(block.clone());
    }

    /** From now on the card answers writes to this characteristic with an ATT error. */
    public synchronized void refuseWrites(UUID characteristic) {
        refused.add(characteristic);
    }

    // ---------------------------------------------------------------- what can be seen of the card

    public synchronized boolean isPoweredOn() {
        return poweredOn;
    }

    public synchronized boolean isLinked() {
        return linked;
    }

    public synchronized boolean isRinging() {
        return ringLevel == 1 || ringLevel == 2;
    }

    /** The SD mini's own disconnect alert (switched by the phone with 0x03 / 0x04). */
    public synchronized boolean isDisconnectAlertOn() {
        return disconnectAlert;
    }

    public synchronized boolean isCommissioned() {
        return (settingsBlock[0] & COMMISSIONED) != 0;
    }

    public synchronized byte[] getSettings() {
        return settingsBlock.clone();
    }

    /** Every connection parameter block the phone wrote, oldest first. */
    public synchronized List<byte[]> getConnectionParameterWrites() {
        return new ArrayList<>(connectionParameterWrites);
    }

    public synchronized String getFirmwareVersion() {
        return firmwareVersion;
    }

    /** The image the card runs after a firmware update, or null. */
    public synchronized byte[] getInstalledImage() {
        return installedImage;
    }

    public synchronized int getRssi() {
        return rssi;
    }

    /** A firmware image for the stand-in: "SDFW", the version, a 0 byte, filler up to size bytes. */
    public static byte[] firmwareImage(String version, int size) {
        byte[] head = ("SDFW" + version + "\0").getBytes(StandardCharsets.UTF_8);
        byte[] image = Arrays.copyOf(head, Math.max(size, head.length));
        for (int i = head.length; i < image.length; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
        return image;
    }

    // ---------------------------------------------------------------- the radio's side

    /** The card's GATT database, as the phone discovers it. */
    public List<BluetoothGattService> getServices() {
        return services;
    }

    /** A phone asks to connect: the card accepts when it is on, in range and not rebooting. */
    public void connectRequested(Runnable connect) {
        clock.execute(() -> {
            synchronized (this) {
                pendingConnect = connect;
            }
            runPendingConnect();
        });
    }

    public void onLinkUp() {
        synchronized (this) {
            linked = true;
        }
    }

    public void onLinkDown() {
        synchronized (this) {
            linked = false;
            notifying.clear();
        }
    }

    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, byte[] value) {
        if (CCCD.equals(descriptor.getUuid()) && value != null && value.length > 0) {
            synchronized (this) {
                UUID characteristic = descriptor.getCharacteristic().getUuid();
                if ((value[0] & 0x03) != 0) {
                    notifying.add(characteristic);
                } else {
                    notifying.remove(characteristic);
                }
            }
        }
    }

    /**
     * The phone wrote value to the characteristic; the characteristic already holds it. Returns
     * false when the card refuses the write (a refused settings block is put back).
     */
    public boolean onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        UUID uuid = characteristic.getUuid();
        synchronized (this) {
            if (refused.contains(uuid)) {
                if (SETTINGS.equals(uuid)) {
                    characteristic.setValue(settingsBlock);
                }
                return false;
            }
            if (SETTINGS.equals(uuid)) {
                settingsBlock = value.clone();
            }
            if (ALERT_LEVEL.equals(uuid) && kind == Kind.SD_MINI && (value[0] == 3 || value[0] == 4)) {
                disconnectAlert = value[0] == 3;
            } else if (ALERT_LEVEL.equals(uuid) && kind == Kind.SD_MINI && value[0] == 5) {
                poweredOn = false;
                ringLevel = 0;
                afterAnswer(() -> radio.dropLink(this));
            } else if (ALERT_LEVEL.equals(uuid)) {
                ringLevel = value[0];
            } else if (CONNECTION_PARAMETERS.equals(uuid)) {
                connectionParameterWrites.add(value.clone());
            } else if (SUOTA_PATCH_LEN.equals(uuid)) {
                patchLength = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
                blockBytes = 0;
            }
        }
        if (TURN_OFF.equals(uuid) && value[0] == 1) {
            synchronized (this) {
                poweredOn = false;
            }
            afterAnswer(() -> radio.dropLink(this));
        } else if (SUOTA_MEM_DEV.equals(uuid)) {
            memoryDevice(value[3] & 0xFF);
        } else if (SUOTA_PATCH_DATA.equals(uuid)) {
            patchData(value);
        }
        return true;
    }

    // ---------------------------------------------------------------- the card's own work

    private synchronized byte[] scanRecord() {
        if (kind == Kind.SD_MINI) {
            return new byte[]{
                    2, 0x01, 0x06,                                  // flags: LE general discoverable
                    3, 0x03, (byte) 0xE0, (byte) 0xFF               // complete list of 16-bit services: 0xFFE0
            };
        }
        byte flags = 0;
        if ((settingsBlock[0] & COMMISSIONED) != 0) {
            flags |= COMMISSIONED;
        }
        if (System.currentTimeMillis() < buttonPressedUntil) {
            flags |= BUTTON_PRESSED;
        }
        return new byte[]{
                2, 0x01, 0x06,                                  // flags: LE general discoverable
                4, (byte) 0xFF, (byte) (MANUFACTURER_ID & 0xFF), (byte) (MANUFACTURER_ID >> 8), flags
        };
    }

    private void advertise() {
        byte[] record;
        int level;
        synchronized (this) {
            if (!poweredOn || !inRange || rebooting || linked) {
                return;
            }
            record = scanRecord();
            level = rssi;
        }
        try {
            radio.advertise(this, record, level);
        } catch (RuntimeException e) {
            // a scan that stops while the advert is delivered; the next advert goes to the others
        }
    }

    private void runPendingConnect() {
        Runnable connect;
        synchronized (this) {
            if (pendingConnect == null || !poweredOn || !inRange || rebooting || linked) {
                return;
            }
            connect = pendingConnect;
            pendingConnect = null;
        }
        connect.run();
    }

    private synchronized boolean canNotify(UUID characteristic) {
        return linked && notifying.contains(characteristic);
    }

    private void memoryDevice(int command) {
        if (command == 0x13) {
            synchronized (this) {
                received = new ByteArrayOutputStream();
                patchLength = 0;
                blockBytes = 0;
                suotaStatus.setValue(new byte[]{STATUS_IMG_STARTED});
            }
        } else if (command == 0xFE) {
            byte status;
            synchronized (this) {
                byte[] bytes = received == null ? new byte[0] : received.toByteArray();
                byte xor = 0;
                for (byte b : bytes) {
                    xor ^= b;
                }
                // the last byte is the CRC of the image before it, so all bytes XOR to 0
                status = bytes.length > 1 && xor == 0 ? STATUS_CMP_OK : STATUS_CRC_ERR;
                pendingImage = status == STATUS_CMP_OK ? Arrays.copyOf(bytes, bytes.length - 1) : null;
            }
            sendStatus(status);
        } else if (command == 0xFD) {
            afterAnswer(() -> {
                synchronized (this) {
                    rebooting = true;
                }
                radio.dropLink(this);
                clock.schedule(this::finishReboot, REBOOT_MS, TimeUnit.MILLISECONDS);
            });
        }
    }

    private void finishReboot() {
        synchronized (this) {
            if (pendingImage != null) {
                installedImage = pendingImage;
                pendingImage = null;
                String version = imageVersion(installedImage);
                if (version != null) {
                    setFirmwareVersion(version);
                }
            }
            rebooting = false;
        }
        runPendingConnect();
    }

    private void patchData(byte[] value) {
        boolean blockDone;
        synchronized (this) {
            if (received == null) {
                return;
            }
            received.write(value, 0, value.length);
            blockBytes += value.length;
            blockDone = patchLength > 0 && blockBytes >= patchLength;
            if (blockDone) {
                blockBytes = 0;
            }
        }
        if (blockDone) {
            sendStatus(STATUS_CMP_OK);
        }
    }

    /** The card acts on a write only after it has answered it. */
    private void afterAnswer(Runnable action) {
        clock.schedule(action, STATUS_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void sendStatus(byte status) {
        clock.schedule(() -> {
            suotaStatus.setValue(new byte[]{status});
            if (canNotify(SUOTA_SERV_STATUS)) {
                radio.notify(this, suotaStatus);
            }
        }, STATUS_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private static String imageVersion(byte[] image) {
        if (image.length < 5 || !new String(image, 0, 4, StandardCharsets.UTF_8).equals("SDFW")) {
            return null;
        }
        int end = 4;
        while (end < image.length && image[end] != 0) {
            end++;
        }
        return new String(image, 4, end - 4, StandardCharsets.UTF_8);
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, boolean read, boolean write, boolean notify) {
        int properties = (read ? BluetoothGattCharacteristic.PROPERTY_READ : 0)
                | (write ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0)
                | (notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0);
        int permissions = (read ? BluetoothGattCharacteristic.PERMISSION_READ : 0)
                | (write ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
        if (notify) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private static UUID uuid16(int uuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid));
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
