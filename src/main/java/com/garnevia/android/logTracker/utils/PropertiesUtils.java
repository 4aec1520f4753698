/*
 * Keeps one shared Properties set loaded from a classpath resource; load must run before
 * getProperty, and each load replaces the set that was there before.
 */
package com.garnevia.android.logTracker.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	private static Properties properties = null;

	public static void load(String filePath) {
		properties = new Properties();
		InputStream file = PropertiesUtils.class.getResourceAsStream(filePath);
		try {
			properties.load(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}
}
