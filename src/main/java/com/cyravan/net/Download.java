/*
 * Starts one background thread and returns at once. The thread creates dir under external storage,
 * encodes url and copies the response body into filename in 8 KB chunks. No result or callback
 * reaches the caller; an exception is only printed.
 */
package com.cyravan.net;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a file from url into external storage under dir, off the main thread.
 */
public class Download {
	private String dir;
	private String url;
	private String filename;

	public Download(Context context, String dir, String url, String filename) {
		this.dir = dir;
		this.url = url;
		this.filename = filename;
	}

	public void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File folder = new File(Environment.getExternalStorageDirectory(), dir);
					folder.mkdirs();
					// ApiClient.encode percent-encodes spaces and non-ASCII text, which a URL
					// cannot carry raw.
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.encode(url)).openConnection();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(new File(folder, filename));
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
