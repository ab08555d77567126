/*
 * A card-payment form Fragment that reads order parameters, fills a spinner of card types, and
 * checks the entered card before passing the payment to NetManager. Parameters come from saved
 * state, fragment arguments or the activity's intent extras. Card types come from the shared
 * AppConfig.jxList cache or from a network fetch, and the fragment's handler turns them into three
 * parallel lists that feed the spinner. The pay, server and question views belong to the activity,
 * and their clicks report to PaymentActivity.paymentHandler.
 */
package com.cyravan.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyravan.activity.PaymentActivity;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.app.Tool;
import com.cyravan.common.jxtype;
import com.cyravan.net.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 捷迅
 *
 */
public class JXFragment extends Fragment implements OnClickListener {
	/**
	 * onCreateView overwrites most of these with bundle values; pm and mianzhi stay empty until
	 * the spinner's item listener sets them.
	 */
	private String appid = "", appkey = "", amount = "", agent = "", user = "",
			spinnertext = "", pm = "", server_id = "", mianzhi = "",
			billno = "", subject = "", extrainfo = "";
	private TextView amounttext, yuanbaotext, servertext, questiontext,
			username;
	private EditText card_number, card_password;
	/**
	 * Factor that converts the paid amount into the goods count shown in yuanbaotext.
	 */
	private int Multiple;
	private Spinner spinner;
	private TextView pvalue;
	private Button button;
	/**
	 * key, value and mianzhiList are parallel lists indexed by spinner position: the code sent as
	 * pm, the shown label, and the supported face values text.
	 */
	private List<String> key = new ArrayList<String>();
	private List<String> value = new ArrayList<String>();
	private List<String> mianzhiList = new ArrayList<String>();
	private LinearLayout linearLayout, linear;
	private List<jxtype> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getActivity().getResources()
				.getIdentifier("jiexun_pay", "layout",
						getActivity().getPackageName()), null);
		// Saved state is checked first, so after recreation the values written by
		// onSaveInstanceState win over arguments and intent extras.
		Bundle bundle;
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else if (getArguments() != null) {
			bundle = getArguments();
		} else {
			bundle = getActivity().getIntent().getExtras();
		}
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		amount = bundle.getString("amount");
		agent = bundle.getString("agent");
		user = bundle.getString("user");
		server_id = bundle.getString("server_id");
		// getInt yields 0 when the key is absent, which makes the shown goods count 0.
		Multiple = bundle.getInt("Multiple");
		billno = bundle.getString("order_num");
		subject = bundle.getString("subject");
		extrainfo = bundle.getString("extrainfo");
		spinner = (Spinner) view.findViewById(getActivity().getResources()
				.getIdentifier("jiexun_type", "id",
						getActivity().getPackageName()));
		linearLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("myprogressbar", "id",
						getActivity().getPackageName()));
		linear = (LinearLayout) view.findViewById(getActivity().getResources()
				.getIdentifier("jx", "id", getActivity().getPackageName()));
		pvalue = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("jx_mianzhi", "id",
						getActivity().getPackageName()));
		// init may post a message whose handling calls loadData, which relies on spinner and
		// pvalue assigned above.
		init(view);
		return view;
	}

	/**
	 * Writes the same keys onCreateView reads, so a recreated fragment restores its order from
	 * savedInstanceState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
		outState.putString("amount", amount);
		outState.putString("agent", agent);
		outState.putString("user", user);
		outState.putString("server_id", server_id);
		outState.putInt("Multiple", Multiple);
		outState.putString("order_num", billno);
		outState.putString("subject", subject);
		outState.putString("extrainfo", extrainfo);
	}

	private void init(View view) {
		card_number = (EditText) view.findViewById(getActivity().getResources()
				.getIdentifier("payment_edit_one", "id",
						getActivity().getPackageName()));
		card_password = (EditText) view.findViewById(getActivity()
				.getResources().getIdentifier("payment_edit_two", "id",
						getActivity().getPackageName()));
		amounttext = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("payment_amount", "id",
						getActivity().getPackageName()));
		yuanbaotext = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("goods", "id", getActivity().getPackageName()));
		username = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("user", "id", getActivity().getPackageName()));
		// These three views are looked up in the activity's hierarchy, not in the inflated
		// fragment view, so the activity layout must contain them.
		servertext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("server", "id",
						getActivity().getPackageName()));
		questiontext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("question", "id",
						getActivity().getPackageName()));
		button = (Button) getActivity().findViewById(
				getActivity().getResources().getIdentifier("pay_button", "id",
						getActivity().getPackageName()));
		button.setOnClickListener(this);
		servertext.setOnClickListener(this);
		questiontext.setOnClickListener(this);
		amounttext.setText("支付金额：" + amount + "元");
		// amount must parse as a number; the fraction is cut before multiplying, e.g. "10.5" with
		// Multiple 10 gives 10 * 10 = 100.
		yuanbaotext.setText(((int)Double.parseDouble(amount)) * Multiple + "");
		Seference seference = new Seference(getActivity());
		// A stored current login name takes precedence; an empty one falls back to the user from
		// the bundle.
		if (seference.getPreferenceData("currentlogin_file", "current_name")
				.length() == 0) {
			username.setText("用户：" + user);
		} else {
			username.setText("用户："
					+ seference.getPreferenceData("currentlogin_file",
							"current_name"));
		}
		// With an empty cache NetManager fetches the types and reports to this handler; otherwise
		// a what=2 message reuses the cached list.
		if (AppConfig.jxList.size() == 0) {
			NetManager manager = new NetManager();
			manager.Get_Jx_type(getActivity(), handler);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.sendToTarget();
		}
	}

	/**
	 * Requires at least one card type, since the first entry's face values are shown before any
	 * selection event.
	 */
	public void loadData() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, value) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = LayoutInflater.from(getActivity()).inflate(
						getActivity().getResources().getIdentifier(
								"spinner_dialog_item", "layout",
								getActivity().getPackageName()), parent, false);
				TextView textView = (TextView) view
						.findViewById(getActivity()
								.getResources()
								.getIdentifier("spinner_dialog_item_amount",
										"id", getActivity().getPackageName()));

				textView.setText(getItem(position));
				// A fresh row is inflated on every call, so only the selected row gets the blue
				// text and the visible marker.
				if (spinner.getSelectedItemPosition() == position) {
					textView.setTextColor(getResources().getColor(
							getActivity()
									.getResources()
									.getIdentifier("blue_one", "color",
											getActivity().getPackageName())));
					view.findViewById(getActivity().getResources()
							.getIdentifier("spinner_dialog_item_right", "id",
									getActivity().getPackageName()))
							.setVisibility(View.VISIBLE);
				}
				return view;
			}
		};
		spinner.setAdapter(adapter);
		spinnertext = spinner.getSelectedItem().toString();
		pvalue.setText("该卡支持的面值是：" + mianzhiList.get(0));
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The view here is the spinner's closed display built from simple_spinner_item, a
				// TextView, so the cast holds.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(
						getActivity()
								.getResources()
								.getIdentifier("black", "color",
										getActivity().getPackageName())));
				spinnertext = spinner.getSelectedItem().toString();
				// pm and mianzhi are read at the same index, keeping the sent code consistent with
				// the face values checked in onClick.
				pm = key.get(position);
				pvalue.setText("该卡支持的面值是：" + mianzhiList.get(position));
				mianzhi = mianzhiList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Both cases show the form, hide the progress layout, append each card type to the three lists
	 * and call loadData; case 1 first parses the server result and stores it in AppConfig.jxList
	 * so later instances skip the fetch.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only case 1 uses result; the what=2 message from init carries no obj.
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					linear.setVisibility(LinearLayout.VISIBLE);
					linearLayout.setVisibility(LinearLayout.INVISIBLE);
					list = Tool.jx_getValue(result);
					AppConfig.jxList = list;
					for (int i = 0; i < list.size(); i++) {
						key.add(list.get(i).getKey());
						value.add(list.get(i).getKeyvalue());
						mianzhiList.add(list.get(i).getpValue());
					}
					loadData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:
				try {
					linear.setVisibility(LinearLayout.VISIBLE);
					linearLayout.setVisibility(LinearLayout.INVISIBLE);
					list = AppConfig.jxList;
					for (int i = 0; i < list.size(); i++) {
						key.add(list.get(i).getKey());
						value.add(list.get(i).getKeyvalue());
						mianzhiList.add(list.get(i).getpValue());
					}
					loadData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 判断输入框中的金额是否在此支付方式的面值内
	 * 
	 * @param mianzhiText
	 *            该支付方式的面值
	 * @param amount
	 *            输入框中的金额
	 * @return false:不存在 true:存在
	 */
	public Boolean Pvalue(String mianzhiText, String amount) {
		// Splits on the ideographic comma and compares trimmed parts as exact strings, e.g.
		// mianzhiText "10、 20、30" with amount "20" matches " 20" after trim and returns true,
		// while amount "20.0" returns false.
		for (int i = 0; i < mianzhiText.split("、").length; i++) {
			if (amount.equals(mianzhiText.split("、")[i].trim())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getActivity()
				.getResources()
				.getIdentifier("pay_button", "id", getActivity().getPackageName())) {
			// The literal text "null" is treated the same as an empty card number.
			if (card_number.getText() == null
					|| "".equals(card_number.getText().toString())
					|| "null".equals(card_number.getText().toString())) {
				Toast.makeText(getActivity(), "卡号为空", Toast.LENGTH_SHORT).show();
			} else if (card_password.getText() == null
					|| "".equals(card_password.getText().toString())
					|| "null".equals(card_password.getText().toString())) {
				Toast.makeText(getActivity(), "密码为空", Toast.LENGTH_SHORT).show();
			} else if (!Pvalue(mianzhi, amount)) {
				Toast.makeText(getActivity(), "请输入该卡支持的面值",
						Toast.LENGTH_SHORT).show();
			} else {
				NetManager manager = new NetManager();
				// The result goes to PaymentActivity.paymentHandler, not to this fragment's
				// handler.
				manager.JX(getActivity(), appid, appkey, user, amount, agent,
						pm, card_number.getText().toString(), card_password
								.getText().toString(), server_id, billno,
						subject, extrainfo, PaymentActivity.paymentHandler);
			}
		} else if (v.getId() == getActivity()
				.getResources()
				.getIdentifier("server", "id", getActivity().getPackageName())) {
			// The service page address carries amount, appid and appkey as query parameters and
			// reaches the activity as msg.obj with what 2.
			String url = "http://sdk.paygate.example/pay2/common/service?amount="
					+ amount + "&appid=" + appid + "&appkey=" + appkey;
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			msg.obj = url;
			msg.sendToTarget();
		} else if (v.getId() == getActivity()
				.getResources()
				.getIdentifier("question", "id", getActivity().getPackageName())) {
			// Same message shape as the server case, pointing at the help message page instead.
			String url = "http://sdk.paygate.example/pay2/common/msg?amount="
					+ amount + "&appid=" + appid + "&appkey=" + appkey;
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			msg.obj = url;
			msg.sendToTarget();
		}
	}
}
