/*
 * Reacts to Bluetooth adapter state broadcasts by setting the scanner's paused flag and then
 * pausing or resuming its scan.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙开关监听：关闭时挂起扫描，打开时恢复扫描
 */
class BluetoothStateReceiver extends BroadcastReceiver {
  final BaseBeaconScanner scanner;

  BluetoothStateReceiver(BaseBeaconScanner scanner) {
    this.scanner = scanner;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extra reads as ERROR and matches neither branch, so the intent is ignored;
    // STATE_TURNING_ON is ignored too, so scanning resumes only at STATE_ON.
    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
    if (state == BluetoothAdapter.STATE_ON) {
      scanner.paused = false;
      scanner.resumeScanning();
    } else if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
      scanner.paused = true;
      scanner.pauseScanning();
    }
  }
}
