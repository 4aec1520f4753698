/*
 * Order event payload with action_type "3": an order id, user id, status, total and item list, all
 * sent as JSON in LogTracker's msgData parameter.
 */
package com.garnevia.android.logTracker.model;

import java.util.ArrayList;

public class OrderMsg extends MsgData{

	private String ec_id;
	private String ec_userId;
	private String ec_status;
	/**
	 * Kept as text, so Gson emits the total exactly as given rather than as a number.
	 */
	private String ec_total;
	/**
	 * Elements are typed as Object, so Gson serializes each one by its runtime class and accepts
	 * any element shape.
	 */
	private ArrayList<Object> ecitems;
	
	public OrderMsg(String ec_id, String ec_userId ,String ec_status, String ec_total,
			ArrayList<Object> ecitems) {
		action_type="3";
		this.ec_id = ec_id;
		this.ec_userId = ec_userId;
		this.ec_status = ec_status;
		this.ec_total = ec_total;
		this.ecitems = ecitems;
	}

	/**
	 * Still sets action_type for instances that are then filled through setters.
	 */
	public OrderMsg() {
		action_type="3";
	}
	
	public String getEc_id() {
		return ec_id;
	}

	public void setEc_id(String ec_id) {
		this.ec_id = ec_id;
	}

	public String getEc_status() {
		return ec_status;
	}

	public void setEc_status(String ec_status) {
		this.ec_status = ec_status;
	}

	public String getEc_total() {
		return ec_total;
	}

	public void setEc_total(String ec_total) {
		this.ec_total = ec_total;
	}

	public ArrayList<Object> getEcitems() {
		return ecitems;
	}

	public void setEcitems(ArrayList<Object> ecitems) {
		this.ecitems = ecitems;
	}

	public String getEc_userId() {
		return ec_userId;
	}

	public void setEc_userId(String ec_userId) {
		this.ec_userId = ec_userId;
	}
}
