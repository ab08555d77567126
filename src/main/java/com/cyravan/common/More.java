package com.cyravan.common;

/**
 * One line of the more screen.
 */
public class More {
	private String info;
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
