/*
 * News item with mostly string and int fields, a gallery held both as galleryString and as a
 * PicsContentBo list, two long times and three flags. Setters exist for id, type, the text fields
 * and voice, so an item can be built or changed locally. image, context, the gallery fields, the
 * times, adv and photoNews can only be read. equals is not overridden, so list lookups compare
 * references.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class NewsBo implements Serializable {

	private static final long serialVersionUID = 7653507098585928485L;

	private int id;
	private int type;
	private int sectionTag;
	private String title;
	private String subTitle;
	private String brief;
	private String keyword;
	private String url;
	private String resourceName;
	private String image;
	private String resourceIcon;
	private String context;
	private String galleryString;
	/**
	 * Nothing here keeps galleryList in step with galleryString. Each holds whatever was loaded
	 * into it.
	 */
	private List<PicsContentBo> galleryList;
	/**
	 * Epoch milliseconds.
	 */
	private long pubTime;
	private long upTime;
	private boolean adv;
	private boolean photoNews;
	/**
	 * Whether the item is being read aloud; set by the list, not by the server.
	 */
	private boolean voice;

	public int getId() {
		return id;
	}

	/**
	 * id is an int here, while ReadingLogBo keeps its id as a String, so moving an id between the
	 * two needs String.valueOf or parsing.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSectionTag() {
		return sectionTag;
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

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getImage() {
		return image;
	}

	public String getResourceIcon() {
		return resourceIcon;
	}

	public String getContext() {
		return context;
	}

	public String getGalleryString() {
		return galleryString;
	}

	public List<PicsContentBo> getGalleryList() {
		return galleryList;
	}

	public long getPubTime() {
		return pubTime;
	}

	public long getUpTime() {
		return upTime;
	}

	public boolean getAdv() {
		return adv;
	}

	public boolean getPhotoNews() {
		return photoNews;
	}

	public boolean getVoice() {
		return voice;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}
}
