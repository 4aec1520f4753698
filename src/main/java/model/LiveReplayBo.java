package model;

import java.io.Serializable;

/**
 * Replay entry whose long liveID is read-only and stays 0 when absent. liveName and livePic can be
 * replaced after loading.
 */
public class LiveReplayBo implements Serializable {

	private static final long serialVersionUID = 1250839691789098209L;

	private long liveID;
	private String liveName;
	private String livePic;

	public long getLiveID() {
		return liveID;
	}

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public String getLivePic() {
		return livePic;
	}

	public void setLivePic(String livePic) {
		this.livePic = livePic;
	}
}
