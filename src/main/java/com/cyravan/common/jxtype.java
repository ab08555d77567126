package com.cyravan.common;

/**
 * One card type of the JX payment; pValue holds its face values joined by "、".
 */
public class jxtype {
	private String key;
	private String keyvalue;
	private String pValue;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public String getpValue() {
		return pValue;
	}
	public void setpValue(String pValue) {
		this.pValue = pValue;
	}
}
