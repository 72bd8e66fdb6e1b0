/*
 * Binds a WebView to native beacon scanning and motion sensors. The constructor enables JavaScript
 * and exposes this object to the page, and the page's calls start or stop a lazily created scanner
 * and sensor tracker. Results come back through callback objects that call page functions on the
 * same WebView, which is why the webView field is package-visible.
 */
package cn.midaza.h5calllibpalmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.midaza.h5calllibpalmap.ble.BeaconScanner;
import cn.midaza.h5calllibpalmap.ble.BeaconScannerFactory;
import cn.midaza.h5calllibpalmap.sensor.SensorTracker;

/**
 * js 与 native 互相调用的桥接类
 *
 */
public class JsBridge {
  /**
   * 与js交互的WebView
   */
  WebView webView;
  /**
   * 环境上下文
   */
  private Context context;
  /**
   * beacon扫描器
   */
  private BeaconScanner scanner = null;
  /**
   * 陀螺仪传感器
   */
  private SensorTracker sensor = null;
  /**
   * beacon扫描器类型
   */
  private int scanType = 1;

  /**
   * 由于WebView与js交互做的封装
   *
   * @param context  上下文
   * @param view     WebView实例
   * @param scanType beacon扫描器 类型
   */
  public JsBridge(final Context context, final WebView view, final int scanType) {
    this.context = context;
    this.webView = view;
    this.scanType = scanType;
    // Settings are applied before the interface is added, and a null view skips the settings.
    initWebSettings();
    registerJsInterface();
  }

  /**
   * 创建一个扫描器 {@link BeaconScanner}
   *
   * @return {@link BeaconScanner}
   */
  private BeaconScanner getScanner() {
    // Created once on first use and then reused; scanType 0 gives the Bluetooth scanner and any
    // other value gives the fallback one, with 1 as the default.
    if (scanner == null) scanner = BeaconScannerFactory.create(context, scanType);
    return scanner;
  }

  /**
   * 创建一个传感器 {@link SensorTracker}
   *
   * @return {@link SensorTracker}
   */
  private SensorTracker getSensor() {
    if (sensor == null) sensor = new SensorTracker(context);
    return sensor;
  }

  /**
   * 初始化WebView，开启必要的配置，让其能正常使用js的能力
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void initWebSettings() {
    if (webView != null) {
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      settings.setLoadsImagesAutomatically(true);
      settings.setDomStorageEnabled(true);
    }
  }

  /**
   * 注册js与native互相调用
   */
  private void registerJsInterface() {
    // Page script reaches the methods marked @JavascriptInterface under the name javaInterface,
    // for example javaInterface.nativeBLEStop().
    webView.addJavascriptInterface(this, "javaInterface");
  }

  //--------------js calls below------------------------------------------------------------//

  /**
   * 开始扫描ble
   */
  @JavascriptInterface
  public void nativeBLEStart(final String defaultJson) {
    // A fresh callback replaces any earlier listener before the scan starts, and the JSON string
    // goes to the scanner unchanged.
    getScanner().setOnBeaconScanListener(new BeaconJsCallback(this));
    getScanner().startScan(defaultJson);
  }

  /**
   * 停止ble扫描
   */
  @JavascriptInterface
  public void nativeBLEStop() {
    getScanner().stop();
  }

  /**
   * 开始监听陀螺仪和触发传感器数据
   */
  @JavascriptInterface
  public void nativeGyroAndAcceStart() {
    getSensor().setCallback(new GyroAcceJsCallback(this));
    getSensor().startAll();
  }

  /**
   * 停止陀螺仪和触发传感器的数据监听
   */
  @JavascriptInterface
  public void nativeGyroAndAcceStop() {
    getSensor().stop();
  }

  /**
   * 停止陀螺仪和ble扫描并清除监听({@link SensorTracker#stop}
   * {@link BeaconScanner#stop()} )
   */
  public void stopAll() {
    // Both calls go through the lazy getters, so a scanner or tracker that was never started is
    // created just to be stopped.
    getScanner().stop();
    getSensor().stop();
  }
}
