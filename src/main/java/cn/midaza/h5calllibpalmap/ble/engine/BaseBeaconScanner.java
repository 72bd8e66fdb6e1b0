/*
 * Holds the state that beacon scanners share: the target uuid, major and minor, the paused and
 * running flags, and a main-looper Handler used for timed work. Construction registers a Bluetooth
 * state receiver, and subclasses supply pausing and resuming of the actual scan.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import cn.midaza.h5calllibpalmap.ble.BeaconScanner;

/**
 * BeaconScanner的公共实现
 *
 */
public abstract class BaseBeaconScanner implements BeaconScanner {
  /**
   * 上下文
   */
  protected Context context = null;
  /**
   * ble状态监听器
   */
  protected BroadcastReceiver stateReceiver = null;
  /**
   * ble状态过滤
   */
  protected IntentFilter filter = null;
  /**
   * 是否要挂起扫描
   */
  protected boolean paused = false;
  /**
   * 扫描的主线程任务对象
   */
  protected Handler handler = null;
  /**
   * 目前的扫描UUID
   */
  protected String proximityUuid = "";
  /**
   * 目前扫描的主值
   */
  protected int major = -1;
  /**
   * 目前扫描的次值
   */
  protected int minor = -1;
  /**
   * 是否正在运行
   */
  protected boolean running = false;

  /**
   * 构造方法，初始化一些对象实例，注册ble状态监听事件
   *
   * @param context
   */
  protected BaseBeaconScanner(final Context context) {
    this.context = context;
    // Each instance registers its own receiver for adapter state changes as soon as it is built,
    // and the receiver is given this scanner.
    this.context.registerReceiver(getStateReceiver(), getFilter());
    // Bound to the main looper, so posted tasks run on the main thread whichever thread builds the
    // scanner.
    this.handler = new Handler(Looper.getMainLooper());
  }

  /**
   * 获取{@link #stateReceiver}，为空时创建
   * @return
   */
  private BroadcastReceiver getStateReceiver() {
    if (stateReceiver == null) {
      stateReceiver = new BluetoothStateReceiver(this);
    }
    return stateReceiver;
  }

  /**
   * 获取{@link #filter}，为空时创建
   * @return
   */
  private IntentFilter getFilter() {
    if (filter == null) {
      filter = new IntentFilter();
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }
    return filter;
  }

  /**
   * 清除$handler中的任务和消息
   */
  @Override
  public void stop() {
    // A null token removes every pending callback and message on this handler, which cancels any
    // queued result flush.
    if (handler != null) handler.removeCallbacksAndMessages(null);
  }

  /**
   * 需要实现类实现的操作，暂停ble扫描
   */
  protected abstract void pauseScanning();

  /**
   * 需要实现类实现的操作，恢复ble扫描
   */
  protected abstract void resumeScanning();
}
