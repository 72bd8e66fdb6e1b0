/*
 * Parcelable creator that rebuilds a JCLockerDevice through its Parcel constructor and allocates
 * typed JCLockerDevice arrays.
 */
package com.zaldeto.jclocker;

import android.os.Parcel;
import android.os.Parcelable;

final class JCLockerDeviceCreator implements Parcelable.Creator<JCLockerDevice>
{
    @Override
    public JCLockerDevice createFromParcel(Parcel source) {
        return new JCLockerDevice(source);
    }

    @Override
    public JCLockerDevice[] newArray(int size) {
        return new JCLockerDevice[size];
    }
}
