package cn.midaza.h5calllibpalmap.ble;

import android.content.Context;

import cn.midaza.h5calllibpalmap.ble.engine.BluetoothBeaconScanner;
import cn.midaza.h5calllibpalmap.ble.engine.FallbackBeaconScanner;

/**
 * Beacon 扫描类的创建工厂
 */
public class BeaconScannerFactory {
	/**
	 * 使用Android原生蓝牙扫描 {@link BluetoothBeaconScanner}
	 */
	public final static int TYPE_IN_BLE = 0;

	/**
	 * 按类型创建扫描器，{@link #TYPE_IN_BLE} 创建 {@link BluetoothBeaconScanner}，
	 * 其他类型创建 {@link FallbackBeaconScanner}
	 * @param context  上下文
	 * @param scanType  扫描器类型
	 * @return  扫描器实例
	 */
	public static BeaconScanner create(final Context context, final int scanType) {
		// Only 0 selects the native scanner; every other value, including negatives, gets the
		// fallback. Each call builds a new scanner with its own state receiver.
		if (scanType == TYPE_IN_BLE)
			return new BluetoothBeaconScanner(context);
		else
			return new FallbackBeaconScanner(context);
	}
}
