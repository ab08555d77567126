/*
 * Shows a game top-up payment screen and starts a card payment for it. onCreateView takes the
 * order fields from saved state, fragment arguments or the activity's intent extras, fills in the
 * amount, the goods count and the user name, and wires the pay button and the server and question
 * links. Pressing pay passes the fields to NetManager.Get_UnionPay along with this fragment's
 * handler. When the reply has what 1 and code "1", the merchant id, order id and order time go
 * into the static Upomp_Pay_Info fields, XmlDefinition builds the launch XML from them, and
 * Star_Upomp_Pay starts. The two links instead post a what 2 message that carries a page address
 * to PaymentActivity.paymentHandler.
 */
package com.cyravan.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyravan.activity.PaymentActivity;
import com.cyravan.app.Seference;
import com.cyravan.app.Tool;
import com.cyravan.net.NetManager;
import com.cyravan.unionpay.Star_Upomp_Pay;
import com.cyravan.unionpay.Upomp_Pay_Info;
import com.cyravan.unionpay.XmlDefinition;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 银联支付界面
 */
public class Union_payFragment extends Fragment implements
		View.OnClickListener {
	private Button button;
	private TextView amounttext;
	private TextView username;
	private TextView yuanbaotext;
	private TextView servertext;
	private TextView questiontext;

	private String amount = "";// 充值的金额
	private String appid = "";// 游戏的id
	private String appkey = "";// 游戏的方钥
	private String user = "";// 玩家的id
	private String extrainfo = "";
	private String agent = "";
	private String server_id = "";// 游戏服务器id
	private String subject = "";
	private String billno = "";
	private String callback = "";

	/**
	 * Goods per unit of money: init shows amount times this value, cut down to an int.
	 */
	private int Multiple;// 游戏的比例

	InputStream PrivateSign;
	Star_Upomp_Pay star;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and every view id are found by resource name at runtime with getIdentifier,
		// not by compile-time constants.
		View view = inflater.inflate(getActivity().getResources()
				.getIdentifier("unionpay", "layout",
						getActivity().getPackageName()), null);
		// Saved state wins over arguments, and arguments win over the activity's extras. The keys
		// must match the ones written in onSaveInstanceState.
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
		// getInt gives 0 when the key is absent, and then the goods count shown is 0.
		Multiple = bundle.getInt("Multiple");
		// The order number is read under the key "order_num" but kept in billno.
		// onSaveInstanceState writes it back under the same key.
		billno = bundle.getString("order_num");
		init(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes exactly the keys onCreateView reads, so a recreated fragment gets the same order
		// fields back.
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
		outState.putString("order_num", billno);
	}

	/** 初始化界面的按钮和相应函数 */
	private void init(View view) {
		// The button, server and question views are searched in the activity's hierarchy, not in
		// the inflated fragment view, so they must already exist in the activity's layout when
		// onCreateView runs.
		button = (Button) getActivity().findViewById(
				getActivity().getResources().getIdentifier("pay_button", "id",
						getActivity().getPackageName()));
		amounttext = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("payment_amount", "id",
						getActivity().getPackageName()));
		yuanbaotext = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("goods", "id", getActivity().getPackageName()));
		username = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("user", "id", getActivity().getPackageName()));
		servertext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("server", "id",
						getActivity().getPackageName()));
		questiontext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("question", "id",
						getActivity().getPackageName()));
		amounttext.setText("支付金额：" + amount + "元");
		// Example: amount "6.55" with Multiple 10 gives 65.5, shown as 65. parseDouble throws if
		// amount is not numeric.
		yuanbaotext.setText("" + (int) (Double.parseDouble(amount) * Multiple));
		Seference seference = new Seference(getActivity());
		// The stored current login name is shown when it is non-empty; otherwise the raw user id
		// is shown.
		if (seference.getPreferenceData("currentlogin_file", "current_name")
				.length() == 0) {
			username.setText("用户：" + user);
		} else {
			username.setText("用户："
					+ seference.getPreferenceData("currentlogin_file",
							"current_name"));
		}

		button.setOnClickListener(this);
		servertext.setOnClickListener(this);
		questiontext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with an id looked up by name at click time.
		if (v.getId() == getActivity().getResources().getIdentifier(
				"pay_button", "id", getActivity().getPackageName())) {

			// The order result comes back through handler as a what 1 message.
			NetManager netManager = new NetManager();
			netManager.Get_UnionPay(getActivity(), appid, appkey, user, amount,
					agent, server_id, extrainfo, subject, billno, handler);
		} else if (v.getId() == getActivity().getResources().getIdentifier(
				"server", "id", getActivity().getPackageName())) {
			// amount, appid and appkey are added to the query without encoding. The activity's
			// static handler treats what 2 as "open this page".
			String url = "http://sdk.payment.example/pay2/common/service?amount="
					+ amount + "&appid=" + appid + "&appkey=" + appkey;
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			msg.obj = url;
			msg.sendToTarget();
		} else if (v.getId() == getActivity().getResources().getIdentifier(
				"question", "id", getActivity().getPackageName())) {
			String url = "http://sdk.payment.example/pay2/common/msg?amount="
					+ amount + "&appid=" + appid + "&appkey=" + appkey;
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			msg.obj = url;
			msg.sendToTarget();
		}
	}

	/**
	 * A Handler built with no arguments is tied to the looper of the thread that creates the
	 * fragment, so handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is cast to String before the switch, so any message sent here must carry a
			// String or null.
			String result = (String) msg.obj;
			Map<String, Object> map_list = new HashMap<String, Object>();
			switch (msg.what) {
			case 1:// 银联下单结果
				try {
					// Tool.login_getValue turns the reply into a map. When it returns null,
					// nothing is shown.
					map_list = Tool.login_getValue(result);

					if (map_list != null) {
						// If the "code" key is missing, this line throws. The catch below only
						// prints the stack trace, so the user sees nothing.
						String code = map_list.get("code").toString();

						if ("1".equals(code)) {
							String merchantId = map_list.get("merchantId")
									.toString();
							String merchantOrderId = map_list
									.get("merchantOrderId").toString();
							String merchantOrderTime = map_list
									.get("merchantOrderTime").toString();
							String sign = map_list.get("sign").toString();
							TurnToUnionpay(merchantId, merchantOrderId,
									merchantOrderTime, sign);
							
						} else {
							// Any code other than "1" counts as failure, and the server's message
							// is shown as a toast when there is one.
							if (map_list.get("message") != null) {
								Toast.makeText(getActivity(),
										map_list.get("message").toString(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * The three static fields must be set before ReturnXml runs, because type 3 reads them from
	 * Upomp_Pay_Info.
	 */
	protected void TurnToUnionpay(String merchantId, String merchantOrderId,
			String merchantOrderTime, String sign) {
		Upomp_Pay_Info.merchantId = merchantId;
		Upomp_Pay_Info.merchantOrderId = merchantOrderId;
		Upomp_Pay_Info.merchantOrderTime = merchantOrderTime;
		String LanchPay = XmlDefinition.ReturnXml(sign, 3);
		Log.d(Upomp_Pay_Info.tag, "这是订单验证报文===\n" + LanchPay);
		star = new Star_Upomp_Pay();
		star.start_upomp_pay(getActivity(), LanchPay);
	}

	/**
	 * Opens the named asset and keeps the stream in PrivateSign. If opening fails, it logs the
	 * error and returns whatever PrivateSign held before, which is null if no asset was ever
	 * opened.
	 */
	public InputStream getFromAssets(String fileName)
			throws FileNotFoundException {
		try {
			PrivateSign = getResources().getAssets().open(fileName);
		} catch (Exception e) {
			Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
		}
		return PrivateSign;
	}
}
