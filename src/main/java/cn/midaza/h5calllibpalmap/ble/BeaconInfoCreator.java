/*
 * Rebuilds BeaconInfo objects from a Parcel through its protected constructor and makes typed
 * arrays for the Parcelable machinery.
 */
package cn.midaza.h5calllibpalmap.ble;

import android.os.Parcel;
import android.os.Parcelable;

final class BeaconInfoCreator implements Parcelable.Creator<BeaconInfo> {
  @Override
  public BeaconInfo createFromParcel(Parcel source) {
    return new BeaconInfo(source);
  }

  @Override
  public BeaconInfo[] newArray(int size) {
    return new BeaconInfo[size];
  }
}
