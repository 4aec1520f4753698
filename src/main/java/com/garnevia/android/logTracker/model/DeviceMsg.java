/*
 * Carries device details as a MsgData whose action_type both constructors fix to "4". LogTracker
 * serializes its fields to JSON as the msgData query parameter.
 */
package com.garnevia.android.logTracker.model;

public class DeviceMsg extends MsgData{
	private String dev_id;
	private String dev_model;
	/**
	 * Screen size as text. TrackerApplication fills it as width*height in pixels, e.g.
	 * "1080*1920".
	 */
	private String dev_size;
	private String os_version;
	
	public DeviceMsg(String dev_id, String dev_model, String dev_size,
			String os_version) {
		action_type="4";
		this.dev_id = dev_id;
		this.dev_model = dev_model;
		this.dev_size = dev_size;
		this.os_version = os_version;
	}

	/**
	 * The no-arg form still sets action_type, so an instance built through setters sends the same
	 * code.
	 */
	public DeviceMsg() {
		action_type="4";
	}


	public String getDev_id() {
		return dev_id;
	}

	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}

	public String getDev_model() {
		return dev_model;
	}

	public void setDev_model(String dev_model) {
		this.dev_model = dev_model;
	}

	public String getDev_size() {
		return dev_size;
	}

	public void setDev_size(String dev_size) {
		this.dev_size = dev_size;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}
}
