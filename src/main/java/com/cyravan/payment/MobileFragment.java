/*
 * Reads payment details from a Bundle, shows the amount, the derived goods count and the user
 * name, and sends a prepaid-card recharge through NetManager using the card number, password and
 * chosen card type. The pay, service and question views belong to the host activity's layout. The
 * card fields, labels and card-type spinner belong to the inflated fragment view. The service and
 * question taps build a query address from amount, appid and appkey and post it to
 * PaymentActivity.paymentHandler with what set to 2.
 */
package com.cyravan.payment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyravan.activity.PaymentActivity;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.net.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机充值界面
 */
public class MobileFragment extends Fragment implements View.OnClickListener {
	private Button button;
	private EditText card_number, card_password;
	private Spinner spinner;
	private List<String> list;
	/**
	 * Filled from the chosen bundle in onCreateView and written back under the same keys in
	 * onSaveInstanceState, so a recreated fragment sends the same request.
	 */
	private String amount = "",
			appkey = "", agent = "", server_id = "", user = "", extrainfo = "",
			subject = "", total_amount = "", appid = "";
	private int Multiple;
	private String spinnertext_type = "", type = "", billno = "";
	private TextView amounttext, yuanbaotext, servertext, questiontext,
			username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getActivity().getResources()
				.getIdentifier("mobile_pay", "layout",
						getActivity().getPackageName()), null);
		// Saved state is tried first, so values written by onSaveInstanceState win after
		// recreation; then come the arguments, then the intent extras. If all three are absent,
		// the getString calls below throw on a null bundle.
		Bundle bundle = null;
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else if (getArguments() != null) {
			bundle = getArguments();
		} else
			bundle = getActivity().getIntent().getExtras();
		// Found in the activity, not in the fragment view, so this is the activity's shared pay
		// button. Setting this fragment as its listener replaces any listener another fragment set
		// on it earlier.
		button = (Button) getActivity().findViewById(
				getActivity().getResources().getIdentifier("pay_button", "id",
						getActivity().getPackageName()));
		servertext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("server", "id",
						getActivity().getPackageName()));
		questiontext = (TextView) getActivity().findViewById(
				getActivity().getResources().getIdentifier("question", "id",
						getActivity().getPackageName()));
		button.setOnClickListener(this);
		servertext.setOnClickListener(this);
		questiontext.setOnClickListener(this);
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		amount = bundle.getString("amount");
		agent = bundle.getString("agent");
		server_id = bundle.getString("server_id");
		user = bundle.getString("user");
		extrainfo = bundle.getString("extrainfo");
		subject = bundle.getString("subject");
		Multiple = bundle.getInt("Multiple");
		billno = bundle.getString("order_num");
		init(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
		outState.putString("amount", amount);
		outState.putString("agent", agent);
		outState.putString("server_id", server_id);
		outState.putString("user", user);
		outState.putString("extrainfo", extrainfo);
		outState.putString("subject", subject);
		outState.putInt("Multiple", Multiple);
		outState.putString("order_num", billno);
	}

	/** 初始化数据 */
	private void init(View view) {
		card_number = (EditText) view.findViewById(getActivity()
				.getResources().getIdentifier("payment_edit_one", "id",
						getActivity().getPackageName()));
		card_password = (EditText) view.findViewById(getActivity()
				.getResources().getIdentifier("payment_edit_two", "id",
						getActivity().getPackageName()));
		amounttext = (TextView) view.findViewById(getActivity()
				.getResources().getIdentifier("payment_amount", "id",
						getActivity().getPackageName()));
		yuanbaotext = (TextView) view
				.findViewById(getActivity().getResources().getIdentifier(
						"goods", "id", getActivity().getPackageName()));
		username = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("user", "id",
						getActivity().getPackageName()));
		amounttext.setText("支付金额：" + amount + "元");
		// The cast binds before the multiply, so the fraction is dropped first: amount "10.5" with
		// Multiple 10 gives (int)10.5 = 10, then 10 * 10 = 100. A null or non-numeric amount
		// throws here, and a missing Multiple reads as 0.
		yuanbaotext.setText((int) Double.parseDouble(amount) * Multiple + "");
		Seference seference = new Seference(getActivity());
		//根据是否有账号登陆 显示相应的信息
		if (seference
				.getPreferenceData("currentlogin_file", "current_name")
				.length() == 0)
			username.setText("用户：" + user);
		else
			username.setText("用户："
					+ seference.getPreferenceData("currentlogin_file",
							"current_name"));
		// Entries are copied from AppConfig.recharge_type in order, and they must match the labels
		// tested in onClick for a card code to be chosen.
		list = new ArrayList<String>();
		for (int i = 0; i < AppConfig.recharge_type.length; i++) {
			list.add(AppConfig.recharge_type[i]);
		}
		spinner = (Spinner) view.findViewById(getActivity().getResources()
				.getIdentifier("payment_type", "id",
						getActivity().getPackageName()));

		// Each drop-down row is inflated fresh from spinner_dialog_item, with convertView ignored.
		// Only the row at the spinner's current selection gets the blue_one color and a visible
		// right-hand marker.
		ArrayAdapter<String> adapter_type = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = LayoutInflater.from(getActivity()).inflate(
						getActivity().getResources().getIdentifier(
								"spinner_dialog_item", "layout",
								getActivity().getPackageName()), parent,
						false);
				TextView textView = (TextView) view
						.findViewById(getActivity().getResources()
								.getIdentifier("spinner_dialog_item_amount",
										"id",
										getActivity().getPackageName()));
				textView.setText(getItem(position));
				if (spinner.getSelectedItemPosition() == position) {
					textView.setTextColor(getResources().getColor(getActivity()
							.getResources().getIdentifier("blue_one", "color",
									getActivity().getPackageName())));
					view.findViewById(
							getActivity()
									.getResources()
									.getIdentifier(
											"spinner_dialog_item_right",
											"id",
											getActivity().getPackageName()))
							.setVisibility(View.VISIBLE);
				}
				return view;
			}
		};
		spinner.setAdapter(adapter_type);
		// Read once right after the adapter is set, so paying without touching the spinner uses
		// the first entry. recharge_type needs at least one label, or getSelectedItem returns null
		// and toString throws.
		spinnertext_type = spinner.getSelectedItem().toString();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The closed spinner shows simple_spinner_item, a TextView, so the cast holds; it
				// is recolored black and the stored label is refreshed.
				TextView tv = (TextView) view;
				tv.setTextColor(getResources().getColor(
						getActivity().getResources().getIdentifier("black",
								"color", getActivity().getPackageName())));
				spinnertext_type = spinner.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getActivity().getResources().getIdentifier(
				"pay_button", "id", getActivity().getPackageName())) {
			// The card number is checked before the password, so each click shows at most one
			// toast. Both empty text and the literal "null" count as missing.
			if (card_number.getText() == null
					|| "".equals(card_number.getText().toString())
					|| "null".equals(card_number.getText().toString())) {
				Toast.makeText(getActivity(), "卡号为空", Toast.LENGTH_SHORT)
						.show();
			} else if (card_password.getText() == null
					|| "".equals(card_password.getText().toString())
					|| "null".equals(card_password.getText().toString())) {
				Toast.makeText(getActivity(), "密码为空", Toast.LENGTH_SHORT).show();
			} else {
				// Maps the display label to the code string sent as type. A label outside these
				// seven leaves type as it was: empty before any match, or the code from an earlier
				// click.
				if ("移动卡".equals(spinnertext_type))
					type = "10086";
				else if ("联通卡".equals(spinnertext_type))
					type = "chinaunicom";
				else if ("电信卡".equals(spinnertext_type))
					type = "ct";
				else if ("网易卡".equals(spinnertext_type))
					type = "163";
				else if ("盛大卡".equals(spinnertext_type))
					type = "snda";
				else if ("Q币卡".equals(spinnertext_type))
					type = "qq";
				else if ("完美卡".equals(spinnertext_type))
					type = "wanmei";

				NetManager manager = new NetManager();
				// amount fills both amount positions of recharge_interface, and
				// PaymentActivity.paymentHandler is passed as the handler argument.
				manager.recharge_interface(appid, appkey, getActivity(), user,
						amount, agent, server_id, card_number.getText()
								.toString(), card_password.getText()
								.toString(), amount, type, extrainfo, subject,
						billno, PaymentActivity.paymentHandler);
			}
		}else if (v.getId() == getActivity().getResources().getIdentifier(
				"server", "id", getActivity().getPackageName())) {// 跳转至客服页面
			// amount, appid and appkey are appended as plain query values without encoding; the
			// finished address travels in obj with what = 2.
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("http://sdk.paysdk.example/pay2/common/service?amount=");
			sBuilder.append(amount);
			sBuilder.append("&appid=");
			sBuilder.append(appid);
			sBuilder.append("&appkey=");
			sBuilder.append(appkey);
			String url = sBuilder.toString();
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			msg.obj = url;
			msg.sendToTarget();
		}else if (v.getId() == getActivity().getResources().getIdentifier(
				"question", "id", getActivity().getPackageName())) {//跳转至常见问题
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("http://sdk.paysdk.example/pay2/common/msg?amount=");
			sBuilder.append(amount);
			sBuilder.append("&appid=");
			sBuilder.append(appid);
			sBuilder.append("&appkey=");
			sBuilder.append(appkey);
			String url = sBuilder.toString();
			Message msg = PaymentActivity.paymentHandler.obtainMessage();
			msg.what = 2;
			msg.obj = url;
			msg.sendToTarget();
		}
	}

}
