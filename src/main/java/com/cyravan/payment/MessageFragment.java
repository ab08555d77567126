/*
 * Shows an SMS payment screen: order details come from a bundle, and the amount, goods count and
 * user name are filled in. The supported amounts for each mobile carrier are then loaded from the
 * network, or from the static cache in AppConfig. NetManager is given the fragment's handler; the
 * handler feeds the carrier config into a spinner, and the spinner's selection decides which
 * amount list Justis checks before the pay button requests an order. A successful order reply
 * starts the SMS payment SDK, and its result state and the two help URLs are sent on to
 * PaymentActivity.paymentHandler.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyravan.activity.PaymentActivity;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.app.Tool;
import com.cyravan.net.NetManager;
import com.vsofo.vpaysmszf.IPayResultCallback;
import com.vsofo.vpaysmszf.SDKAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends Fragment implements View.OnClickListener {
	private String amount = "";
	private String appid = "";
	private String appkey = "";
	private String user = "";
	private String extrainfo = "";
	private String agent = "";
	private String server_id = "";
	/**
	 * Goods per currency unit, read with getInt, so it is 0 when the bundle lacks the key.
	 */
	private int Multiple ;
	private String billno = "";
	private String subject = "";
	private TextView amounttext;
	private TextView username;
	private TextView yuanbaotext;
	private TextView servertext;
	private TextView questiontext;
	private TextView textone;
	private Button button;
	private LinearLayout progressLayout;
	private LinearLayout mainLayout;
	private LinearLayout textLayout;
	private LinearLayout spinnerLayout;
	private Spinner spinner;

	/**
	 * Raw carrier amount lists as '@'-separated strings, read from the config map, or "null" when
	 * a key is absent.
	 */
	private String cm = "";
	private String lt = "";
	private String dx = "";
	/**
	 * Split forms of cm, dx and lt that Justis searches; each is filled only once its carrier has
	 * been selected.
	 */
	private String[] chinamobile;
	private String[] telecom;
	private String[] unioncom;
	/**
	 * Text of the selected spinner item, compared after trim against the three carrier labels in
	 * Justis.
	 */
	private String spinner_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getActivity().getResources()
				.getIdentifier("messagepay", "layout",
						getActivity().getPackageName()), null);
		// Precedence is saved state, then fragment arguments, then the host activity's intent
		// extras, so a recreated fragment keeps the order it was showing.
		Bundle args = null;
		if (savedInstanceState != null) {
			args = savedInstanceState;
		} else if (getArguments() != null) {
			args = getArguments();
		} else {
			args = getActivity().getIntent().getExtras();
		}
		amount = args.getString("amount");
		appid = args.getString("appid");
		appkey = args.getString("appkey");
		user = args.getString("user");
		extrainfo = args.getString("extrainfo");
		agent = args.getString("agent");
		server_id = args.getString("server_id");
		Multiple = args.getInt("Multiple");
		// The order number is stored under "order_num", the same key onSaveInstanceState writes it
		// back to.
		billno = args.getString("order_num");
		subject = args.getString("subject");
		init(view);
		return view;
	}

	/**
	 * Writes back exactly the keys onCreateView reads, so the saved-state branch there restores
	 * every field.
	 */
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
		outState.putInt("Multiple", Multiple);
		outState.putString("order_num", billno);
		outState.putString("subject", subject);
	}

	private void init(View view) {
		// The pay button and the server and question texts are looked up in the activity's view
		// tree, not in the inflated view, so they must be in the host activity's layout.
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
		progressLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("myprogressbar", "id",
						getActivity().getPackageName()));
		mainLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("messagemain", "id",
						getActivity().getPackageName()));
		textLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("textview", "id",
						getActivity().getPackageName()));
		spinnerLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("spinner", "id",
						getActivity().getPackageName()));
		servertext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("server", "id",
						getActivity().getPackageName()));
		questiontext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("question", "id",
						getActivity().getPackageName()));
		textone = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("textone", "id", getActivity().getPackageName()));

		spinner = (Spinner) view.findViewById(getActivity().getResources()
				.getIdentifier("spinner_type", "id",
						getActivity().getPackageName()));
		amounttext.setText("支付金额：" + amount + "元");
		// The cast binds before the multiply, so the amount is truncated first: "6" with Multiple
		// 10 shows 60, and "6.9" also shows 60.
		yuanbaotext.setText(String.valueOf((int)Double.parseDouble(amount)*Multiple));
		Seference seference = new Seference(getActivity());
		// A stored current login name takes priority; the user from the bundle is shown only when
		// that preference is empty.
		if (seference.getPreferenceData("currentlogin_file", "current_name")
				.length() == 0) {
			username.setText("用户：" + user);
		} else {
			username.setText("用户："
					+ seference.getPreferenceData("currentlogin_file",
							"current_name"));
		}
		// The config map is a static cache, so only the first screen fetches it; later screens
		// post message 3 to themselves and build the spinner from the cache.
		if (AppConfig.message_map.size() == 0) {
			NetManager manager = new NetManager();
			manager.Init_Message(getActivity(), handler);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.sendToTarget();
		}
		button.setOnClickListener(this);
		servertext.setOnClickListener(this);
		questiontext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getActivity().getResources().getIdentifier(
				"pay_button", "id", getActivity().getPackageName())) {
			// While the progress layout is visible the carrier config has not arrived yet, and a
			// "please wait for loading" toast is shown instead.
			if (!progressLayout.isShown()) {
				// An amount missing from the selected carrier's list shows a "please submit a
				// supported amount" toast, and no order is requested.
				if (!Justis(amount)) {
					Toast.makeText(getActivity(), "请提交支持的面额", Toast.LENGTH_SHORT)
							.show();
				} else {
					NetManager manager = new NetManager();
					manager.Get_MessagePay(getActivity(), appid, appkey, user,
							amount, agent, server_id, extrainfo, billno,
							subject, handler);
				}
			} else {
				Toast.makeText(getActivity(), "请等待加载", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == getActivity().getResources().getIdentifier(
				"server", "id", getActivity().getPackageName())) {
			// The amount, appid and appkey are URL-encoded; message 2 asks PaymentActivity to
			// handle the URL, and the question link below builds a second URL the same way.
			String url = "https://sdk.gamepay.example/pay2/common/service?amount="
					+ encodeParam(amount) + "&appid=" + encodeParam(appid)
					+ "&appkey=" + encodeParam(appkey);
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			msg.obj = url;
			msg.sendToTarget();

		} else
		{
			if (v.getId() == getActivity().getResources().getIdentifier(
					"question", "id", getActivity().getPackageName())) {

				String url = "https://sdk.gamepay.example/pay2/common/msg?amount="
						+ encodeParam(amount) + "&appid=" + encodeParam(appid)
						+ "&appkey=" + encodeParam(appkey);
				Message msg = PaymentActivity.paymentHandler.obtainMessage();
				msg.what = 2;
				msg.obj = url;
				msg.sendToTarget();
			}


		}
	}

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null into "null" before encoding. UTF-8 is always supported,
			// so the catch branch returns the text unencoded only in theory.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * True only when the amount equals one entry in the array of the carrier now selected; for
	 * example, with the mobile label selected and chinamobile {"10","20"}, "20" passes and "15"
	 * does not.
	 */
	public Boolean Justis(String amount) {
		if ("移 动".equals(spinner_type.trim())) {
			for (int i = 0; i < chinamobile.length; i++) {
				if (amount.equals(chinamobile[i])) {
					return true;
				}
			}
		}
		if ("电 信".equals(spinner_type.trim())) {
			for (int i = 0; i < telecom.length; i++) {
				if (amount.equals(telecom[i])) {
					return true;
				}
			}
		}
		if ("联 通".equals(spinner_type.trim())) {
			for (int i = 0; i < unioncom.length; i++) {
				if (amount.equals(unioncom[i])) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * A reply code of "1" carries the SDK callback and company name that start the SMS payment.
	 * Any other code shows the server's message as a toast. A missing key throws on toString and
	 * is only printed.
	 */
	protected void ParserJson(Map<String, Object> map_list, String entity) {
		try {
			Map userInfo = Tool.login_getValue(entity);
			if (userInfo != null) {
				String code = userInfo.get("code").toString();
				if ("1".equals(code)) {
					String url = userInfo.get("callback").toString();
					String companyname = userInfo.get("companyname").toString();
					TurnToMessage(url, companyname);

				} else {
					Toast.makeText(getActivity(),
							userInfo.get("message").toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	protected void InitMessage(String entity, String flag) {
		Map<String, Object> callback = new HashMap<String, Object>();
		try {
			// Flag "0" means fresh JSON from the network, which is parsed and stored in
			// AppConfig.message_map; any other flag reuses that cached map.
			if ("0".equals(flag)) {

				callback = Tool.login_getValue(entity);
				AppConfig.message_map = callback;
			} else {
				callback = AppConfig.message_map;
			}

			if (callback != null) {
				// The layouts are switched before the keys are read. A missing key reads as "null",
				// as a JSON null does.
				progressLayout.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.VISIBLE);
				spinnerLayout.setVisibility(View.VISIBLE);
				// Only keys for mobile, unicom and telecom are read; for example, "10@20@50" under
				// yidong becomes the mobile list.
				cm = String.valueOf(callback.get("yidong"));
				lt = String.valueOf(callback.get("liantong"));
				dx = String.valueOf(callback.get("dianxin"));
				loaddata(cm, lt, dx);
			}

		} catch (Exception e) {
		}
	}

	private void loaddata(String cm, String lt, String dx) {
		List<String> nums = new ArrayList<String>();
		for (int i = 0; i < AppConfig.message_type.length; i++) {
			nums.add(AppConfig.message_type[i]);
		}
		// Each dropdown row is inflated anew rather than reusing convertView, so a row never keeps
		// the blue colour or the extra marker view from an earlier selected position.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, nums) {
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View itemView = LayoutInflater.from(getActivity()).inflate(
						getActivity().getResources().getIdentifier("spinner_dialog_item", "layout", getActivity().getPackageName()),	parent, false);
				TextView txtName = (TextView) itemView.findViewById(getActivity()
						.getResources().getIdentifier("spinner_dialog_item_amount",
								"id", getActivity().getPackageName()));
				txtName.setText(getItem(position));

				if (spinner.getSelectedItemPosition() == position) {
					txtName.setTextColor(getResources().getColor(
							getActivity()
									.getResources()
									.getIdentifier(
											"blue_one",
											"color",
											getActivity().getPackageName())));

					itemView
							.findViewById(
									getActivity()
											.getResources()
											.getIdentifier(
													"spinner_dialog_item_right",
													"id",
													getActivity()
															.getPackageName()))
							.setVisibility(View.VISIBLE);
				}
				return itemView;
			}
		};
		spinner.setAdapter(adapter);
		// Read right after setAdapter, so it holds the first item until the listener below changes
		// it. The mobile list is split up front so Justis works without a selection event.
		spinner_type = spinner.getSelectedItem().toString();
		if (!"null".equals(cm) || !"".equals(cm)) {
			// "10@20@50" splits to {"10","20","50"} and is displayed as "10,20,50".
			chinamobile = cm.split("@");
			textone.setText("移动支持面额：" + cm.replace("@", ","));
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected view is the simple_spinner_item row, which is a single TextView, so
				// the cast holds.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(
						getActivity()
								.getResources()
								.getIdentifier("black", "color",
										getActivity().getPackageName())));
				spinner_type = spinner.getSelectedItem().toString();
				if (position == 0) {
					if (!"null".equals(cm) || !"".equals(cm)) {
						chinamobile = cm.split("@");
						textone.setText("移动支持面额：" + cm.replace("@", ","));
					}
				}
				// Position 1 uses the telecom string dx and position 2 the unicom string lt, which
				// is the reverse of the order in which InitMessage reads them.
				if (position == 1) {
					if (!"null".equals(dx) || !"".equals(dx)) {
						telecom = dx.split("@");
						textone.setText("电信支持面额：" + dx.replace("@", ","));
					}
				}
				if (position == 2) {
					if (!"null".equals(lt) || !"".equals(lt)) {
						unioncom = lt.split("@");
						textone.setText("联通支持面额：" + lt.replace("@", ","));
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}


	/**
	 * Hands the server's callback and company name to the SMS payment SDK, which reports back
	 * through onPayResult.
	 */
	private void TurnToMessage(String callback, String companyname)
			throws Exception {
		SDKAPI.startPay(getActivity(), callback, companyname,
				new IPayResultCallback() {
					@Override
					public void onPayResult(int state, String content,
							String order) {
						// States 100 and 103 swap the SDK's text for a fixed prompt: "request
						// submitted, check your balance" and "reply to the SMS in your inbox",
						// respectively. States 101, 102 and 104 show the SDK's own text.
						if (100 == state) {
							Log.v("1--传入状态说明:", "100短信成功等待扣费中 ");
							Log.v("2--说明数据是:", content);
							Log.v("3--商户唯一订单号:", order);
							content = "支付请求已提交，请返回账户查询余额。";
							Toast.makeText(getActivity(), content,
									Toast.LENGTH_LONG).show();
						}
						if (101 == state) {
							Log.v("1--传入状态数据是i:", "是101代表该手机不能支付 ");
							Log.v("2--说明数据是:", content);
							Log.v("3--商户唯一订单号:", order);
							Toast.makeText(getActivity(), content,
									Toast.LENGTH_LONG).show();
						}
						if (102 == state) {
							Log.v("1--传入状态数据是i:", "是102代表该手动模式 ");
							Log.v("2--说明数据是:", content);
							Log.v("3--商户唯一订单号:", order);
							Toast.makeText(getActivity(), content,
									Toast.LENGTH_LONG).show();
						}
						if (103 == state) {
							Log.v("1--传入状态数据是i:", "是103需要用户去短信箱子收短信 回复确认 或 移动限制了 ");
							Log.v("2--说明数据是:", content);
							Log.v("3--商户唯一订单号:", order);
							content = "请到收件箱接收短信，并回复确认支付。";
							Toast.makeText(getActivity(), content,
									Toast.LENGTH_LONG).show();
						}
						if (104 == state) {
							Log.v("1--传入状态数据是i:", "104数据异常了 ");
							Log.v("2--说明数据是:", content);
							Log.v("3--商户唯一订单号:", order);
							Toast.makeText(getActivity(), content,
									Toast.LENGTH_LONG).show();
						}
						// Sent for every state, including ones outside 100 to 104, as message 7
						// with the state as a string.
						Message msg = PaymentActivity.paymentHandler
								.obtainMessage();
						msg.what = 7;
						msg.obj = String.valueOf(state);
						msg.sendToTarget();
					}
				});
	}

	// 1: pay order response, 2: fetched message config, 3: cached message config
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			String entity = (String) msg.obj;
			Map<String, Object> map_list = new HashMap();
			switch (msg.what) {
			case 1:
				ParserJson(map_list, entity);
				break;
			case 2:
								try {
					InitMessage(entity, "0");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				InitMessage("", "1");
				break;
			default:
				break;
			}
		}
	};

}
