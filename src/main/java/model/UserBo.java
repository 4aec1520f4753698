/*
 * User profile with a getter and a setter for every field, all kept as strings, numbers and times
 * included, so callers parse them. No value is checked or normalised here. Without an equals, two
 * UserBo with the same userid are distinct objects to collections.
 */
package model;

import java.io.Serializable;

public class UserBo implements Serializable {

	private static final long serialVersionUID = 3501630693605827405L;

	/**
	 * Spelled userid with a lower-case i, unlike ReadingLogBo's userId, and any name-based mapping
	 * must use each spelling as it stands.
	 */
	private String userid;
	private String userName;
	private String userPhone;
	private String userPhoto;
	/**
	 * "0" is male.
	 */
	private String sex;
	/**
	 * Epoch milliseconds as text, "0" when unset.
	 */
	private String birthDay;
	private String region;
	private String education;
	private String profession;
	private String dialect;
	private String qqId;
	private String wxOpenid;
	private String weiboId;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	/**
	 * Stored as given, with no check, so a non-numeric value only fails later, when a reader
	 * parses it.
	 */
	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public String getQqId() {
		return qqId;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public String getWxOpenid() {
		return wxOpenid;
	}

	public void setWxOpenid(String wxOpenid) {
		this.wxOpenid = wxOpenid;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}
}
