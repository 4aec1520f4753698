/*
 * Read-only entry with icon, name and url strings. It has no setters, so only reflection-based
 * loading fills it.
 */
package model;

import java.io.Serializable;

public class NewsPaperBo implements Serializable {

	private static final long serialVersionUID = 3854352684560854801L;

	private String icon;
	private String name;
	private String url;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
