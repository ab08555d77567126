package com.cyravan.common;

/**
 * The advert of the basic/install answer: image URL, link and subject.
 */
public class Adver {
	private String img;
	private String link;
	private String subject;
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
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
}
