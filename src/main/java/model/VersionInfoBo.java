/*
 * Serializable release info with public fields that are read and written directly: an Android
 * download URL, an int version, a description and two lists of string maps.
 */
package model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VersionInfoBo implements Serializable{

	private static final long serialVersionUID = 5367991741036727482L;
	 public String app_android_url;
	 public int app_android_version;
	 
	 /**
	  * 升级说明
	  */
	 public String app_des;
	 
	 public List<Map<String,String>> app_usercenter_extra;
	 
	 public List<Map<String,String>> app_setting_extra;
}
