package com.cyravan.common;

/**
 * One news entry: title, subtitle, time and the link of its page.
 */
public class GameInfo {
	/**
	 * title, subtitle and time are stored as text; time is not parsed as a date.
	 */
	private String title;
	private String subtitle;
	private String time;
	private String link;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
