/*
 * Holds one recommended game as text. Tool.game_getValue copies each field from the matching JSON
 * key, so an omitted key becomes "".
 */
package com.cyravan.common;

/**
 * One game of the recommend list.
 */
public class GameCenter {
	private String id;
	private String gamename;
	/**
	 * downloaded and stars stay text; a JSON 4 arrives as "4".
	 */
	private String downloaded;
	private String stars;
	private String imageurl;
	private String download_url;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGamename() {
		return gamename;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public String getDownloaded() {
		return downloaded;
	}
	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
}
