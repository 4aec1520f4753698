/*
 * Declares the update lifecycle states as an enum nested in a holder interface; parse maps an
 * exact constant name to its state, and all returns a fresh copy of the states array.
 */
package com.renravia.cameralive.biz;

public class UpdateConstants {
	public static interface UpdateStateHolder {

		public enum UpdateState {
			ServerResponse, NeedUpdate, IsUpdated, Downloading, Canceled, UpdateCompleted, UpdateFailed;

			public static UpdateState parse(String value) {
				return UpdateState.valueOf(UpdateState.class, value);
			}

			public static UpdateState[] all() {
				return UpdateState.values().clone();
			}

		};

	}

	static Integer counter = 0;

}
