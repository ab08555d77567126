/*
 * Wraps a Toast so the caller can place it before showing it. makeText must be called first,
 * because setGravity and show act on the toast it creates.
 */
package com.cyravan.activity;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast the game places itself (Sijiu.showLoginFinish).
 */
public class MyToast {
	private Context context;
	private Toast toast;

	public MyToast(Context context) {
		this.context = context;
	}

	public void makeText(String msg, int duration) {
		toast = Toast.makeText(context, msg, duration);
	}

	public void setGravity(int gravity, int x, int y) {
		toast.setGravity(gravity, x, y);
	}

	public void show() {
		toast.show();
	}
}
