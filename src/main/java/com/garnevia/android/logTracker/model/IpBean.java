/*
 * Holds one IP string nested inside an IpData object, so the value reads as ipData.ip.
 */
package com.garnevia.android.logTracker.model;

public class IpBean {
	public IpData ipData;
	public class IpData {
		public String ip;
	}
}
