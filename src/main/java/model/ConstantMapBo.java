/*
 * Read-only holder of one name string, with no setter.
 */
package model;

import java.io.Serializable;

public class ConstantMapBo implements Serializable {

	private static final long serialVersionUID = 258092847045414605L;

	private String name;

	public String getName() {
		return name;
	}
}
