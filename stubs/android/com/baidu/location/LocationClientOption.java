// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * Stored only: unlike Baidu's SDK, this stub does not convert fixes to this coordinate type.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
