/*
 * Receives each raw advertisement from the Bluetooth adapter and parses it. Only iBeacons with the
 * scanner's uuid and an estimated accuracy no greater than 10 are kept, and each is added as a
 * BeaconInfo to the scanner's shared Vector.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import cn.midaza.h5calllibpalmap.ble.BeaconInfo;

/**
 * 原生扫描的回调
 *
 */
class BeaconLeScanCallback implements BluetoothAdapter.LeScanCallback {
  final BluetoothBeaconScanner scanner;

  BeaconLeScanCallback(BluetoothBeaconScanner scanner) {
    this.scanner = scanner;
  }

    /**
     * 解析Beacon设备的Byte[]，判断是否为目标设备的信息
     *
     * @param bluetoothDevice
     * @param rssi         接收信号强度指示
     * @param bytes        发现设备的Byte数组
     */
    @Override
    public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, byte[] bytes) {
        final Beacon beacon = BeaconParser.parse(bluetoothDevice, rssi, bytes);
        // The uuid test ignores case because the parsed uuid is lowercase while the scanner's may
        // be uppercase. Major and minor are not checked here, and an rssi of 0 gives accuracy -1,
        // which passes.
        if (beacon == null || beacon.getProximityUuid() == null
                || !beacon.getProximityUuid().equalsIgnoreCase(scanner.proximityUuid)
                || beacon.getAccuracy() > 10) return;
        BeaconInfo info = new BeaconInfo();
        info.minor = beacon.getMinor();
        info.major = beacon.getMajor();
        info.uuid = beacon.getProximityUuid();
        info.rssi = beacon.getRssi();
        info.accuracy = (float) beacon.getAccuracy();
        scanner.beacons.add(info);
    }
}
