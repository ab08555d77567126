/*
 * Stands in for the Adobe AIR runtime's Java API (com.adobe.fre), the host that loads the
 * extensions; no registry serves it.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext {

	/** Receives the status events the contexts dispatch, as the AIR app's listeners do. */
	public interface StatusListener {
		void onStatus(String code, String level);
	}

	// The runtime has one activity for all contexts.
	private static Activity activity;
	private static StatusListener listener;

	/** Binds the host's activity and the listener for status events, as the runtime does. */
	public static void attach(Activity hostActivity, StatusListener statusListener) {
		activity = hostActivity;
		listener = statusListener;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Queues the event on the main looper; it reaches the listener when the looper runs. */
	public void dispatchStatusEventAsync(final String code, final String level) {
		final StatusListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onStatus(code, level);
			}
		});
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
