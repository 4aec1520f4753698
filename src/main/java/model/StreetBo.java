/*
 * Street entry holding only a name. equals and hashCode use that name, null included, so entries
 * with the same name collapse in sets and contains matches by name.
 */
package model;

import java.io.Serializable;

public class StreetBo implements Serializable {

	private static final long serialVersionUID = 5581407794407684823L;

	private String name;

	public String getName() {
		return name;
	}

	/**
	 * Two entries are the same when their name is the same.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		StreetBo other = (StreetBo) o;
		return name == null ? other.name == null : name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
