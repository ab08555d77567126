/*
 * Shows a recharge amount screen where the user either taps one of seven preset buttons (10 to
 * 1000) or types an amount, then forwards that amount to PaymentActivity. The edit box is the
 * single source of truth: presets write into it, and its TextWatcher copies the text into
 * total_price and resets every preset highlight. The next button reads total_price, adds it as
 * "amount" to the extras this activity was started with, and starts the payment screen. All views,
 * layouts and drawables are looked up by name at runtime through getIdentifier.
 */
package com.cyravan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Select_rechargeActivity extends Activity implements
		View.OnClickListener {

	private Button nextButton;

	private Button button_one;
	private Button button_two;
	private Button button_three;
	private Button button_four;
	private Button button_five;
	private Button button_six;
	private Button button_seven;

	private EditText inputprice;
	private TextView total_price;

	/**
	 * Records the last preset chosen as a string, e.g. "100"; the value actually passed on is read
	 * from total_price, not from this field.
	 */
	private String amount = "";
	/**
	 * Extras of the launching intent, or null when it was started with none, in which case the
	 * next button does nothing; on success it is extended with "amount" and reused for the payment
	 * intent.
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout is resolved by name in the host package, so a resource named
		// "select_recharge" must exist there or getIdentifier returns 0.
		this.setContentView(getResources().getIdentifier("select_recharge",
				"layout", getPackageName()));

		// Captured before init so that the click handler can later add to it.
		bundle = this.getIntent().getExtras();
		init();

	}

	private void init() {
		nextButton = (Button) findViewById(getResources().getIdentifier("select_next", "id", getPackageName()));
		button_one = (Button) findViewById(getResources().getIdentifier("select_price_one", "id", getPackageName()));
		button_two = (Button) findViewById(getResources().getIdentifier("select_price_two", "id", getPackageName()));
		button_three = (Button) findViewById(getResources().getIdentifier("select_price_three", "id", getPackageName()));
		button_four = (Button) findViewById(getResources().getIdentifier("select_price_four", "id", getPackageName()));
		button_five = (Button) findViewById(getResources().getIdentifier("select_price_five", "id", getPackageName()));
		button_six = (Button) findViewById(getResources().getIdentifier("select_price_six", "id", getPackageName()));
		button_seven = (Button) findViewById(getResources().getIdentifier("select_price_seven", "id", getPackageName()));

		inputprice = (EditText) findViewById(getResources().getIdentifier("select_edittext", "id", getPackageName()));
		total_price = (TextView) findViewById(getResources().getIdentifier("select_total_price_number", "id", getPackageName()));

		nextButton.setOnClickListener(this);
		button_one.setOnClickListener(this);
		button_two.setOnClickListener(this);
		button_three.setOnClickListener(this);
		button_four.setOnClickListener(this);
		button_five.setOnClickListener(this);
		button_six.setOnClickListener(this);
		button_seven.setOnClickListener(this);

		// Every text change, whether typed or written by a preset button, passes through
		// afterTextChanged, which keeps total_price in step with the edit box.
		inputprice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				changeiamge();
				// An empty box shows "0", and the next button treats that as no amount entered.
				if (s == null || "".equals(s.toString())) {
					total_price.setText("0");
				} else {
					total_price.setText(s.toString());
				}

			}

		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getResources().getIdentifier("select_next", "id", getPackageName())) {
			if (bundle != null) {
				// Any text starting with '0' is refused with a toast, so "0" and "05" are blocked
				// while "50" passes.
				if (total_price.getText().toString().startsWith("0")) {
					Toast.makeText(Select_rechargeActivity.this, "请填写金额",
							Toast.LENGTH_SHORT).show();
				}
				else {
					Intent selectintent = new Intent();
					selectintent.setClass(Select_rechargeActivity.this,
							PaymentActivity.class);
					// Overwrites any "amount" the caller supplied with the displayed text, then
					// sends all other original extras on to PaymentActivity and closes this
					// screen.
					bundle.putString("amount", total_price.getText().toString());
					selectintent.putExtras(bundle);
					this.startActivity(selectintent);
					this.finish();
				}
				
			}
		} else if (v.getId() == getResources().getIdentifier("select_price_one", "id", getPackageName())) {

			// Calling setText on inputprice fires afterTextChanged right away, which resets all
			// seven backgrounds and sets total_price again. That is why the highlight is applied
			// only after this call.
			amount = "10";
			total_price.setText("10");
			inputprice.setText("10");

			// Applied after the reset triggered above, so this button stays highlighted until the
			// next text change.
			button_one.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("select_button_click", "drawable", getPackageName())));

		} else if (v.getId() == getResources().getIdentifier("select_price_two", "id", getPackageName())) {

			amount = "30";
			total_price.setText("30");
			inputprice.setText("30");

			button_two.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("select_button_click", "drawable", getPackageName())));

		} else if (v.getId() == getResources().getIdentifier("select_price_three", "id", getPackageName())) {

			amount = "50";
			total_price.setText("50");
			inputprice.setText("50");

			button_three.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("select_button_click", "drawable", getPackageName())));

		} else if (v.getId() == getResources().getIdentifier("select_price_four", "id", getPackageName())) {

			amount = "100";
			total_price.setText("100");
			inputprice.setText("100");

			button_four.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("select_button_click", "drawable", getPackageName())));

		} else if (v.getId() == getResources().getIdentifier("select_price_five", "id", getPackageName())) {

			amount = "200";
			total_price.setText("200");
			inputprice.setText("200");

			button_five.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("select_button_click", "drawable", getPackageName())));

		} else if (v.getId() == getResources().getIdentifier("select_price_six", "id", getPackageName())) {

			amount = "500";
			total_price.setText("500");
			inputprice.setText("500");

			button_six.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("select_button_click", "drawable", getPackageName())));

		} else if (v.getId() == getResources().getIdentifier("select_price_seven", "id", getPackageName())) {

			amount = "1000";
			total_price.setText("1000");
			inputprice.setText("1000");

			button_seven.setBackgroundDrawable(getResources().getDrawable(
					getResources().getIdentifier("select_button_click", "drawable", getPackageName())));

		}
	}

	/**
	 * Puts the plain "select_button" drawable back on all seven preset buttons. Because the
	 * watcher calls it on every change, typing by hand clears any preset highlight.
	 */
	private void changeiamge() {
		button_one.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("select_button", "drawable", getPackageName())));
		button_two.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("select_button", "drawable", getPackageName())));
		button_three.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("select_button", "drawable", getPackageName())));
		button_four.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("select_button", "drawable", getPackageName())));
		button_five.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("select_button", "drawable", getPackageName())));
		button_six.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("select_button", "drawable", getPackageName())));
		button_seven.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("select_button", "drawable", getPackageName())));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen without starting payment; all other keys get the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
