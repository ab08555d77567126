/*
 * Carries out LoginActivity's UI updates on the handler's thread, chosen by the message code: a
 * toast, swapping Errorfragment into main_frame, or loading the advert image. It reads and writes
 * the static fields LoginActivity.mProgressBar, adverImage and click_url, so these must be set
 * before messages 1 or 2 arrive.
 */
package com.cyravan.app;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyravan.activity.LoginActivity;
import com.cyravan.common.BitmapManager;
import com.cyravan.fragment.Errorfragment;

/**
 * LoginActivity's handler. 0: the login could not reach the server; 1: a tab's request failed;
 * 2: obj "img#link#pay_ann" from Basic, the advert to show.
 */
public class MyHandler extends Handler {
	private LoginActivity activity;

	public MyHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.Tips_Toast("网络连接失败，请稍后重试");
			break;
		case 1:
			// Replaces whatever fragment occupies main_frame; the transaction is committed
			// asynchronously.
			activity.fragmentManager.beginTransaction().replace(activity.getResources()
					.getIdentifier("main_frame", "id", activity.getPackageName()), new Errorfragment()).commit();
			LoginActivity.mProgressBar.setVisibility(View.GONE);
			break;
		case 2:
			// Example: "a.png#page#notice" splits into ["a.png", "page", "notice"], and only the
			// first two parts are used. A string with no "#" gives a single element, and advert[1]
			// throws.
			String[] advert = ((String) msg.obj).split("#");
			// The drawable named icon stays in the view until the download completes, and remains
			// there if it fails.
			BitmapManager bitmapManager = new BitmapManager(BitmapFactory.decodeResource(activity.getResources(),
					activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName())));
			bitmapManager.loadBitmap(advert[0], LoginActivity.adverImage);
			LoginActivity.click_url = advert[1];
			LoginActivity.mProgressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
