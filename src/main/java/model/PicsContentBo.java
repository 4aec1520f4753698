/*
 * One gallery picture of a NewsBo: a fileUrl and a memo, both read-only strings.
 */
package model;

import java.io.Serializable;

public class PicsContentBo implements Serializable {

	private static final long serialVersionUID = 6398369571487776706L;

	private String fileUrl;
	private String memo;

	public String getFileUrl() {
		return fileUrl;
	}

	public String getMemo() {
		return memo;
	}
}
