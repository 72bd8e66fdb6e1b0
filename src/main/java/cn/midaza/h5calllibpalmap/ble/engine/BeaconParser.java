package cn.midaza.h5calllibpalmap.ble.engine;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.google.common.hash.HashCode;
import com.google.common.base.Preconditions;

/**
 * Beacon 设备解析类
 */
@SuppressLint("NewApi")
class BeaconParser {
	/**
	 * 解析Beacon设备,从Bytes数组中搜索匹配的前缀
	 * @param device  蓝牙设备实例
	 * @param rssi  接收信号强度指示
	 * @param bytes  设备的Byte数组
	 * @return  解析完的Beacon
	 */
	public static Beacon parse(final BluetoothDevice device, final int rssi, final byte[] bytes) {
		//Parse the advertising packets and convert to hex strings
		final String hexString = HashCode.fromBytes(bytes).toString();
		// Advertising data is a chain of length, type and payload records. startByte moves from
		// one record's length byte to the next.
		int startByte = 0;
		boolean patternFound = false;
		while (startByte < bytes.length) {
			final int len = toUnsigned(bytes[startByte]);
			// A zero length ends the data, and the second check keeps the type index in range.
			if (len == 0 || startByte + 1 >= bytes.length) break;

			// Only the first manufacturer-specific record (0xff) is examined; the loop stops there
			// whether or not it matches.
			final int type = toUnsigned(bytes[startByte + 1]);
			//Finding the type of packet
			if (type == 0xff) { // 0xff is Manufacture specific data
				//The following four bytes identify an iBeacon packet
				if (startByte + 26 < bytes.length
						&& toUnsigned(bytes[startByte + 2]) == 76
						&& toUnsigned(bytes[startByte + 3]) == 0
						&& toUnsigned(bytes[startByte + 4]) == 2
						&& toUnsigned(bytes[startByte + 5]) == 21) {
					// On a match, startByte stays on that record. Major sits at +22..23, minor at
					// +24..25 and power at +26, and the +26 bound above keeps these in range.
					patternFound = true;
				}
				break;
			}
			startByte += len + 1;
		}

		// hexString has two characters per byte, so the uuid at bytes startByte + 6 to + 21 starts at
		// character (startByte + 6) * 2; with the usual three-byte flags record first that is 18.
		if (patternFound) {
			final int uuidStart = (startByte + 6) * 2;
			// iBeacon_UUID
			String uuidString = String.format("%s-%s-%s-%s-%s",
					hexString.substring(0+uuidStart,8+uuidStart), hexString.substring(8+uuidStart,12+uuidStart),
					hexString.substring(12+uuidStart,16+uuidStart), hexString.substring(16+uuidStart,20+uuidStart),
					hexString.substring(20+uuidStart,32+uuidStart));

			// iBeacon_major
			int major = toUnsigned(bytes[startByte + 22]) * 0x100
					+ toUnsigned(bytes[startByte + 23]);

			// iBeacon_minor
			int minor = toUnsigned(bytes[startByte + 24]) * 0x100
					+ toUnsigned(bytes[startByte + 25]);

			/* [startByte + 26]  - measured power, 有符号字节 */
			final byte measuredPower = bytes[startByte + 26];
			// The byte widens with its sign, so 0xC5 becomes -59.
			return new Beacon(uuidString, device.getName(), device.getAddress(), major, minor, measuredPower, rssi);
		}
		return null;
	}

	/**
	 * 格式化设备的Uuid中的"-"
	 * @param uuid  设备的uuid
	 * @return 处理结果
	 */
	public static String normalizeUuid(final String uuid) {
		// Mixed case with any dashes becomes lowercase in the 8-4-4-4-12 form.
		String result = uuid.replace("-", "").toLowerCase();
		Preconditions.checkArgument(result.length() == 32, "Proximity UUID must be 32 characters without dashes");
		return String.format("%s-%s-%s-%s-%s", result.substring(0, 8), result.substring(8, 12), result.substring(12, 16),
				result.substring(16, 20), result.substring(20, 32));
	}

	private static int toUnsigned(byte value) {
		// Masking removes sign extension, so byte -1 becomes 255.
		return value & 0xFF;
	}
}
