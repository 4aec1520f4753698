// Stand-in for a Baidu location result, read through the SDK's letter-named getters.
package com.baidu.location;

public class BDLocation {

    /** Result types: a fix, and no usable fix. */
    static final int FIX = 61;
    static final int NO_FIX = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(int locType, double latitude, double longitude, String province, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** Result type (61 = fix). */
    public int f() {
        return locType;
    }

    /** Latitude. */
    public double c() {
        return latitude;
    }

    /** Longitude. */
    public double b() {
        return longitude;
    }

    /** Province. */
    public String j() {
        return province;
    }

    /** City. */
    public String k() {
        return city;
    }

    /** District. */
    public String l() {
        return district;
    }
}
