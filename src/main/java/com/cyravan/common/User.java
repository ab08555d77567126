/*
 * Plain holder for an account answer: code, uid, username and password, all strings, each with a
 * getter and setter and no checks.
 */
package com.cyravan.common;

/**
 * The auto account of basic/install with data=1; code "1" when one was made.
 */
public class User {
	private String code;
	private String uid;
	private String username;
	private String passwd;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
