/*
 * Scans with the system LE scanner and caches each matching beacon as a BeaconInfo entry; every
 * second ResultFlushTask runs on the inherited handler to pass them on. startScan reads uuid,
 * major and minor from JSON, stops any earlier scan and starts scanning if Bluetooth is on.
 * pauseScanning and resumeScanning, which BluetoothStateReceiver also calls, drop or create the
 * scanner, while the running flag decides whether a resume may start one.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import cn.midaza.h5calllibpalmap.ble.BeaconInfo;
import cn.midaza.h5calllibpalmap.ble.BeaconScanner.BeaconScanListener;

import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 使用{@link BluetoothLeScanner}的BeaconScanner
 * 扫描到的Beacon缓存起来，每秒由{@link ResultFlushTask}在主线程通知出去
 */
public class FallbackBeaconScanner extends BaseBeaconScanner {
  /**
   * beacon扫描结果的回调对象
   */
  BeaconScanListener listener;
  /**
   * 周围的Beacon设备集合
   */
  final List<BeaconInfo> beacons = new Vector<BeaconInfo>();
  /**
   * 当前使用的扫描器，未扫描时为空
   */
  private BluetoothLeScanner leScanner;

  private final ScanCallback scanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      // A result without a scan record has no advertisement bytes to parse, so it is skipped.
      if (result.getScanRecord() == null) return;
      // Same rule as the native scanner: the configured uuid, accuracy at most 10.
      Beacon beacon = BeaconParser.parse(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
      // The uuid comparison ignores case; an accuracy of 12.5 is dropped and one of 10.0 is kept.
      // major and minor are not checked here.
      if (beacon == null || !beacon.getProximityUuid().equalsIgnoreCase(proximityUuid) || beacon.getAccuracy() > 10) return;
      BeaconInfo info = new BeaconInfo();
      info.minor = beacon.getMinor();
      info.major = beacon.getMajor();
      info.uuid = beacon.getProximityUuid();
      info.rssi = beacon.getRssi();
      info.accuracy = (float) beacon.getAccuracy();
      // Each result adds an entry, so a beacon seen several times adds several entries.
      beacons.add(info);
    }
  };

  /**
   * 每秒通知一次扫描结果
   */
  private final Runnable flushCycle = new Runnable() {
    @Override
    public void run() {
      new ResultFlushTask(FallbackBeaconScanner.this).run();
      // Re-posts itself after each flush, so the single post from startScan starts a repeating
      // one-second cycle.
      handler.postDelayed(this, 1000);
    }
  };

  public FallbackBeaconScanner(Context context) {
    super(context);
  }

  @Override
  public void setOnBeaconScanListener(final BeaconScanListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean startScan(final String defaultJson) {
    // Ends any earlier scan and clears the cached beacons before the new settings apply, so
    // repeated calls do not stack scans.
    stop();
    try {
      JSONObject json = new JSONObject(defaultJson);
      proximityUuid = json.optString("uuid");
      // A missing or empty uuid falls back to this fixed default.
      if (TextUtils.isEmpty(proximityUuid)) proximityUuid = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
      // A missing or non-numeric major or minor becomes -1.
      major = json.optInt("major", -1);
      minor = json.optInt("minor", -1);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    running = true;
    // With Bluetooth off the scan starts later, when BluetoothStateReceiver resumes it.
    resumeScanning();
    handler.postDelayed(flushCycle, 1000);
    // False both when Bluetooth is off and when no LE scanner was available; running stays true
    // and the flush cycle is posted, so a later STATE_ON can still start the scan.
    return leScanner != null;
  }

  @Override
  public void stop() {
    // Cleared first so that resumeScanning, for example after a Bluetooth state change, cannot
    // restart the scan.
    running = false;
    super.stop();
    pauseScanning();
    beacons.clear();
  }

  @Override
  protected void pauseScanning() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // With Bluetooth off the system has already ended the scan.
    if (leScanner != null && adapter != null && adapter.isEnabled()) leScanner.stopScan(scanCallback);
    // Cleared even when stopScan was skipped, so the next resumeScanning gets a fresh scanner.
    leScanner = null;
  }

  @Override
  protected void resumeScanning() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // Returns when not running, already scanning, or with Bluetooth absent or off, so repeated
    // calls start at most one scan.
    if (!running || leScanner != null || adapter == null || !adapter.isEnabled()) return;
    leScanner = adapter.getBluetoothLeScanner();
    if (leScanner != null) leScanner.startScan(scanCallback);
  }
}
