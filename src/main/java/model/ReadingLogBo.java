/*
 * Reading or favourites record in which every field is a string except the local checked flag.
 * Every field but userId has a setter, so entries can be built locally. equals and hashCode use
 * only id, so a record stays the same entry after it is checked, retitled or re-timed, and remove
 * or contains find it by id alone.
 */
package model;

import java.io.Serializable;

public class ReadingLogBo implements Serializable {

	private static final long serialVersionUID = 7559671235719589202L;

	private String id;
	private String title;
	private String subTitle;
	private String brief;
	private String keyword;
	private String url;
	private String type;
	private String readingTime;
	/**
	 * Epoch milliseconds as text; FavoritesActivity parses it with Long.parseLong.
	 */
	private String collectTime;
	private String userId;
	/**
	 * Selection state in the favourites list, not part of the server data.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReadingTime() {
		return readingTime;
	}

	public void setReadingTime(String readingTime) {
		this.readingTime = readingTime;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Toggling checked leaves equals and hashCode unchanged, so a record can be toggled while it
	 * sits in a HashSet.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Two entries are the same when their id is the same.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ReadingLogBo other = (ReadingLogBo) o;
		// Two records with null ids are equal, and a null id never matches a set one.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
