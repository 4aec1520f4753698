/*
 * Page visit payload with action_type "1" and a title. The accessors getTtile and setTtile read
 * and write the title field.
 */
package com.garnevia.android.logTracker.model;

public class VistMsg extends MsgData{
	private String title;

	public VistMsg(String title) {
		action_type="1";
		this.title = title;
	}

	public VistMsg() {
		action_type="1";
	}

	public String getTtile() {
		return title;
	}

	public void setTtile(String ttile) {
		this.title = ttile;
	}
}
