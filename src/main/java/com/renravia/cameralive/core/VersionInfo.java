package com.renravia.cameralive.core;

/**
 * Version name and build number, held as plain strings.
 */
public class VersionInfo {

	/**
     * version name
     */
    public static String version = "1.5.6";

    /**
     * build number
     */
    public static String build = "13";
}
