package com.cyravan.payment;

/**
 * 充值失败记录界面: SuccessFragment with the pay log's status for failure.
 */
public class FailFragment extends SuccessFragment {
	public FailFragment() {
		status = "2";
	}
}
