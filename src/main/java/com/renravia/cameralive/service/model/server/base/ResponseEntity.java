/*
 * Base of the answers. fromJsonString parses the text into the requested subclass, and callers
 * compare getResult with a Const.ServiceResult ordinal. An answer with no result field keeps 0,
 * which is the ordinal of Succed.
 */
package com.renravia.cameralive.service.model.server.base;

import com.google.gson.Gson;

/**
 * An answer of the camera-live server. result is a Const.ServiceResult ordinal.
 */
public class ResponseEntity {

	private int result;

	public int getResult() {
		return result;
	}

	/**
	 * Reads an answer of the given class from its JSON text.
	 */
	public static <T extends ResponseEntity> T fromJsonString(String json, Class<T> responseClass) {
		return new Gson().fromJson(json, responseClass);
	}
}
