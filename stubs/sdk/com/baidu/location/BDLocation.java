// Stand-in for a Baidu location result.
package com.baidu.location;

/**
 * Keeps only type, coordinates, province, city and district, fixed when built; Baidu's class also
 * gives radius and address.
 */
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
    public int getLocType() {
        return locType;
    }

    /** Latitude. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitude. */
    public double getLongitude() {
        return longitude;
    }

    /** Province. */
    public String getProvince() {
        return province;
    }

    /** City. */
    public String getCity() {
        return city;
    }

    /** District. */
    public String getDistrict() {
        return district;
    }
}
