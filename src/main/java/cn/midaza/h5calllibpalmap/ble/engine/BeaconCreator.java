/*
 * Rebuilds Beacon objects from a Parcel through Beacon's Parcel constructor, and makes Beacon
 * arrays of the requested size.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.os.Parcel;
import android.os.Parcelable;

final class BeaconCreator implements Parcelable.Creator<Beacon> {
  @Override
  public Beacon createFromParcel(Parcel source) {
    return new Beacon(source);
  }

  @Override
  public Beacon[] newArray(int size) {
    return new Beacon[size];
  }
}
