/*
 * Holds one gift entry as text. Tool.gift_getValue copies each field from the JSON key of the same
 * name, so an omitted key becomes "" and not null.
 */
package com.cyravan.common;

/**
 * One gift; button_click is the full URL that fetches its code.
 */
public class Gift {
	private String gamename;
	private String gameinfo;
	/**
	 * time is kept as text and never parsed.
	 */
	private String time;
	private String imageurl;
	private String button_click;
	public String getGamename() {
		return gamename;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public String getGameinfo() {
		return gameinfo;
	}
	public void setGameinfo(String gameinfo) {
		this.gameinfo = gameinfo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getButton_click() {
		return button_click;
	}
	public void setButton_click(String button_click) {
		this.button_click = button_click;
	}
}
