/*
 * Read-only wrapper of one content string, filled by reflection.
 */
package model;

import java.io.Serializable;

public class NewsContentBo implements Serializable {

	private static final long serialVersionUID = 7007145164057095462L;

	private String content;

	public String getContent() {
		return content;
	}
}
