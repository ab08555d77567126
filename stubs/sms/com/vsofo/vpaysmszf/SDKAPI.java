/*
 * Stand-in for the SMS billing SDK (a billing service, not rebuilt here). startPay sends no SMS:
 * it answers on the main thread with state 101 (this phone cannot pay), unless a test's own call
 * to setState chose another state.
 */
package com.vsofo.vpaysmszf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SDKAPI {
	public static final int UNPAID = 101;
	private static int state = UNPAID;

	/** For tests only: the state the next payments answer. */
	public static void setState(int newState) {
		state = newState;
	}

	public static void startPay(Activity activity, final String callback, String companyname,
			final IPayResultCallback result) {
		final int answer = state;
		final String order = callback.substring(callback.lastIndexOf('=') + 1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				result.onPayResult(answer, answer == UNPAID ? "该手机暂不支持短信支付" : "短信支付 " + companyname, order);
			}
		});
	}
}
