/*
 * Read-only channel entry. id, name, outLink, channelType and top are filled only by reflection,
 * and channelType and top stay 0 and false when absent.
 */
package model;

import java.io.Serializable;

public class ChannelBo implements Serializable {

	private static final long serialVersionUID = 3213672806955107832L;

	private String id;
	private String name;
	private String outLink;
	private int channelType;
	private boolean top;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOutLink() {
		return outLink;
	}

	public int getChannelType() {
		return channelType;
	}

	public boolean getTop() {
		return top;
	}
}
