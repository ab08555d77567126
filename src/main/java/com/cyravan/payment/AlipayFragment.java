/*
 * Shows an order's amount, goods count and user, and turns taps into either a saved order or a
 * help-page request. Order fields come from saved state first, then fragment arguments, then the
 * activity's intent extras. onSaveInstanceState writes them back under the same keys, so a
 * recreated fragment reads them again. Both actions report through PaymentActivity.paymentHandler:
 * pay goes through NetManager.Save_order, and the help pages go as message 2 carrying a URL.
 */
package com.cyravan.payment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyravan.activity.PaymentActivity;
import com.cyravan.app.Seference;
import com.cyravan.net.NetManager;

/**
 * 支付宝支付界面
 */
public class AlipayFragment extends Fragment implements View.OnClickListener {
	private String amount = "", appid = "", appkey = "", user = "", extrainfo = "",
			agent = "", server_id = "", subject = "", billno = "";
	/**
	 * Goods per currency unit of amount.
	 */
	private int Multiple;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getActivity().getResources()
				.getIdentifier("alipay", "layout", getActivity().getPackageName()), null);
		Bundle bundle = null;
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else if (getArguments() != null) {
			bundle = getArguments();
		} else {
			bundle = getActivity().getIntent().getExtras();
		}
		amount = bundle.getString("amount");
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		user = bundle.getString("user");
		extrainfo = bundle.getString("extrainfo");
		agent = bundle.getString("agent");
		server_id = bundle.getString("server_id");
		subject = bundle.getString("subject");
		// The goods count is (int)(amount × Multiple), which truncates. "6" with 10 gives 60,
		// while "0.99" with 10 gives 9.9 and shows 9.
		Multiple = bundle.getInt("Multiple");
		billno = bundle.getString("order_num");
		((TextView) view.findViewById(id("payment_amount"))).setText("支付金额：" + amount + "元");
		((TextView) view.findViewById(id("goods"))).setText(""
				+ (int) (Double.parseDouble(amount) * Multiple));
		// A non-empty current login name is shown in place of the user field.
		String current = new Seference(getActivity()).getPreferenceData("currentlogin_file", "current_name");
		((TextView) view.findViewById(id("user"))).setText("用户：" + (current.length() == 0 ? user : current));
		// These three listeners go on views found in the activity, not in this fragment's view, so
		// those ids must be in the activity's layout.
		getActivity().findViewById(id("pay_button")).setOnClickListener(this);
		getActivity().findViewById(id("server")).setOnClickListener(this);
		getActivity().findViewById(id("question")).setOnClickListener(this);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("amount", amount);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
		outState.putString("user", user);
		outState.putString("extrainfo", extrainfo);
		outState.putString("agent", agent);
		outState.putString("server_id", server_id);
		outState.putString("subject", subject);
		outState.putInt("Multiple", Multiple);
		// billno is stored under "order_num", the same key onCreateView reads it from.
		outState.putString("order_num", billno);
	}

	/**
	 * Looks up the resource id by name at run time in the app's package.
	 */
	private int id(String name) {
		return getActivity().getResources().getIdentifier(name, "id", getActivity().getPackageName());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == id("pay_button")) {
			new NetManager().Save_order(appid, appkey, getActivity(), user, amount, server_id,
					agent, billno, subject, extrainfo, PaymentActivity.paymentHandler);
		} else if (v.getId() == id("server") || v.getId() == id("question")) {
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			// The server button asks for the "service" page and the question button for the "msg"
			// page. Both carry amount, appid and appkey in the query.
			msg.obj = "http://sdk.gamehub.example/pay2/common/" + (v.getId() == id("server") ? "service" : "msg")
					+ "?amount=" + amount + "&appid=" + appid + "&appkey=" + appkey;
			msg.sendToTarget();
		}
	}
}
