package com.cyravan.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One GET request to the game's server, off the main thread. The body reaches the caller's
 * handler as message "what"; a failed request as message 0 with obj "fail".
 */
public class ApiClient {
	private Context context;
	private String url;
	private ProgressDialog dialog;

	public ApiClient(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/** A modal progress dialog with text, shown until the answer arrives. */
	public void DisplayDialog(String text) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void http_get(final int what, final Handler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = fetch(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Message msg = handler.obtainMessage(body == null ? 0 : what, body == null ? "fail" : body);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						msg.sendToTarget();
					}
				});
			}
		}).start();
	}

	static String fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Percent-encodes what a URL may not carry raw (Chinese text, spaces), in UTF-8. */
	static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			if (c > 0x20 && c < 0x7f) {
				sb.append((char) c);
			} else {
				sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
			}
		}
		return sb.toString();
	}
}
