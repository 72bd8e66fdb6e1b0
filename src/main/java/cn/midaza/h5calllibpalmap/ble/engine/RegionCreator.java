/*
 * Rebuilds Region objects from a Parcel through Region's Parcel constructor, and makes Region
 * arrays of the requested size.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionCreator implements Parcelable.Creator<Region> {
  @Override
  public Region createFromParcel(Parcel source) {
    return new Region(source);
  }

  @Override
  public Region[] newArray(int size) {
    return new Region[size];
  }
}
