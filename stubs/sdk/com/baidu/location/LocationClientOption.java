// Stand-in for the Baidu location options, kept as set.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only Hight_Accuracy exists in this enum, while Baidu's LocationMode also has Battery_Saving
     * and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode;
    private String coordType;
    private int scanSpan;
    private int intA;
    private boolean flagA, flagB, flagC, flagD, flagE;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** Coordinate type of the results ("bd09ll", "gcj02"). */
    public void setCoorType(String coordType) {
        this.coordType = coordType;
    }

    /** Interval between fixes in milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Switches whose meaning the callers do not show, under the letters they call; kept as set. */
    public void a(int value) {
        intA = value;
    }

    public void a(boolean value) {
        flagA = value;
    }

    public void b(boolean value) {
        flagB = value;
    }

    public void c(boolean value) {
        flagC = value;
    }

    public void d(boolean value) {
        flagD = value;
    }

    public void e(boolean value) {
        flagE = value;
    }
}
