package com.cyravan.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Hands the LanchPay message to the UnionPay plug-in, another app; its answer comes back to the
 * activity's onActivityResult as "xml" bytes.
 */
public class Star_Upomp_Pay {
	public static final String ACTION = "com.unionpay.upomp.action.PAY";
	public static final int REQUEST_CODE = 1;

	public void start_upomp_pay(Activity activity, String xml) {
		try {
			Intent intent = new Intent(ACTION);
			intent.putExtra("xml", xml.getBytes("utf-8"));
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (Exception e) {
			Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
		}
	}
}
