package com.cyravan.common;

/**
 * The page a news entry opens.
 */
public class GameInfoSub {
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
