/*
 * Runs a native Bluetooth LE scan for one uuid and reports results about once a second. startScan
 * resets state, reads the uuid, major and minor from JSON, and starts the adapter scan, after
 * which the scan callback fills the beacons Vector. Each second a ScanHandler message posts a task
 * that hands the Vector to the listener, clears it, and schedules the next message, and stop
 * breaks that loop.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.midaza.h5calllibpalmap.ble.BeaconInfo;
import cn.midaza.h5calllibpalmap.ble.BeaconScanner.BeaconScanListener;

import java.lang.ref.WeakReference;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Android原生的BeaconScanner类
 * 通过设定UUID,Major,Minor值。通过调用原生Scanner的LeScan方法得到周围的Device设备信息，
 * 扫描到的设备信息解析后缓存起来，由{@link BluetoothBeaconScanner.ScanHandler}定时
 * 将搜索到的Beacon设备抛到主线程中通知出去
 *
 */
public class BluetoothBeaconScanner extends BaseBeaconScanner {
  /**
   * beacon扫描结果的回调对象
   */
  BeaconScanListener listener;
  /**
   *
   * 蓝牙适配器
   */
  private BluetoothAdapter adapter;
  /**
   * Beacon 扫描回调
   */
  private BluetoothAdapter.LeScanCallback leScanCallback;
  /**
   *
   * 扫描计时的handler
   */
  private ScanHandler scanHandler = null;
  /**
   *
   * 是否正在扫描
   */
  private boolean scanning = false;
  /**
   * 周围的Beacon设备集合
   */
  Vector<BeaconInfo> beacons = new Vector<BeaconInfo>();

  /**
   * 实例化对象,创建ScanHandler
   * @param context 上下文
   */
  public BluetoothBeaconScanner(Context context) {
    super(context);
    scanHandler = new ScanHandler(this);
  }
  @Override
  public void setOnBeaconScanListener(final BeaconScanListener listener) {
    this.listener = listener;
  }

  /**
   * 清除周围的Beacon设备信息缓存
   * 并且$adapter关闭BeaconScan扫描
   */
  @Override
  public void stop() {
      // Cancels messages on both handlers so no further cycle is scheduled, then stops the adapter
      // scan and drops cached results. The adapter is cleared, so the next start fetches it again.
      scanning = false;
      super.stop();
    if (scanHandler != null) scanHandler.removeCallbacksAndMessages(null);
    if (adapter != null && leScanCallback != null) adapter.stopLeScan(leScanCallback);
    adapter = null;
    beacons.clear();
    running = false;
  }

  /**
   * 在计算间隔后激发一次主动扫描
   */
  void scheduleScan(final long delayMillis) {
    if (scanHandler == null) scanHandler = new ScanHandler(this);
    // Message 1 is the only message ScanHandler acts on.
    scanHandler.sendEmptyMessageDelayed(1, delayMillis);
  }

  @Override
  protected void resumeScanning() {
    if (scanning && adapter != null && leScanCallback != null) {
      adapter.startLeScan(leScanCallback);
    }
  }

  /**
   *生成一个主扫描
   */
  @Override
  public boolean startScan(final String defaultJson) {
    try {
      // Stopping first means a second start never leaves two scans or two timer chains running.
      stop();

      if (adapter == null) adapter = BluetoothAdapter.getDefaultAdapter();

      // With no default adapter, as on a device without Bluetooth, this returns false without
      // scanning.
      if (adapter == null) return false;

      JSONObject json = new JSONObject(defaultJson);
      proximityUuid = json.optString("uuid");
      // A missing or empty uuid falls back to this fixed one, and a missing major or minor becomes
      // -1.
      if (TextUtils.isEmpty(proximityUuid)) proximityUuid = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
      major = json.optInt("major", -1);
      minor = json.optInt("minor", -1);
      if (leScanCallback == null) leScanCallback = new BeaconLeScanCallback(this);

      adapter.startLeScan(leScanCallback);
      scanning = true;
      running = true;

      scheduleScan(1000);
      return true;
    } catch (Exception e) {
      // Malformed JSON or a failing adapter call ends up here, and the method then returns false.
      e.printStackTrace();
    }
    return false;
  }

  @Override
  protected void pauseScanning() {
    if (scanning && adapter != null && leScanCallback != null) {
      adapter.stopLeScan(leScanCallback);
    }
  }

  /**
   * 处理扫描的线程Handler
   *
   */
  static class ScanHandler extends Handler {
    /**
     * Held weakly so that a queued message does not keep a stopped scanner reachable.
     */
    private WeakReference<BluetoothBeaconScanner> scanner;

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          if (scanner != null && scanner.get() != null) {
            BluetoothBeaconScanner bluetoothBeaconScanner = scanner.get();
            // The flush runs on the scanner's main-looper handler, not on this one.
            bluetoothBeaconScanner.handler.post(new ScanCycleTask(this, bluetoothBeaconScanner));
          }
          break;
      }
    }

    private ScanHandler(BluetoothBeaconScanner scanner) {
      this.scanner = new WeakReference<BluetoothBeaconScanner>(scanner);
    }
  }

}
