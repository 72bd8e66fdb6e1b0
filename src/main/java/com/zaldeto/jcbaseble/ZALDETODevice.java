package com.zaldeto.jcbaseble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import java.util.Arrays;

/**
 * A device seen by the scan. Its manufacturer-specific data carries the device id (bytes 0-5, read as hex)
 * and the firmware version (bytes 6 and 7: major, minor); a device without them has an empty id.
 */
public class ZALDETODevice {
    public String name;
    public String id;
    public int rssi;
    public byte[] scanRecord;
    public String firmwareVersion;
    final BluetoothDevice device;

    ZALDETODevice(ScanResult result) {
        device = result.getDevice();
        rssi = result.getRssi();
        ScanRecord record = result.getScanRecord();
        name = record == null ? null : record.getDeviceName();
        scanRecord = record == null ? null : record.getBytes();
        SparseArray<byte[]> data = record == null ? null : record.getManufacturerSpecificData();
        byte[] info = data != null && data.size() > 0 ? data.valueAt(0) : new byte[0];
        id = info.length >= 6 ? BLEUtils.toHex(Arrays.copyOf(info, 6)) : "";
        firmwareVersion = info.length >= 8 ? info[6] + "." + info[7] : "";
    }

    @Override
    public String toString() {
        return "ZALDETODevice{name=" + name + ", id=" + id + ", rssi=" + rssi + ", firmware=" + firmwareVersion + "}";
    }
}
