/*
 * Turns BLE client callbacks into locker events. Scanned devices whose id starts with "01" are
 * wrapped as JCLockerDevice, and a connect starts when the id matches manager.targetId. The
 * handler writes manager.connState, and onDeviceFound reads it back to decide whether to
 * reconnect. Connect and disconnect events reach the connection listener only for the current
 * target. Incoming characteristic data is routed either by UUID or, for target notifications, by a
 * leading command byte, and goes to the lock event listener.
 */
package com.zaldeto.jclocker;

import com.zaldeto.jcbaseble.BLEClient;
import com.zaldeto.jcbaseble.BLEUtils;
import com.zaldeto.jcbaseble.CharacteristicData;
import com.zaldeto.jcbaseble.ZALDETODevice;

class GattEventHandler implements BLEClient.Callback

{
    /**
     * Shared state holder: the callbacks read and write its currentDevice, targetId, connState,
     * autoReconnect and stateFlag fields directly.
     */
    final JCLockerManager manager;

    GattEventHandler(JCLockerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDeviceFound(ZALDETODevice device) {
        BLEUtils.log(device.toString());

        // Devices without the "01" prefix are dropped before wrapping, so they never connect and
        // never reach the listener.
        if (!device.id.startsWith("01")) {
            return;
        }

        JCLockerDevice lockerDevice = new JCLockerDevice();
        lockerDevice.name = device.name;
        lockerDevice.id = device.id;
        lockerDevice.rssi = device.rssi;
        lockerDevice.scanRecord = device.scanRecord;
        lockerDevice.firmwareVersion = device.firmwareVersion;
        lockerDevice.bleDevice = device;

        // The first sighting of the target connects it. Later sightings reconnect only when
        // autoReconnect is set and the last recorded state is disconnected, so repeated scan
        // results while connecting or connected issue no duplicate connects.
        if (lockerDevice.id.equalsIgnoreCase(manager.targetId)) {
            if (manager.currentDevice == null) {
                manager.currentDevice = lockerDevice;
                manager.bleClient.connect(manager.currentDevice.bleDevice);
                manager.connState = JCLockerManager.STATE_CONNECTING;
            } else if (manager.autoReconnect) {
                BLEUtils.log("gatt  connState " + manager.connState);
                if (manager.connState == JCLockerManager.STATE_DISCONNECTED) {
                    manager.connState = JCLockerManager.STATE_CONNECTING;
                    manager.bleClient.connect(device);
                }
            }
        }

        // Every device that passes the prefix filter is reported, whether or not it is the target.
        if (JCLockerManager.instance.getConnectionListener() != null) {
            JCLockerManager.instance.getConnectionListener().onDeviceFound(lockerDevice);
        }
    }

    @Override
    public void onConnected(ZALDETODevice device) {
        manager.connState = JCLockerManager.STATE_CONNECTED;
        // The listener is told only when a current device exists, it is still the target, and the
        // callback's device is that same device.
        if (manager.currentDevice != null && manager.targetId.equals(manager.currentDevice.id) && manager.currentDevice.id.equals(device.id)) {
            if (JCLockerManager.instance.getConnectionListener() != null) {
                JCLockerManager.instance.getConnectionListener().onConnected(manager.currentDevice);
            }
        }
    }

    @Override
    public void onRssiRead(ZALDETODevice device, int rssi) {
        if (JCLockerManager.instance.getLockEventListener() != null) {
            JCLockerManager.instance.getLockEventListener().onRssiRead(manager.currentDevice, rssi);
        }
    }

    @Override
    public void onDisconnected(ZALDETODevice device, int status) {
        manager.connState = JCLockerManager.STATE_DISCONNECTED;
        if (manager.currentDevice != null && manager.targetId.equals(manager.currentDevice.id) && manager.currentDevice.id.equals(device.id)) {
            if (JCLockerManager.instance.getConnectionListener() != null) {
                JCLockerManager.instance.getConnectionListener().onDisconnected(manager.currentDevice, status);
                // Without auto-reconnect, the session is cleared after the listener is notified,
                // so later sightings no longer match and a new target must be set.
                if (!manager.autoReconnect) {
                    manager.currentDevice = null;
                    manager.targetId = "";
                }
            }
        }
    }

    @Override
    public void onDataReceived(ZALDETODevice device, CharacteristicData characteristicData) {
        BLEUtils.log("gatt recieve" + BLEUtils.toHex(characteristicData.getValue()));
        // Data is ignored until a current device exists, because every listener call reports
        // against it.
        if (manager.currentDevice != null) {
            JCLockerManager.LockEventListener listener = JCLockerManager.instance.getLockEventListener();
            String firmware = manager.currentDevice.firmwareVersion;

            if (characteristicData.getUuid().equalsIgnoreCase("f000eff2-0451-4000-b000-000000000000")) {
                byte[] data = characteristicData.getValue();
                if (data.length > 0) {
                    if (listener != null) {
                        listener.onLockState(manager.currentDevice, data[0]);
                    }
                }
            } else if (characteristicData.getUuid().equalsIgnoreCase("f000eff3-0451-4000-b000-000000000000")) {
                byte[] data = characteristicData.getValue();
                if (data.length > 0) {
                    // Only the low bit is kept, so stateFlag is 0 or 1; for example, a first byte
                    // of 0x03 stores 1.
                    manager.stateFlag = data[0] & 0x01;
                }
            } else if (characteristicData.getUuid().equalsIgnoreCase("f000eff4-0451-4000-b000-000000000000")) {
                byte[] data = characteristicData.getValue();
                if (data.length > 0) {
                    if (listener != null) {
                        listener.onFailedCount(manager.currentDevice, data[0]);
                    }
                }
            } else if (device.id.equals(manager.targetId) && characteristicData.getType() == CharacteristicData.TYPE_NOTIFY) {
                byte[] data = characteristicData.getValue();

                if (data.length > 0) {
                    byte command = data[0];
                    if (command == 0x03) {
                        // Lock-status frames must be exactly three bytes: command, packed
                        // operation info and failed count.
                        if (data.length == 3) {
                            // bits 0-2: position, bits 3-5: gesture mode, bit 6: gesture flag
                            byte operInfo = data[1];
                            byte failedCount = data[2];
                            // Example: operInfo 0x5A gives position 0x5A & 7 = 2, gesture mode
                            // (0x5A & 0x38) >> 3 = 3 and gesture flag (0x5A & 64) >> 6 = 1.
                            int position = operInfo & 7;

                            if (listener != null) {
                                listener.onLockState(manager.currentDevice, position);
                                listener.onFailedCount(manager.currentDevice, failedCount);
                            }

                            // Gesture fields are reported only when compareVersion of the firmware
                            // against "2.1" does not return -1.
                            if (BLEUtils.compareVersion(firmware, "2.1") != -1){
                                int gesture = (operInfo & 64) >> 6;
                                int gestureMode = (operInfo & 0x38) >> 3;

                                if (listener != null) {
                                    listener.onGestureState(manager.currentDevice, gesture == 1, gestureMode);
                                }
                            }
                        }
                    } else if (command == 0x08) {
                        // Payload frames carry the type in byte 1 and the number in byte 2; frames
                        // of any other length are dropped silently.
                        if (data.length == 3) {
                            byte payloadType = data[1];
                            byte payloadNum = data[2];
                            if(listener != null){
                                listener.onPayload(manager.currentDevice, payloadType,payloadNum);
                            }
                        }
                    } else if (command == 0x0b) {
                        if (data.length == 3) {
                            // Only byte 2 is forwarded as the new MAC value; byte 1 is not read.
                            byte newMac = data[2];
                            if(listener != null){
                                listener.onMacUpdate(manager.currentDevice, newMac);
                            }
                        }
                    }
                }
            }
        }
    }
}
