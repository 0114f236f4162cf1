package com.database.utils;

/**
 * One row of the frame table: the frame id ("frame<n>", the thumbnail's name without extension)
 * and the URL of the full-size frame.
 */
public class FrameDetail {
	String frameID;
	String url;

	public String getFrameID() {
		return frameID;
	}

	public void setFrameID(String frameID) {
		this.frameID = frameID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
