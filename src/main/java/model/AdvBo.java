/*
 * Read-only record of cover, cover_3 and link strings, with no setters or constructor, so only
 * reflection-based loading fills it.
 */
package model;

import java.io.Serializable;

public class AdvBo implements Serializable {

	private static final long serialVersionUID = 6565640547167649506L;

	private String cover;
	private String cover_3;
	private String link;

	public String getCover() {
		return cover;
	}

	public String getCover_3() {
		return cover_3;
	}

	public String getLink() {
		return link;
	}
}
