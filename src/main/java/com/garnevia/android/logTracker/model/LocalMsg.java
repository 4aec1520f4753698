/*
 * Per-client identity sent with every event: a uuid, the device IP and a session id.
 * TrackerApplication fills them in and LogTracker serializes them to JSON.
 */
package com.garnevia.android.logTracker.model;

public class LocalMsg {
	
	private String uuid;
	/**
	 * There is no getter, but Gson still writes this field because it reads fields directly.
	 */
	private String ip;
	private String sessionId;
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setIp(String ip){
		this.ip=ip;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
