/*
 * Serializable record of a comment made by a user, holding int ids for the comment, the user and
 * the item it belongs to, the item's title, the text and a Long creation time.
 */
package model;

import java.io.Serializable;

public class MyCommentBo implements Serializable {
	private static final long serialVersionUID = 2548067495621548234L;
	private int id;
	private int userID;
	private String comment;
	private int cntxId;
	private String ctxTitle;
	/**
	 * Boxed, so it reads null until set, while the int ids default to 0.
	 */
	private Long crtTime;
	public int getCntxId() {
		return cntxId;
	}
	public void setCntxId(int cntxId) {
		this.cntxId = cntxId;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Long getCrtTime() {
		return crtTime;
	}
	public void setCrtTime(Long crtTime) {
		this.crtTime = crtTime;
	}
	public String getCtxTitle() {
		return ctxTitle;
	}
	public void setCtxTitle(String ctxTitle) {
		this.ctxTitle = ctxTitle;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	
}
