/*
 * Sets out what a beacon scanner offers: it starts from a JSON settings string, takes one listener
 * for found beacons, and stops.
 */
package cn.midaza.h5calllibpalmap.ble;

import java.util.List;

/**
 * BeaconScanner 需要提供的方式
 */
public interface BeaconScanner {
	public boolean startScan(final String defaultJson);
	public void setOnBeaconScanListener(final BeaconScanListener listener);
	public void stop();

	/**
	 * 扫描到BeaconInfo通知出去
	 */
	public interface BeaconScanListener {
		public void onBeaconsFound(List<BeaconInfo> beacons);
	}
}
