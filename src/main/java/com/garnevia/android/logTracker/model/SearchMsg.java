/*
 * Search event payload with action_type "7" carrying the keyword, which either constructor or the
 * setter can supply.
 */
package com.garnevia.android.logTracker.model;

public class SearchMsg extends MsgData{
	private String keyWord;
	
	public SearchMsg(String keyWord) {
		action_type="7";
		this.keyWord = keyWord;
	}

	public SearchMsg() {
		action_type="7";
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
