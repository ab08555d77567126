/*
 * Holds one pay-log record. Tool.xmlparser fills it with one setter per child tag of item, so a
 * tag missing from the XML leaves its field null. Adapter_list reads all five fields and treats a
 * status of "1" as success.
 */
package com.cyravan.common;

/**
 * One pay-log record.
 */
public class Item {
	private String billno;
	private String amount;
	private String status;
	private String time;
	private String paytype;
	public String getBillno() {
		return billno;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
}
