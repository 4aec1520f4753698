/*
 * Holds the login fields as private members that are only set, never read here. They leave the
 * object through RequestEntity.toJsonString, where Gson names each field after its Java name.
 * Strings that are never set stay null and are left out.
 */
package com.renravia.cameralive.service.model.server;

import com.renravia.cameralive.service.model.server.base.RequestEntity;

/**
 * The terminal's login: user code (from RequestEntity), password and the device it runs on.
 */
public class LoginRequest extends RequestEntity {

	private String userPasswd;
	private String appVersion;
	private String os;
	private String mobileID;
	private String hardwareID;
	private String deviceCode;
	private String imsi;
	private String mac;
	/**
	 * An int, so it is sent as 0 when never set, unlike the string fields.
	 */
	private int netType;

	public void setUserPasswd(String userPasswd) {
		this.userPasswd = userPasswd;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setMobileID(String mobileID) {
		this.mobileID = mobileID;
	}

	public void setHardwareID(String hardwareID) {
		this.hardwareID = hardwareID;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}
}
