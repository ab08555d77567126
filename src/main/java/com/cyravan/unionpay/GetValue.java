/*
 * Holds the merchant id, order id and order time as strings. Each has a getter and setter with no
 * checks.
 */
package com.cyravan.unionpay;

/**
 * The order fields Xmlpar reads from a UnionPay message.
 */
public class GetValue {
	private String merchantId;
	private String merchantOrderId;
	private String merchantOrderTime;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	/**
	 * Prints all three fields, including nulls, for logging.
	 */
	@Override
	public String toString() {
		return "GetValue [merchantId=" + merchantId + ", merchantOrderId=" + merchantOrderId
				+ ", merchantOrderTime=" + merchantOrderTime + "]";
	}
}
