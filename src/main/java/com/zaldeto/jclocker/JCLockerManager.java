package com.zaldeto.jclocker;

import android.app.Activity;

import com.zaldeto.jcbaseble.BLEClient;

import java.util.UUID;

/**
 * The parking lock client: one per process. register then connect(lockId, autoReconnect) scans for the lock
 * whose id is lockId and connects to it (GattEventHandler); commands are one-byte frames written to
 * f000eff1, and the lock answers a query with a 0x03 frame.
 */
public class JCLockerManager {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /** Lock positions, as reported on f000eff2 or in bits 0-2 of a 0x03 frame. */
    public static final int LOCK_UP = 1;
    public static final int LOCK_DOWN = 2;
    public static final int LOCK_BLOCKED = 3;
    public static final int LOCK_STALLED = 4;
    public static final int LOCK_FAULT = 5;
    /** Commands the app sends. */
    public static final int COMMAND_RAISE = 0x01;
    public static final int COMMAND_LOWER = 0x02;
    static final int COMMAND_QUERY = 0x03;
    static final UUID LOCK_SERVICE = UUID.fromString("f000eff0-0451-4000-b000-000000000000");
    static final UUID COMMAND_CHARACTERISTIC = UUID.fromString("f000eff1-0451-4000-b000-000000000000");

    static JCLockerManager instance;

    final BLEClient bleClient;
    String targetId = "";
    JCLockerDevice currentDevice;
    int connState = STATE_DISCONNECTED;
    boolean autoReconnect;
    /** Bit 0 of the last f000eff3 value. */
    int stateFlag;
    private ConnectionListener connectionListener;
    private LockEventListener lockEventListener;

    private JCLockerManager(Activity activity) {
        bleClient = new BLEClient(activity, new GattEventHandler(this));
    }

    public static synchronized JCLockerManager getInstance(Activity activity) {
        if (instance == null) instance = new JCLockerManager(activity);
        return instance;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public void setLockEventListener(LockEventListener listener) {
        lockEventListener = listener;
    }

    public LockEventListener getLockEventListener() {
        return lockEventListener;
    }

    /** Takes the lock id of an order; onRegistered tells whether it is a lock's id and Bluetooth is on to reach it. */
    public void register(String lockId) {
        boolean success = lockId != null && lockId.startsWith("01") && bleClient.isEnabled();
        if (connectionListener != null) connectionListener.onRegistered(success);
    }

    /** Scans for the lock with this id and connects to it; with autoReconnect, connects again whenever it is seen after a loss. */
    public void connect(String lockId, boolean autoReconnect) {
        bleClient.disconnect();
        targetId = lockId;
        this.autoReconnect = autoReconnect;
        currentDevice = null;
        connState = STATE_DISCONNECTED;
        bleClient.startScan();
    }

    /** Asks the lock for its position and failed count. */
    public void queryLockState() {
        sendCommand(COMMAND_QUERY);
    }

    public void sendCommand(int command) {
        bleClient.write(LOCK_SERVICE, COMMAND_CHARACTERISTIC, new byte[]{(byte) command});
    }

    /** Stops scanning and closes the connection; no disconnect is reported. */
    public void disconnect() {
        bleClient.stopScan();
        bleClient.disconnect();
        currentDevice = null;
        targetId = "";
        connState = STATE_DISCONNECTED;
    }

    public interface ConnectionListener {
        void onRegistered(boolean success);

        void onDeviceFound(JCLockerDevice device);

        void onConnected(JCLockerDevice device);

        /** A lost connection or one that could not be made. */
        void onDisconnected(JCLockerDevice device, int status);
    }

    public interface LockEventListener {
        /** state: one of the LOCK_ positions. */
        void onLockState(JCLockerDevice device, int state);

        void onFailedCount(JCLockerDevice device, int count);

        /** From firmware 2.1. */
        void onGestureState(JCLockerDevice device, boolean enabled, int mode);

        void onPayload(JCLockerDevice device, int type, int count);

        void onMacUpdate(JCLockerDevice device, int mac);

        void onRssiRead(JCLockerDevice device, int rssi);
    }
}
