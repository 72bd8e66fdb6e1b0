package cn.midaza.h5calllibpalmap.ble.engine;

class ResultFlushTask implements Runnable {
  final FallbackBeaconScanner scanner;

  ResultFlushTask(FallbackBeaconScanner scanner) {
    this.scanner = scanner;
  }

  @Override
  public void run() {
    // Results are dropped while paused or when there is no listener. The listener gets the live
    // list, which is cleared right after. The Vector's lock keeps the scan thread from adding in
    // between.
    synchronized (scanner.beacons) {
      if (!scanner.paused && scanner.listener != null) scanner.listener.onBeaconsFound(scanner.beacons);
      scanner.beacons.clear();
    }
  }
}
