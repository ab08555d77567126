/*
 * Holds one game's details as text. Tool.Subgame_getValue fills each field from the JSON key of
 * the same name with optString, so a key the server omits becomes "", and a number arrives as its
 * string form.
 */
package com.cyravan.common;

/**
 * The details of one game (game/app).
 */
public class Game {
	/**
	 * Every field is a String; no value is parsed or checked here.
	 */
	private String name;
	private String type;
	private String tag;
	private String recommend;
	private String integration;
	private String download_url;
	/**
	 * price stays text exactly as received; a JSON 6 is stored as "6".
	 */
	private String price;
	private String info;
	private String language;
	/**
	 * capacity, like price, is kept as text and not converted into a number.
	 */
	private String capacity;
	/**
	 * imageurl and download_url are stored exactly as given.
	 */
	private String imageurl;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getIntegration() {
		return integration;
	}
	public void setIntegration(String integration) {
		this.integration = integration;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
