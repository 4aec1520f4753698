/*
 * Serializable detail of one room: a list of LiveReplayBo entries, three separate AdvBo lists held
 * under start, stop and end, numeric ids and counters, visibility and password settings, a status,
 * a share URL and the lm-prefixed video and comment settings. Every member is a plain getter and
 * setter with no checks or copying, so nulls and shared references pass straight through.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class LiveDetailBo implements Serializable{
	private static final long serialVersionUID = -515321303013421L;
	
	/**
	 * The getter returns the very list that was stored, so a change made by one holder is seen by
	 * every other holder.
	 */
	private List<LiveReplayBo> lives;
	
	private List<AdvBo> stopAdvs;
	
	private List<AdvBo> startAdvs;
	
	private List<AdvBo> endAdvs;
	
	/**
	 * Boxed fields such as this one stay null until they are set, so callers that unbox them must
	 * check for null first.
	 */
	private Long roomID;
	private Long commendNum;
	private Integer isPublic;
	private String password;
	private Integer isRecord;
	private String timeDescription;
	private Integer recordSort;
	private Long playNum;
	private String roomDescription;
	private String roomPic;
	private String roomTitle;
	private Integer liveStatus;
	private String shareUrl;

	private String lmVideoUrl;
	/**
	 * Creation time is kept as text here, while LiveCommentBo stores its time as a Long.
	 */
	private String lmCreateTime;
	/**
	 * These three comment settings are primitives, so an unset value reads as 0 rather than null.
	 */
	private int lmAllowComment;
	private int lmCheckComment;
	private int lmAnonymousComment;
	
	
	public String getLmVideoUrl() {
		return lmVideoUrl;
	}

	public void setLmVideoUrl(String lmVideoUrl) {
		this.lmVideoUrl = lmVideoUrl;
	}

	public String getLmCreateTime() {
		return lmCreateTime;
	}

	public void setLmCreateTime(String lmCreateTime) {
		this.lmCreateTime = lmCreateTime;
	}

	public int getLmAllowComment() {
		return lmAllowComment;
	}

	public void setLmAllowComment(int lmAllowComment) {
		this.lmAllowComment = lmAllowComment;
	}

	public int getLmCheckComment() {
		return lmCheckComment;
	}

	public void setLmCheckComment(int lmCheckComment) {
		this.lmCheckComment = lmCheckComment;
	}

	public int getLmAnonymousComment() {
		return lmAnonymousComment;
	}

	public void setLmAnonymousComment(int lmAnonymousComment) {
		this.lmAnonymousComment = lmAnonymousComment;
	}

	public Long getCommendNum() {
		return commendNum;
	}

	public void setCommendNum(Long commendNum) {
		this.commendNum = commendNum;
	}

	public Integer getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Integer isPublic) {
		this.isPublic = isPublic;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getIsRecord() {
		return isRecord;
	}

	public void setIsRecord(Integer isRecord) {
		this.isRecord = isRecord;
	}

	public Integer getRecordSort() {
		return recordSort;
	}

	public void setRecordSort(Integer recordSort) {
		this.recordSort = recordSort;
	}

	public Long getPlayNum() {
		return playNum;
	}

	public void setPlayNum(Long playNum) {
		this.playNum = playNum;
	}

	public String getRoomDescription() {
		return roomDescription;
	}

	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	public Long getRoomID() {
		return roomID;
	}

	public void setRoomID(Long roomID) {
		this.roomID = roomID;
	}

	public String getRoomPic() {
		return roomPic;
	}

	public void setRoomPic(String roomPic) {
		this.roomPic = roomPic;
	}

	public String getRoomTitle() {
		return roomTitle;
	}

	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}

	public Integer getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(Integer liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getTimeDescription() {
		return timeDescription;
	}

	public void setTimeDescription(String timeDescription) {
		this.timeDescription = timeDescription;
	}

	public List<LiveReplayBo> getLives() {
		return lives;
	}

	public void setLives(List<LiveReplayBo> lives) {
		this.lives = lives;
	}
	
	public List<AdvBo> getStopAdvs() {
		return stopAdvs;
	}
	
	public void setStopAdvs(List<AdvBo> stopAdvs) {
		this.stopAdvs = stopAdvs;
	}
	
	public List<AdvBo> getStartAdvs() {
		return startAdvs;
	}
	
	public void setStartAdvs(List<AdvBo> startAdvs) {
		this.startAdvs = startAdvs;
	}
	
	public List<AdvBo> getEndAdvs() {
		return endAdvs;
	}
	
	public void setEndAdvs(List<AdvBo> endAdvs) {
		this.endAdvs = endAdvs;
	}

	/**
	 * 分享地址
	 * @return
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	
	
	
	
}
