/*
 * Channel entry that can be built by hand or filled by reflection. Identity rests on id alone.
 * Entries read straight from the server carry code while id is still null, and all of them are
 * equal to one another until code is copied into id.
 */
package model;

import java.io.Serializable;

public class RegionChannelBo implements Serializable {

	private static final long serialVersionUID = 7083885102923041804L;

	private String id;
	private String name;
	/**
	 * The server sends the channel id under "code". It is only read here so that
	 * RegionPagerFragment can store the list with "code" renamed to "id".
	 */
	private String code;

	/**
	 * Declared because the two-argument constructor would otherwise remove the implicit
	 * no-argument one.
	 */
	public RegionChannelBo() {
	}

	public RegionChannelBo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Two entries are the same when their id is the same.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RegionChannelBo other = (RegionChannelBo) o;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
