/*
 * Read-only goods entry. price and marketprice are strings, so any arithmetic needs them parsed
 * first, and sales is an int that stays 0 when absent.
 */
package model;

import java.io.Serializable;

public class GoodsBo implements Serializable {

	private static final long serialVersionUID = 876448854689784673L;

	private String title;
	private String price;
	private String picurl;
	private String marketprice;
	private int sales;

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public int getSales() {
		return sales;
	}
}
