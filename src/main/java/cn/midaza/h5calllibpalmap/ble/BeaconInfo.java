/*
 * Holds one reported beacon, carries it across Parcels, and prints it as the JSON object that the
 * JavaScript callback sends to the page.
 */
package cn.midaza.h5calllibpalmap.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备的BeaconInfo
 *
 */
public class BeaconInfo implements Parcelable {
  public static final Creator<BeaconInfo> CREATOR = new BeaconInfoCreator();
  public String uuid;
  public int minor;
  public int major;
  public int rssi;
  public float accuracy;

  public BeaconInfo() {
  }

  @Override
  public boolean equals(Object o) {
    boolean isEqual = false;
    if (o instanceof BeaconInfo) {
      // Only uuid, major and minor decide equality; rssi and accuracy are ignored, and a null uuid
      // on this side throws.
      isEqual = (this.uuid.equals(((BeaconInfo) o).uuid) && this.major == ((BeaconInfo) o).major && this.minor == ((BeaconInfo) o).minor);
    }
    return isEqual;
  }

  @Override
  public int hashCode() {
    // Built from the same uuid, major and minor that equals compares.
    int result = uuid.hashCode();
    result = 31 * result + major;
    return 31 * result + minor;
  }

  @Override
  public String toString() {
    // The JSON carries minor, rssi, major and accuracy but not uuid, for example
    // {"minor":2,"rssi":-60,"major":1,"accuracy":1.01}.
    StringBuffer buf = new StringBuffer();
    buf.append("{");
    buf.append("\"minor\":").append(String.valueOf(minor)).append(",");
    buf.append("\"rssi\":").append(String.valueOf(rssi)).append(",");
    buf.append("\"major\":").append(String.valueOf(major)).append(",");
    buf.append("\"accuracy\":").append(String.valueOf(accuracy));
    buf.append("}");
    return buf.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written in the same order the Parcel constructor reads them, so changing one
    // order needs the same change in the other.
    dest.writeString(this.uuid);
    dest.writeInt(this.minor);
    dest.writeInt(this.major);
    dest.writeInt(this.rssi);
    dest.writeFloat(this.accuracy);
  }

  protected BeaconInfo(Parcel in) {
    this.uuid = in.readString();
    this.minor = in.readInt();
    this.major = in.readInt();
    this.rssi = in.readInt();
    this.accuracy = in.readFloat();
  }

}
