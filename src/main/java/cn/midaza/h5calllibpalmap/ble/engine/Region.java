/*
 * Describes a beacon region by uuid, with an optional major and minor, plus an identifier string.
 * Two regions are equal when uuid, major and minor match, whatever their identifiers are.
 */
package cn.midaza.h5calllibpalmap.ble.engine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按proximityUuid,major,minor属性划分{@link Beacon}的区域
 */
class Region implements Parcelable {
  public static final Creator<Region> CREATOR = new RegionCreator();
  private final String identifier;
  private final String proximityUuid;
  private final Integer major;
  private final Integer minor;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || Region.class != obj.getClass()) return false;

    Region other = (Region) obj;
    // Each field is compared null-safely, so two regions that both have a null major are equal on
    // that field.
    if (this.major != null ? !this.major.equals(other.major) : other.major != null) return false;
    if (this.minor != null ? !this.minor.equals(other.minor) : other.minor != null) return false;
    if (this.proximityUuid != null ? !this.proximityUuid.equals(other.proximityUuid) : other.proximityUuid != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // The hash uses the same three fields as equals and leaves out identifier.
    int result = this.proximityUuid != null ? this.proximityUuid.hashCode() : 0;
    result = 31 * result + (this.major != null ? this.major.hashCode() : 0);
    result = 31 * result + (this.minor != null ? this.minor.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Region [" + "identifier=" + identifier + ", proximityUUID=" + proximityUuid + ", major=" + major + ", minor=" + minor + "]";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.identifier);
    dest.writeString(this.proximityUuid);
    // A null major or minor is written as -1 and read back as null, so a stored -1 also comes back
    // as null.
    dest.writeInt(this.major == null ? -1 : this.major);
    dest.writeInt(this.minor == null ? -1 : this.minor);
  }

  Region(Parcel in) {
    this.identifier = in.readString();
    this.proximityUuid = in.readString();
    Integer intMajor = in.readInt();
    this.major = intMajor == -1 ? null : intMajor;
    Integer intMinor = in.readInt();
    this.minor = intMinor == -1 ? null : intMinor;
  }

}
