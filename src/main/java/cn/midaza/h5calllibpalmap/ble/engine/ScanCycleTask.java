package cn.midaza.h5calllibpalmap.ble.engine;

class ScanCycleTask implements Runnable {
  final BluetoothBeaconScanner.ScanHandler handler;
  final BluetoothBeaconScanner scanner;

  ScanCycleTask(BluetoothBeaconScanner.ScanHandler handler, BluetoothBeaconScanner scanner) {
    this.handler = handler;
    this.scanner = scanner;
  }

  @Override
  public void run() {
    // Results found while paused or with no listener are discarded. The listener gets the live
    // Vector, which is cleared right after, so it must copy anything it keeps. Its lock keeps the
    // Bluetooth thread from adding in between.
    synchronized (scanner.beacons) {
      if (!scanner.paused && scanner.listener != null) scanner.listener.onBeaconsFound(scanner.beacons);
      scanner.beacons.clear();
    }
    // The task reschedules itself, so a cycle runs every 1000 ms until stop removes the pending
    // message.
    scanner.scheduleScan(1000);
  }
}
