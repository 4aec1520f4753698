/*
 * Serializable entry that pairs an extField name with an extValue, and also carries an id, a meno
 * text and a link type.
 */
package model;

import java.io.Serializable;

public class RegionExtFiled implements Serializable{

	private static final long serialVersionUID = 5976886387069104974L;
	private String extField;
	private String extValue;
	private int id;
	private String meno;
	/**
	 * Starts at -1 rather than 0, so a value that was never set can be told apart from an explicit
	 * 0.
	 */
	private int linkType=-1;

	public String getExtField() {
		return extField;
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}

	public String getExtValue() {
		return extValue;
	}

	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMeno() {
		return meno;
	}

	public void setMeno(String meno) {
		this.meno = meno;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public int getLinkType() {
		return linkType;
	}
}
