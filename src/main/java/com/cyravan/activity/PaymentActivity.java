/*
 * Hosts a recharge screen where five payment-method buttons swap a fragment into the "container"
 * view, and a shared static Handler turns payment outcomes into screen changes. onCreate stores
 * the activity in the static instance field, and init binds views into static fields, so the
 * Handler can reach the activity without a reference of its own; messages therefore assume
 * onCreate has run. On a success message the Handler broadcasts a result, hides the scroll view
 * and tip bar, relabels the pay button and swaps in ResultFragment with the launching intent's
 * extras. Every resource id is resolved by name at run time through getIdentifier.
 */
package com.cyravan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cyravan.app.Tool;
import com.cyravan.payment.AlipayFragment;
import com.cyravan.payment.JXFragment;
import com.cyravan.payment.MessageFragment;
import com.cyravan.payment.MobileFragment;
import com.cyravan.payment.ResultFragment;
import com.cyravan.payment.Union_payFragment;
import com.cyravan.unionpay.Upomp_Pay_Info;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends FragmentActivity implements OnClickListener {

	private static final String TAG = "PaymentActivity";
	/**
	 * Static so the Handler can relabel it after a successful payment; assigned in init.
	 */
	public static Button payment_button;
	private Button alipay, unionpay, jiexunpay, yibaopay, messagepay, returnButton,
			recordsButton;
	/**
	 * Static and overwritten by every fragment swap: each swap begins a fresh transaction from
	 * fragmentManager, stores it here, then commits it.
	 */
	public static FragmentManager fragmentManager;
	public static FragmentTransaction fragmentTransaction;
	/**
	 * Extras of the launching intent, used as ResultFragment arguments (gaining "tip_info" in
	 * cases 1 and 6) and copied into the records screen's intent; the same object is reused, so a
	 * tip_info put once stays for later results.
	 */
	private Bundle bundle;
	public static  LinearLayout tips_button;
	public static ScrollView scrollView;
	/**
	 * Set in onCreate; every Handler case calls back into the activity through it.
	 */
	private static PaymentActivity instance = null;

	/**
	 * Dispatches on msg.what: 0 shows a timeout toast, 1 and 6 parse a key-value reply, 2 opens
	 * QuestionActivity, 3 forwards the text as a broadcast, 4 checks the XML posted by
	 * onActivityResult, and 7 checks a status code; any other value is ignored.
	 */
	public static Handler paymentHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj must be a String or null for every case; any other type throws
			// ClassCastException before the switch is reached.
			String result = (String) msg.obj;
			Map<String, Object> map_list = new HashMap<String, Object>();
			String code;
			switch (msg.what) {
			case 0:
				Toast.makeText(instance, "链接超时，请重新链接", Toast.LENGTH_SHORT).show();
				Log.i(TAG, result);
				break;
			case 1:
				try {

					// Tool.login_getValue turns the reply into a map; a missing "code" or
					// "message" key makes toString throw NullPointerException, which the catch
					// below swallows and leaves the screen unchanged.
					map_list = Tool.login_getValue(result);
					code = map_list.get("code").toString();
					// Encodes the message with the platform default charset and decodes the bytes
					// as UTF-8; with Android's UTF-8 default this gives back the same text.
					String tip_info = new String(map_list.get("message")
							.toString().getBytes(), "UTF-8");
					// Only the exact string "1" counts as success: code "1" shows ResultFragment,
					// while "0" or "01" only toast the server message.
					if ("1".equals(code)) {
						// The broadcast goes out before the screen swap, so listeners hear of
						// success even if the commit below throws.
						instance.sendpaymentdata("success");
						instance.bundle.putString("tip_info", tip_info);
						scrollView.setVisibility(View.GONE);
						tips_button.setVisibility(View.GONE);
						payment_button.setText("返回游戏");
						ResultFragment result_fragment = new ResultFragment();
						result_fragment.setArguments(instance.bundle);
						fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.setCustomAnimations(
								android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						// Replaces whichever payment fragment occupies "container"; ResultFragment
						// gets the shared bundle as its arguments.
						fragmentTransaction.replace(instance.getResources().getIdentifier("container","id",instance.getPackageName()), result_fragment);
						// A plain commit throws IllegalStateException once the activity state is
						// saved; here that lands in the catch below.
						fragmentTransaction.commit();
					} else {
						Toast.makeText(instance, tip_info, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
				break;
			case 2:
				// Starts QuestionActivity from the stored instance with the whole result string as
				// its "url" extra.
				Intent intent = new Intent();
				intent.setClass(instance, QuestionActivity.class);
				intent.putExtra("url", result);
				instance.startActivity(intent);
				break;
			case 3:
				// Passes result unchanged as the broadcast "result" extra, unlike the fixed
				// "success" used by the other cases.
				instance.sendpaymentdata(result);
				break;
			case 4:
				// Tool.XmlResult extracts a status from the XML posted by onActivityResult; only
				// "0000" is handled, and any other status sends no broadcast and leaves the screen
				// as it is.
				String end = Tool.XmlResult(result);
				if ("0000".equals(end)) {
					instance.sendpaymentdata("success");
					scrollView.setVisibility(View.GONE);
					tips_button.setVisibility(View.GONE);
					payment_button.setText("返回游戏");
					ResultFragment result_fragment = new ResultFragment();
					// Unlike cases 1 and 6, no tip_info is added here, so ResultFragment gets the
					// launch extras plus anything stored by an earlier success.
					result_fragment.setArguments(instance.bundle);
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(
							android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					fragmentTransaction.replace(instance.getResources().getIdentifier("container","id",instance.getPackageName()), result_fragment);
					// commitAllowingStateLoss does not throw when state is already saved, which
					// matters because this message follows onActivityResult, and there is no try
					// block here.
					fragmentTransaction.commitAllowingStateLoss();
				}
				break;
			case 6:
				try {
					// Handled exactly as case 1, for a second message code.
					map_list = Tool.login_getValue(result);
					code = map_list.get("code").toString();
					String tip_info = new String(map_list.get("message")
							.toString().getBytes(), "UTF-8");
					if ("1".equals(code)) {
						instance.sendpaymentdata("success");
						instance.bundle.putString("tip_info", tip_info);
						scrollView.setVisibility(View.GONE);
						tips_button.setVisibility(View.GONE);
						payment_button.setText("返回游戏");
						ResultFragment result_fragment = new ResultFragment();
						result_fragment.setArguments(instance.bundle);
						fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.setCustomAnimations(
								android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						fragmentTransaction.replace(instance.getResources().getIdentifier("container","id",instance.getPackageName()), result_fragment);
						fragmentTransaction.commit();
					} else {
						Toast.makeText(instance, tip_info, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
				break;

			case 7:
				// Only the exact string "102" switches to the result view; this case sends no
				// broadcast and adds no tip_info.
				if ("102".equals(result)) {

					scrollView.setVisibility(View.GONE);
					tips_button.setVisibility(View.GONE);
					payment_button.setText("返回游戏");
					ResultFragment result_fragment = new ResultFragment();
					result_fragment.setArguments(instance.bundle);
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(
							android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					fragmentTransaction.replace(instance.getResources().getIdentifier("container","id",instance.getPackageName()), result_fragment);
					fragmentTransaction.commitAllowingStateLoss();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getResources().getIdentifier("recharge", "layout",
				getPackageName()));
		// fragmentManager and instance are set before init, which commits the first fragment
		// through fragmentManager.
		fragmentManager = getSupportFragmentManager();
		// Null when the intent carried no extras; later handed to ResultFragment and forwarded to
		// the records screen.
		bundle = getIntent().getExtras();
		instance = this;
		init();
	}

	private void init() {
		// getIdentifier returns 0 for a name absent from the package, findViewById then returns
		// null, and the setOnClickListener calls below would throw.
		alipay = (Button) findViewById(getResources().getIdentifier("alipay",
				"id", getPackageName()));
		unionpay = (Button) findViewById(getResources().getIdentifier(
				"unionpay", "id", getPackageName()));
		yibaopay = (Button) findViewById(getResources().getIdentifier("yibao",
				"id", getPackageName()));
		messagepay = (Button) findViewById(getResources().getIdentifier(
				"message", "id", getPackageName()));
		returnButton = (Button) findViewById(getResources().getIdentifier(
				"preview", "id", getPackageName()));
		payment_button = (Button) findViewById(getResources().getIdentifier(
				"pay_button", "id", getPackageName()));
		recordsButton = (Button) findViewById(getResources().getIdentifier(
				"records", "id", getPackageName()));
		jiexunpay = (Button) findViewById(getResources().getIdentifier(
				"jiexun", "id", getPackageName()));
		scrollView = (ScrollView) findViewById(getResources().getIdentifier("scrollview", "id",
				getPackageName()));
		tips_button = (LinearLayout) findViewById(getResources().getIdentifier("tip_button", "id",
				getPackageName()));

		alipay.setOnClickListener(this);
		unionpay.setOnClickListener(this);
		jiexunpay.setOnClickListener(this);
		yibaopay.setOnClickListener(this);
		messagepay.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		recordsButton.setOnClickListener(this);

		// Alipay is the default method: its fragment is shown and its button highlighted by hand,
		// matching what change_background does for the alipay id.
		AlipayFragment alipay_fragment = new AlipayFragment();
		fragmentTransaction = fragmentManager.beginTransaction();
		//设置fragment切换动画
		fragmentTransaction.setCustomAnimations(
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.replace(getResources().getIdentifier("container","id",this.getPackageName()), alipay_fragment);
		fragmentTransaction.commit();
		payment_button.setText("支付宝支付");
		alipay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable", getPackageName())));
		alipay.setTextColor(getResources().getColor(getResources().getIdentifier("blue_one", "color", getPackageName())));
	}

	@Override
	public void onClick(View v) {
		// Each id is looked up by name at click time and compared with the clicked view's id; the
		// first match wins.
		if (v.getId() == getResources().getIdentifier("alipay", "id",
				getPackageName())) {// 支付宝
			// change_background resets the pay button to the generic label, so the alipay label
			// must be set after it; the other branches keep the generic label.
			change_background(v.getId());
			payment_button.setText("支付宝支付");
			AlipayFragment alipay_fragment = new AlipayFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			//设置fragment切换动画
			fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left , android.R.anim.slide_out_right);
			fragmentTransaction.replace(getResources().getIdentifier("container","id",getPackageName()), alipay_fragment);
			fragmentTransaction.commit();
		} else if (v.getId() == getResources().getIdentifier("unionpay", "id",
				getPackageName())) {// 银联支付

			change_background(v.getId());
			// The unionpay and jiexun swaps commit without custom animations, unlike the other
			// three methods.
			Union_payFragment uFragment = new Union_payFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(getResources().getIdentifier(
					"container", "id", getPackageName()), uFragment);
			fragmentTransaction.commit();
		} else if (v.getId() == getResources().getIdentifier("jiexun", "id",
				getPackageName())) {// 捷讯支付
			change_background(v.getId());
			JXFragment jxfragment = new JXFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(getResources().getIdentifier(
					"container", "id", getPackageName()), jxfragment);
			fragmentTransaction.commit();
		} else if (v.getId() == getResources().getIdentifier("yibao", "id",
				getPackageName())) {// 易宝支付
			change_background(v.getId());
			MobileFragment mobile_fragment = new MobileFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			// These animations come from the app's own anim resources, sliding in from the right,
			// whereas the alipay swap uses the platform's slide-in-left.
			fragmentTransaction.setCustomAnimations(
					getResources().getIdentifier("slide_in_right", "anim", getPackageName()),
					getResources().getIdentifier("slide_out_left", "anim", getPackageName()));
			fragmentTransaction.replace(getResources().getIdentifier("container","id",getPackageName()), mobile_fragment);
			fragmentTransaction.commit();
		} else if (v.getId() == getResources().getIdentifier("message", "id",
				getPackageName())) {// 短信支付
			change_background(v.getId());
			MessageFragment mfragment = new MessageFragment();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(
					getResources().getIdentifier("slide_in_right", "anim", getPackageName()),
					getResources().getIdentifier("slide_out_left", "anim", getPackageName()));
			fragmentTransaction.replace(getResources().getIdentifier("container","id",getPackageName()), mfragment);
			fragmentTransaction.commit();
		} else if (v.getId() == getResources().getIdentifier("preview", "id",
				getPackageName())) {// 返回按钮
			this.finish();
		} else if (v.getId() == getResources().getIdentifier("records", "id",
				getPackageName())) {
			Intent intent = new Intent();
			// Forwards the launching extras, so the records screen receives the same keys this
			// activity was started with.
			intent.putExtras(bundle);
			intent.setClass(this, Recharge_recordsActivity.class);
			startActivity(intent);

		}

	}

	/**
	 * Resets all five method buttons to the default background and gray text, then highlights only
	 * the one whose id matches; an id matching none leaves all five unhighlighted.
	 */
	public void change_background(int id) {

		payment_button.setText("充值");
		alipay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable", getPackageName())));
		unionpay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable", getPackageName())));
		jiexunpay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable", getPackageName())));
		yibaopay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable", getPackageName())));
		messagepay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable", getPackageName())));
		alipay.setTextColor(getResources().getColor(getResources().getIdentifier("gray", "color", getPackageName())));
		unionpay.setTextColor(getResources().getColor(getResources().getIdentifier("gray", "color", getPackageName())));
		jiexunpay.setTextColor(getResources().getColor(getResources().getIdentifier("gray", "color", getPackageName())));
		yibaopay.setTextColor(getResources().getColor(getResources().getIdentifier("gray", "color", getPackageName())));
		messagepay.setTextColor(getResources().getColor(getResources().getIdentifier("gray", "color", getPackageName())));

		if (id == getResources().getIdentifier("alipay", "id", getPackageName())) {
			alipay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable", getPackageName())));
			alipay.setTextColor(getResources().getColor(getResources().getIdentifier("blue_one", "color", getPackageName())));

		} else if (id == getResources().getIdentifier("unionpay", "id",	getPackageName())) {
			unionpay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable", getPackageName())));
			unionpay.setTextColor(getResources().getColor(getResources().getIdentifier("blue_one", "color", getPackageName())));
		} else if (id == getResources().getIdentifier("yibao", "id", getPackageName())) {

			yibaopay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable", getPackageName())));
			yibaopay.setTextColor(getResources().getColor(getResources().getIdentifier("blue_one", "color", getPackageName())));
		} else if (id == getResources().getIdentifier("message", "id", getPackageName()))
		{
			messagepay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable", getPackageName())));
			messagepay.setTextColor(getResources().getColor(getResources().getIdentifier("blue_one", "color", getPackageName())));
		} else if (id == getResources().getIdentifier("jiexun", "id", getPackageName())) {
			jiexunpay.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable", getPackageName())));
			jiexunpay.setTextColor(getResources().getColor(getResources().getIdentifier("blue_one", "color", getPackageName())));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode and resultCode are not checked; any returned intent is treated as a payment
		// reply carrying an "xml" byte array.
		if (data != null) {

			Bundle bdl = data.getExtras();
			byte[] xml = bdl.getByteArray("xml");

			String Sxml;
			try {
				// A missing "xml" array makes this constructor throw NullPointerException, which
				// the catch logs.
				Sxml = new String(xml, "utf-8");

				Log.d(Upomp_Pay_Info.tag, "这是支付成功后，回调返回的报文，需自行解析" + Sxml);
				// Routing through the Handler sends the reply to case 4, which acts only on the
				// "0000" status.
				Message msg = PaymentActivity.paymentHandler.obtainMessage();
				msg.what = 4;
				msg.obj = Sxml;
				msg.sendToTarget();

			} catch (Exception e) {
				Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
			}

		} else {
			Log.d(Upomp_Pay_Info.tag, "data is null");
		}
	}
	
	/**
	 * Broadcasts action "com.sjyx.payment", limited by setPackage to receivers in this app's
	 * package, with flag in the "result" extra.
	 */
	public void sendpaymentdata(String flag) {
		Intent intent = new Intent("com.sjyx.payment");
		intent.setPackage(getPackageName());
		intent.putExtra("result", flag);
		sendBroadcast(intent);
	}

}
