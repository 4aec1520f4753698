/*
 * Read-only comment entry with name, content, picUrl and a long time, filled by reflection because
 * the class has no setters.
 */
package model;

import java.io.Serializable;

public class CommentBo implements Serializable {

	private static final long serialVersionUID = 1972082665712176084L;

	private String name;
	private String content;
	private String picUrl;
	private long time;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public long getTime() {
		return time;
	}
}
