package com.valdaro.videocutter;

/** The video that the cut screen plays. */
public class VideoPlayerState {
	private String filename;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
