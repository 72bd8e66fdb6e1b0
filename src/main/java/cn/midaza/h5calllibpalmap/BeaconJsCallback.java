/*
 * Turns each batch of scanned beacons into a JavaScript array literal and calls the page's
 * onSearchBeacon function through the bridge's WebView.
 */
package cn.midaza.h5calllibpalmap;

import cn.midaza.h5calllibpalmap.ble.BeaconInfo;
import cn.midaza.h5calllibpalmap.ble.BeaconScanner.BeaconScanListener;

import java.util.List;

/**
 * beacon信息通知给js
 */
class BeaconJsCallback implements BeaconScanListener {
  final JsBridge bridge;

  BeaconJsCallback(final JsBridge jsBridge) {
    this.bridge = jsBridge;
  }

  @Override
  public void onBeaconsFound(final List<BeaconInfo> beaconInfos) {
    StringBuffer buf = new StringBuffer();
    // An empty list leaves the buffer empty, so the page gets onSearchBeacon() with no argument,
    // while a list holding only nulls gives [].
    if (!beaconInfos.isEmpty()) {
      boolean isFirst = true;
      buf.append("[");
      for (BeaconInfo info : beaconInfos) {
        if (info == null) continue;
        if (!isFirst) buf.append(",");
        buf.append(info.toString());
        isFirst = false;
      }
      buf.append("]");
    }
    bridge.webView.loadUrl("javascript:onSearchBeacon(" + buf.toString() + ")");
  }
}
