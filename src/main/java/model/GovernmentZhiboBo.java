/*
 * Read-only entry with text fields, a status, a photo list and a nested LiveCommentBo review, all
 * filled by reflection. Identity rests on id alone: equals and hashCode both use it. Two loads of
 * the same id therefore count as one entry in lists and sets, whatever their other fields hold.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class GovernmentZhiboBo implements Serializable {

	private static final long serialVersionUID = 3471902816696921513L;

	private String id;
	private String title;
	private String image;
	private String brief;
	private String writer;
	private String writerImage;
	private String comment;
	private String cardUrl;
	private String videoUrl;
	/**
	 * 0 not started, 1 live, 2 ended.
	 */
	private int status;
	private int type;
	private long pubTime;
	private List<String> photo;
	private LiveCommentBo review;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getBrief() {
		return brief;
	}

	public String getWriter() {
		return writer;
	}

	public String getWriterImage() {
		return writerImage;
	}

	public String getComment() {
		return comment;
	}

	public String getCardUrl() {
		return cardUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public long getPubTime() {
		return pubTime;
	}

	public List<String> getPhoto() {
		return photo;
	}

	public LiveCommentBo getReview() {
		return review;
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
		GovernmentZhiboBo other = (GovernmentZhiboBo) o;
		// Handles null: two entries with null ids are equal, and a null id never equals a non-null
		// one.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// Matches equals, so every entry without an id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
