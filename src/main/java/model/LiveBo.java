/*
 * Read-only live record with int id, sale and status and string fields for everything else, all
 * filled by reflection. Because roomId, rmcId and pageView are text, a null or non-numeric value
 * such as "12a" makes Integer.parseInt throw NumberFormatException at the caller. There is no
 * equals, so comparisons are by reference.
 */
package model;

import java.io.Serializable;

public class LiveBo implements Serializable {

	private static final long serialVersionUID = 8073436077787560320L;

	private int id;
	private int sale;
	private int status;
	private String liveUrl;
	/**
	 * roomId, rmcId and pageView are numbers sent as text; callers parse them with Integer.parseInt.
	 */
	private String roomId;
	private String rmcId;
	private String image;
	private String keyWord;
	private String title;
	private String brief;
	private String shareUrl;
	private String pageView;

	public int getId() {
		return id;
	}

	public int getSale() {
		return sale;
	}

	public int getStatus() {
		return status;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRmcId() {
		return rmcId;
	}

	public String getImage() {
		return image;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getPageView() {
		return pageView;
	}
}
