package com.renravia.cameralive.service.model.server.base;

/**
 * Constants shared with the camera-live server.
 */
public class Const {

	/**
	 * The result codes of the server's answers: each code is the ordinal of its constant
	 * (ResponseEntity.getResult() is compared with ordinal()), so the order must not change.
	 */
	public enum ServiceResult {
		/** 0: the request succeeded. */
		Succed,
		/** 1: no such account or data. */
		DataNotFound,
		/** 2: the session is not logged in (or has expired); log in again. */
		NoLogin,
		/** 3: the account logged in elsewhere and this session was put offline. */
		LoginOffline,
	}
}
