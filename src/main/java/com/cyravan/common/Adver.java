package com.cyravan.common;

/**
 * The advert of the basic/install answer: image URL and link.
 */
public class Adver {
	private String img;
	private String link;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
