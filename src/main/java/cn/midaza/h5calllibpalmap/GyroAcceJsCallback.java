/*
 * Forwards sensor updates to the page, sending motion data as the text of MotionData.toString and
 * the azimuth in degrees as a number.
 */
package cn.midaza.h5calllibpalmap;

import cn.midaza.h5calllibpalmap.sensor.MotionData;
import cn.midaza.h5calllibpalmap.sensor.SensorTracker.SensorCallback;

/**
 * 传感器数据与方向角输出给js
 */
class GyroAcceJsCallback implements SensorCallback {
  final JsBridge bridge;

  GyroAcceJsCallback(final JsBridge jsBridge) {
    this.bridge = jsBridge;
  }

  @Override
  public void onMotionChanged(final MotionData motionData) {
    bridge.webView.loadUrl("javascript: onSearchGyroAndAcce(" + motionData.toString() + ")");
  }

  @Override
  public void onAzimuthChanged(final double rotation) {
    // The double is written in Java's decimal form, for example onRotation(-37.5).
    bridge.webView.loadUrl("javascript: onRotation(" + rotation + ")");
  }
}
