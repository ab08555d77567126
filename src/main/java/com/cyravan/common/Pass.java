package com.cyravan.common;

/**
 * The pass_msg of the basic answers: service phone and how to recover a password.
 */
public class Pass {
	private String mobile;
	private String content;
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
