/*
 * Loads two property files from the app's assets into static fields and exposes single keys
 * through getters. loadProperties must run first: until then both fields are null and every getter
 * throws NullPointerException. A getter also throws that exception when its key is absent, since
 * get returns null before toString is called.
 */
package com.privinia.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    private static Properties environmentProperties;
    private static Properties appProperties;

    public static void loadProperties(Context ctx)  {
        try {
            environmentProperties = new Properties();
            // A failure to open or load either file is only printed. If the first file fails,
            // environmentProperties is left as a new, empty set and the second load is skipped, so
            // appProperties keeps its earlier value.
            InputStream inputStream = ctx.getAssets().open("environment.properties");
            environmentProperties.load(inputStream);
            appProperties = new Properties();
            inputStream = ctx.getAssets().open("app.properties");
            appProperties.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getImageServerUrl() {
        return environmentProperties.get("server.image").toString();
    }

    public static String getApiServerUrl() {
        return environmentProperties.get("server.api").toString();
    }

    public static String getShopApiUrl() {
        return environmentProperties.get("shop.api").toString();
    }

    public static String getBaseUrl() {
        return environmentProperties.get("server.base").toString();
    }

    /**
     * Reads the same key as getImageServerUrl.
     */
    public static String getImageBaseUrl() {
        return environmentProperties.get("server.image").toString();
    }

    public static String getLiveImageBaseUrl() {
        return environmentProperties.get("server.liveimage").toString();
    }

    public static String getDomain() {
        return environmentProperties.get("server.domain").toString();
    }

    public static String getAppKey() {
        return appProperties.get("app.key").toString();
    }

    public static String getGeocodeUrl() {
        return environmentProperties.get("geocode.url").toString();
    }
}
