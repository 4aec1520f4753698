/*
 * Serializable record of one comment: its id, author name and avatar, text, creation time as a
 * Long, a pin flag, an lmId and an optional quoted comment. Because parentComment is itself a
 * LiveCommentBo, quotes nest into a chain, and serializing one comment writes its whole chain. All
 * fields are reached through plain getters and setters that do no checks.
 */
package model;

import java.io.Serializable;

public class LiveCommentBo implements Serializable {
	/**
	 * Keep this value when adding compatible fields, or streams written earlier can no longer be
	 * read back.
	 */
	private static final long serialVersionUID = -6454883343274789785L;
	/**
	 * id
	 */
	private Long ucId;
	/**
	 * 用户昵称
	 */
	private String ucUser;
	/**
	 * 用户头像
	 */
	private String ucHeadImage;
	/**
	 * 评论内容
	 */
	private String ucContent;
	/**
	 * 评论时间
	 */
	private Long ucCreatetime;
	
	private Long lmId;
	
	/**
	 * 置顶
	 */
	private int ucIsTop;
	
	/**
	 * 被引用的评论
	 */
	private LiveCommentBo parentComment;
	
	
	/** get/set */
	public Long getUcId() {
		return ucId;
	}

	public void setUcId(Long ucId) {
		this.ucId = ucId;
	}
	
	public String getUcUser() {
		return ucUser;
	}

	public void setUcUser(String ucUser) {
		this.ucUser = ucUser;
	}
	
	public String getUcHeadImage() {
		return ucHeadImage;
	}

	public void setUcHeadImage(String ucHeadImage) {
		this.ucHeadImage = ucHeadImage;
	}
	
	public String getUcContent() {
		return ucContent;
	}

	public void setUcContent(String ucContent) {
		this.ucContent = ucContent;
	}
	
	public Long getUcCreatetime() {
		return ucCreatetime;
	}

	public void setUcCreatetime(Long ucCreatetime) {
		this.ucCreatetime = ucCreatetime;
	}
	
	public Long getLmId() {
		return lmId;
	}

	public void setLmId(Long lmId) {
		this.lmId = lmId;
	}
	
	public int getUcIsTop() {
		return ucIsTop;
	}

	public void setUcIsTop(int ucIsTop) {
		this.ucIsTop = ucIsTop;
	}
	
	/**
	 * 返回被引用的评论
	 * @return
	 */
	public LiveCommentBo getParentComment() {
		return parentComment;
	}

	public void setParentComment(LiveCommentBo parentComment) {
		this.parentComment = parentComment;
	}
	
}
