/*
 * requestLocation gets a fix, reverse-geocodes it through the stub server and passes the street to
 * the callback while also keeping it in DayooApplication. A second test checks the bd09-to-gcj02
 * coordinate shift against fixed numbers.
 */
package com.privinia.utils;

import static org.junit.Assert.assertEquals;

import action.CallbackListener;

import com.privinia.DayooApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import testsupport.ServerTestCase;

public class LocationUtilsTest extends ServerTestCase {

    @Test
    public void fixIsGeocodedLongitudeFirstAndGivesTheTownship() {
        // A thread-safe list, because the await poll reads it while the callback adds to it.
        List<Object> streets = new CopyOnWriteArrayList<>();
        DayooApplication.requestLocation(new CallbackListener<Object>() {
            @Override
            public void onSuccess(Object street) {
                streets.add(street);
            }

            @Override
            public void onFailure(String code, String message) {
                // A failure is recorded too, so the wait ends and the first assertion shows it.
                streets.add("failure");
            }
        });
        await(() -> !streets.isEmpty());

        assertEquals("南沙街", streets.get(0));
        assertEquals("南沙街", DayooApplication.getLocationStreet());
        // The location parameter is "longitude,latitude": 113.56 first, then 22.79.
        String[] lngLat = server().lastRequest("v3/geocode/regeo").get("location").split(",");
        assertEquals(113.56, Double.parseDouble(lngLat[0]), 0.01);
        assertEquals(22.79, Double.parseDouble(lngLat[1]), 0.01);
    }

    @Test
    public void bd09PointIsShiftedToGcj02() {
        // The arguments are latitude then longitude; the expected point lies about 0.00634 south
        // and 0.00637 west of the input.
        LocationUtils.Gps gps = LocationUtils.bd09ToGcj02(39.915, 116.404);
        assertEquals(39.90866, gps.latitude, 0.00001);
        assertEquals(116.39763, gps.longitude, 0.00001);
    }
}
