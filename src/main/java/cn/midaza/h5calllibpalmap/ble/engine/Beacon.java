/*
 * Holds one parsed iBeacon advertisement with its uuid, name, address, major, minor, measured
 * power and rssi, and turns rssi against measured power into an estimated distance. Equality and
 * hashing use only uuid, major and minor, so readings of the same beacon compare equal.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Beacon 实体类,封装BeaconInfo所需要的数值属性。
 *
 */
class Beacon implements Parcelable {
	public static final Creator<Beacon> CREATOR = new BeaconCreator();

	/**
	 * 设备的唯一标识
	 */
	private final String proximityUuid;
	/**
	 * 设备的名称
	 */
	private final String name;
	/**
	 * 设备的mac地址
	 */
	private final String macAddress;
	/**
	 * Beacon 主值
	 */
	private final int major;
	/**
	 * Beacon 次值
	 */
	private final int minor;
	/**
	 * 广播包中的测量功率
	 */
    private final int measuredPower;
	/**
	 * RSSI(接收信号强度指示)
	 */
    private final int rssi;

	public double getAccuracy() {
		// An rssi of 0 returns -1 without computing a ratio.
		if (rssi == 0) return -1.0 ;

		// With rssi -70 and measured power -59 the ratio is about 1.186.
		double ratio = rssi*1.0/ measuredPower;

		if (ratio < 1.0) {

			// Below 1.0 the result is the ratio to the tenth power and is not rounded; for
			// example, a ratio of 0.8475 gives about 0.191.
			return Math.pow(ratio, 10.0);

		}
		else {

			// A ratio of 1.186 gives 0.89976 × 3.732 + 0.111, about 3.469, which then rounds to
			// 3.47.
			double accuracy =  (0.89976) * Math.pow(ratio, 7.7095) + 0.111;

			// The value is rounded to at most two decimals, so 3.4567 becomes 3.46. The point is
			// written as "." whatever the device's locale, so that valueOf reads it back.
			return Double.valueOf(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(accuracy));

		}
	}

	public int getMajor() {
		return major;
	}

	public int getMeasuredPower() {
		return measuredPower;
	}

	public int getMinor() {
		return minor;
	}

	public String getProximityUuid() {
		return proximityUuid;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// The classes must match exactly, so a subclass instance never equals a Beacon.
		if (other == null || Beacon.class != other.getClass())
			return false;

		Beacon that = (Beacon) other;
		return this.major == that.major && this.minor == that.minor && this.proximityUuid.equals(that.proximityUuid);
	}

	public int getRssi() {
		return rssi;
	}

	@Override
	public int hashCode() {
		int result = proximityUuid.hashCode();
		result = 31 * result + major;
		result = 31 * result + minor;
		return result;
	}

	@Override
	public String toString() {
		return "Beacon [proximityUUID=" + proximityUuid + ", name=" + name + ", macAddress=" + macAddress + ", major="
				+ major + ", minor=" + minor + ", measuredPower=" + measuredPower + ", rssi=" + rssi + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dst, int flags) {
		dst.writeString(this.proximityUuid);
		dst.writeString(this.name);
		dst.writeString(this.macAddress);
		dst.writeInt(this.major);
		dst.writeInt(this.minor);
		dst.writeInt(this.measuredPower);
		dst.writeInt(this.rssi);
	}

	public Beacon(String proximityUUID, String name, String macAddress, int major, int minor, int measuredPower, int rssi) {
		// The uuid is stored in lowercase with dashes, and a value that is not 32 characters once
		// its dashes are removed throws IllegalArgumentException.
		this.proximityUuid = BeaconParser.normalizeUuid(proximityUUID);
		this.name = name;
		this.macAddress = macAddress;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
	}

    Beacon(Parcel input) {
		// Reads fields in the order they were written and does not normalize, relying on the
		// written uuid already being normalized.
		this.proximityUuid = input.readString();
		this.name = input.readString();
		this.macAddress = input.readString();
		this.major = input.readInt();
		this.minor = input.readInt();
		this.measuredPower = input.readInt();
		this.rssi = input.readInt();
	}
}
