/*
 * Runs one LE scan and one GATT connection at a time for a single Callback. Scan hits become
 * ZALDETODevice objects, and connect replaces any earlier connection. GATT callbacks post to the
 * main handler, which drops results from any gatt other than the current one. Writes and the setup
 * steps after service discovery go through a queue: next starts an operation, its completion
 * callback calls next again, and busy marks an operation in flight.
 */
package com.zaldeto.jcbaseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

/**
 * Scans with the Bluetooth LE scanner and keeps one GATT connection. Every callback arrives on the main
 * thread. After service discovery, notifications are turned on for every notifying characteristic and the
 * RSSI is read once; GATT operations run one at a time, each after the previous one completed.
 */
public class BLEClient {

    public interface Callback {
        void onDeviceFound(ZALDETODevice device);

        void onConnected(ZALDETODevice device);

        void onRssiRead(ZALDETODevice device, int rssi);

        void onDisconnected(ZALDETODevice device, int status);

        void onDataReceived(ZALDETODevice device, CharacteristicData data);
    }

    private interface Operation {
        boolean run(BluetoothGatt gatt);
    }

    /**
     * The standard Client Characteristic Configuration descriptor UUID, written here to turn
     * notifications on.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Queue<Operation> operations = new ArrayDeque<>();
    /**
     * True while a started operation waits for its completion callback; enqueue starts an
     * operation directly only when this is false.
     */
    private boolean busy;
    private BluetoothLeScanner scanner;
    /**
     * The current connection; posted callbacks compare against it to ignore a gatt that was closed
     * or replaced.
     */
    private BluetoothGatt gatt;
    private ZALDETODevice device;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Every result is reported, including repeat sightings of the same device.
            callback.onDeviceFound(new ZALDETODevice(result));
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Posted so that state handling runs on the main thread, the same thread that works
            // the queue.
            main.post(() -> onStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> onServices(g, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Older platform versions call this form; it passes the characteristic's current value
            // on to the three-argument form, so both end in the same handler.
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            main.post(() -> {
                // Only the current connection's notifications reach the callback, tagged
                // TYPE_NOTIFY.
                if (g == gatt) callback.onDataReceived(device, new CharacteristicData(c.getUuid().toString(), value, CharacteristicData.TYPE_NOTIFY));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // A finished write, whatever its status, frees the queue for the next operation.
            main.post(BLEClient.this::next);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // A finished descriptor write, whatever its status, lets the next queued operation
            // start.
            main.post(BLEClient.this::next);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            main.post(() -> {
                // The RSSI is reported only for the current connection, but next runs either way
                // and moves the queue on.
                if (g == gatt) callback.onRssiRead(device, rssi);
                next();
            });
        }
    };

    public BLEClient(Context context, Callback callback) {
        // Keeps the application context, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** Whether Bluetooth is there and on. */
    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean startScan() {
        stopScan();
        // No scanner is taken while Bluetooth is off, so the call then returns false.
        scanner = isEnabled() ? BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
        // A null filter list reports every advertiser, and low-latency mode scans with the highest
        // duty cycle.
        if (scanner != null) scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        return scanner != null;
    }

    public void stopScan() {
        // With Bluetooth off the system has already ended the scan.
        if (scanner != null && isEnabled()) scanner.stopScan(scanCallback);
        // Dropped even when stopScan was skipped, so the next startScan fetches a fresh scanner.
        scanner = null;
    }

    public void connect(ZALDETODevice target) {
        // Closes any current connection first, with no disconnect report, so at most one gatt is
        // open.
        disconnect();
        device = target;
        // autoConnect false asks for a direct connection attempt; the outcome arrives in
        // onConnectionStateChange.
        gatt = target.device.connectGatt(context, false, gattCallback);
    }

    /** Closes the connection without reporting it. */
    public void disconnect() {
        BluetoothGatt g = gatt;
        // Cleared before closing so that callbacks still posted for g fail the g != gatt checks.
        gatt = null;
        operations.clear();
        // Reset along with the queue so the next connection's first enqueue starts at once.
        busy = false;
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    /** Queues a write; false when not connected or the characteristic is not there. */
    public boolean write(UUID service, UUID characteristic, byte[] value) {
        BluetoothGattService s = gatt == null ? null : gatt.getService(service);
        BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(characteristic);
        if (c == null) return false;
        // setValue and writeCharacteristic wait inside the operation, so a queued write stores its
        // value only when its turn comes; a false from either one makes next skip it.
        enqueue(g -> c.setValue(value) && g.writeCharacteristic(c));
        return true;
    }

    private void onStateChange(BluetoothGatt g, int status, int newState) {
        // Events for a closed or replaced connection are dropped.
        if (g != gatt) return;
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            // On a successful connection, service discovery runs next, and onConnected is reported
            // only after it.
            g.discoverServices();
            return;
        }
        // A failed connection and a lost one both end here.
        disconnect();
        // device still names the lost target here, because disconnect clears gatt but not device.
        callback.onDisconnected(device, status);
    }

    private void onServices(BluetoothGatt g, int status) {
        if (g != gatt) return;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // Disconnects without closing; the state change that follows passes the g == gatt
            // check, then closes the gatt and reports onDisconnected.
            g.disconnect();
            return;
        }
        for (BluetoothGattService s : g.getServices()) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                // Only characteristics that can notify and have the configuration descriptor are
                // set up; a read-only characteristic, for example, is skipped.
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 || d == null) continue;
                // The local subscription takes effect at once; the descriptor write that informs
                // the device is queued, since Android allows only one pending GATT operation.
                g.setCharacteristicNotification(c, true);
                enqueue(x -> d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) && x.writeDescriptor(d));
            }
        }
        // Queued behind every descriptor write, so the RSSI is read once the notifications are set
        // up.
        enqueue(BluetoothGatt::readRemoteRssi);
        // Reported right away, while the queued writes may still be pending.
        callback.onConnected(device);
    }

    private void enqueue(Operation operation) {
        operations.add(operation);
        // Starts the operation at once when idle; otherwise the running operation's completion
        // callback reaches it through next.
        if (!busy) next();
    }

    private void next() {
        Operation operation = operations.poll();
        // Stays true while an operation is in flight and becomes false only when the queue is
        // empty.
        busy = operation != null;
        // An operation that could not start has no completion callback: go on to the next one.
        if (operation != null && (gatt == null || !operation.run(gatt))) next();
    }
}
