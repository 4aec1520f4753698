/*
 * Holds the state of one calendar day: its date, an active flag, a visible flag and a count that
 * the constructor starts at zero.
 */
package model;

import java.util.Date;

/**
 * 
 * 当天实体
 * 
 */
public class DateBean {

	private Date date;
	private boolean active;
	private boolean visible;
	private int count;

	public DateBean() {
		this.count = 0;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
