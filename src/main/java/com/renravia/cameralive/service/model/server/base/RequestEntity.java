/*
 * Base of all request bodies. Subclasses add their own fields, and toJsonString serialises the
 * whole object together with these two shared fields. userCode and validcode therefore have to be
 * set on each request before it is turned into JSON.
 */
package com.renravia.cameralive.service.model.server.base;

import com.google.gson.Gson;

/**
 * The body of a request to the camera-live server, posted as JSON. Every request carries the
 * user code and the validcode the login answer gave.
 */
public class RequestEntity {

	private String userCode;
	private String validcode;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getValidcode() {
		return validcode;
	}

	public void setValidcode(String validcode) {
		this.validcode = validcode;
	}

	/**
	 * The JSON of this request with the fields of its actual class; null fields are left out.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
