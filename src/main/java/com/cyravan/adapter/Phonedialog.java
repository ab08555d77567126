package com.cyravan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A dialog on the "dialog" layout: a text and two buttons, dialog_phone and dialog_cancel, whose
 * clicks reach the listener with the text shown and the caller's "from".
 */
public class Phonedialog extends Dialog implements View.OnClickListener {

	public interface Phonelistener {
		void onClick(View view, String text, String from);
	}

	private String text;
	private String from;
	private Phonelistener listener;
	private TextView textView;
	private Button phoneButton;

	public Phonedialog(Context context, int theme, int layout, String text, String from,
			Phonelistener listener) {
		super(context, theme);
		this.text = text;
		this.from = from;
		this.listener = listener;
		setContentView(layout);
		textView = (TextView) findViewById(id("dialog_text"));
		phoneButton = (Button) findViewById(id("dialog_phone"));
		Button cancelButton = (Button) findViewById(id("dialog_cancel"));
		textView.setText(text);
		phoneButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// the main button's word follows what the dialog is for
		if ("find".equals(from) || "center".equals(from)) {
			phoneButton.setText("拨打");
		} else if ("get_success".equals(from)) {
			phoneButton.setText("复制");
		} else if ("auto_login".equals(from)) {
			phoneButton.setText("取消自动登录");
			cancelButton.setVisibility(View.GONE);
		}
	}

	private int id(String name) {
		return getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
	}

	public void setText(String text) {
		this.text = text;
		textView.setText(text);
	}

	public void setEnable(boolean enable) {
		phoneButton.setEnabled(enable);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v, text, from);
	}
}
