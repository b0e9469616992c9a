/*
 * Test helper: the air between a StandInCard and the phone under Robolectric. It drives
 * Robolectric's Bluetooth shadows so that RxAndroidBle 1.6.0 and the app's code run unchanged:
 * - scan: each advert of the card becomes a ScanResult handed to the callbacks of the scans active
 *   on ShadowBluetoothLeScanner whose filters match (any filter, as Android does). Another way than
 *   ShadowBluetoothLeScanner.addScanResult, which only serves scans started after it and never
 *   forgets a result, while the card's advert changes (commissioned and button bits) and stops;
 * - connect: ShadowBluetoothDevice's connection interceptor gets each new BluetoothGatt; the radio
 *   offers the card's services to ShadowBluetoothGatt's discovery, allows notifications on the
 *   card's notifying characteristics, sets the link's RSSI, and lets the card call
 *   BluetoothGatt.connect() once it accepts (connectGatt alone never reports a connection);
 * - writes and descriptor writes: ShadowBluetoothGatt answers them itself, so the radio puts a relay
 *   in front of RxAndroidBle's BluetoothGattCallback that shows each write to the card before
 *   passing the answer on. Another way than ShadowBluetoothGatt.getLatestWrittenBytes, which holds
 *   only the last write and tells no one;
 * - reads and RSSI: ShadowBluetoothGatt answers from the characteristic's value and setRssi;
 * - notifications and a link the card drops: the relay calls RxAndroidBle's callback
 *   (onCharacteristicChanged, onConnectionStateChange to STATE_DISCONNECTED), as the stack would.
 */
package stubs.card;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public final class CardRadio implements StandInCard.Radio {

    /** Status of a link the peer ended (HCI 0x13, remote user terminated connection). */
    private static final int LINK_DROPPED = 0x13;

    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private Relay relay;

    private CardRadio(BluetoothDevice device) {
        this.device = device;
    }

    /** Puts the card on the air of the Robolectric Bluetooth adapter. */
    public static CardRadio attach(StandInCard card) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(card.getMacAddress());
        CardRadio radio = new CardRadio(device);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> radio.connectGatt(card, newGatt));
        card.start(radio);
        return radio;
    }

    private void connectGatt(StandInCard card, BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        Relay newRelay = new Relay(card, shadow.getGattCallback());
        shadow.setGattCallback(newRelay);
        for (BluetoothGattService service : card.getServices()) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadow.allowCharacteristicNotification(characteristic);
                }
            }
        }
        shadow.setRssi(card.getRssi());
        synchronized (this) {
            gatt = newGatt;
            relay = newRelay;
        }
        card.connectRequested(() -> {
            if (!shadow.isClosed()) {
                newGatt.connect();
            }
        });
    }

    @Override
    public void advertise(StandInCard card, byte[] scanRecord, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), rssi,
                SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : activeScans(shadowOf(scanner))) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && matches(scan.scanFilters(), result)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    @Override
    public void notify(StandInCard card, BluetoothGattCharacteristic characteristic) {
        Relay current = currentRelay();
        if (current != null) {
            current.phone.onCharacteristicChanged(current.gatt(), characteristic);
        }
    }

    @Override
    public void dropLink(StandInCard card) {
        Relay current = currentRelay();
        if (current != null) {
            current.onConnectionStateChange(current.gatt(), LINK_DROPPED, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    @Override
    public void rssiChanged(StandInCard card, int rssi) {
        BluetoothGatt current;
        synchronized (this) {
            current = gatt;
        }
        if (current != null) {
            shadowOf(current).setRssi(rssi);
        }
    }

    private synchronized Relay currentRelay() {
        return relay;
    }

    private synchronized BluetoothGatt currentGatt() {
        return gatt;
    }

    private static List<ShadowBluetoothLeScanner.ScanParams> activeScans(ShadowBluetoothLeScanner scanner) {
        // scans start and stop on RxAndroidBle's threads while the card advertises on its own
        while (true) {
            try {
                return new ArrayList<>(scanner.getActiveScans());
            } catch (ConcurrentModificationException e) {
                Thread.yield();
            }
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** Stands between the shadow and RxAndroidBle's callback: shows the card what the phone does. */
    private final class Relay extends BluetoothGattCallback {
        private final StandInCard card;
        final BluetoothGattCallback phone;

        Relay(StandInCard card, BluetoothGattCallback phone) {
            this.card = card;
            this.phone = phone;
        }

        BluetoothGatt gatt() {
            return currentGatt();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                card.onLinkUp();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                card.onLinkDown();
            }
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value,
                                         int status) {
            phone.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] written = characteristic.getValue();
            boolean accepted = card.onWrite(characteristic, written);
            phone.onCharacteristicWrite(gatt, characteristic,
                    accepted ? status : BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            phone.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            card.onDescriptorWrite(descriptor, descriptor.getValue());
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            phone.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            phone.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
            phone.onConnectionUpdated(gatt, interval, latency, timeout, status);
        }
    }
}
