/*
 * Base for event payloads; each subclass constructor sets action_type, the event code LogTracker
 * sends.
 */
package com.garnevia.android.logTracker.model;

import java.io.Serializable;

public abstract class MsgData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String action_type;
}
