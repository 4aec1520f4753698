/*
 * Serializable page model grouping NewsBo items: one lead item, a map from string keys to lists of
 * items, a name and a banner title.
 */
package model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 专题实体类
 * 
 */
public class SpecialBo implements Serializable {

	private static final long serialVersionUID = -2216264610577528763L;
	private NewsBo mainContexts;
	/**
	 * Each key groups one list of items; the map is stored and returned as the same reference,
	 * with no copy made.
	 */
	private Map<String, List<NewsBo>> bodyContexts; // 主体
		
	private String specials; // 专题名称
	private String banner; // banner标题
	
	public NewsBo getMainContexts() {
		return mainContexts;
	}

	public Map<String, List<NewsBo>> getBodyContexts() {
		return bodyContexts;
	}

	public void setBodyContexts(Map<String, List<NewsBo>> bodyContexts) {
		this.bodyContexts = bodyContexts;
	}

	public void setMainContexts(NewsBo mainContexts) {
		this.mainContexts = mainContexts;
	}

	public String getSpecials() {
		return specials;
	}

	public void setSpecials(String specials) {
		this.specials = specials;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

}
