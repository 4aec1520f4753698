/*
 * Region with a name and a StreetBo list. equals and hashCode use only the name, so two regions
 * with the same name but different street lists count as equal.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class RegionBo implements Serializable {

	private static final long serialVersionUID = 2906351219169253942L;

	private String name;
	private List<StreetBo> ctBeanList;

	public String getName() {
		return name;
	}

	public List<StreetBo> getCtBeanList() {
		return ctBeanList;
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
		RegionBo other = (RegionBo) o;
		return name == null ? other.name == null : name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
