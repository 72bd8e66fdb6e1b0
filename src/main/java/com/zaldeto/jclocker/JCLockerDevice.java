/*
 * Holds a scanned lock's name, id, rssi, raw scan record and firmware version, and carries them
 * through a Parcel.
 */
package com.zaldeto.jclocker;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldeto.jcbaseble.ZALDETODevice;

/** A lock seen by the scan; bleDevice is the scanned device it came from and is not parcelled. */
public class JCLockerDevice implements Parcelable {
    public static final Creator<JCLockerDevice> CREATOR = new JCLockerDeviceCreator();
    public String name;
    public String id;
    public int rssi;
    public byte[] scanRecord;
    public String firmwareVersion;
    public ZALDETODevice bleDevice;

    public JCLockerDevice() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a change to either side needs
     * the same change to the other. bleDevice stays null after unparcelling.
     */
    JCLockerDevice(Parcel in) {
        name = in.readString();
        id = in.readString();
        rssi = in.readInt();
        scanRecord = in.createByteArray();
        firmwareVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
        dest.writeString(firmwareVersion);
    }
}
