/*
 * Sets an ImageView's bitmap from a process-wide url cache; on a miss it shows the default bitmap
 * and downloads on a new thread. The cache map is static, shared by every instance, and guarded by
 * synchronizing on itself. The download posts its result through a Handler on the main looper,
 * because views may only be changed there. A failed download leaves the default in place and
 * caches nothing.
 */
package com.cyravan.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows images from the server: the default bitmap first, then the image fetched off the main
 * thread, kept in memory for the next call with the same url.
 */
public class BitmapManager {
	/**
	 * Entries are only added; no code here removes them, so each decoded bitmap stays in memory
	 * for the life of the process.
	 */
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private static final Handler main = new Handler(Looper.getMainLooper());
	private Bitmap defaultBmp;

	public BitmapManager(Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				imageView.setImageBitmap(cache.get(url));
				return;
			}
		}
		// Set synchronously so a reused view does not keep showing its previous image while the
		// download runs.
		imageView.setImageBitmap(defaultBmp);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					// decodeStream returns null for data that is not an image. Nothing is cached
					// in that case, so the next call with this url tries again.
					if (bitmap == null) {
						return;
					}
					synchronized (cache) {
						cache.put(url, bitmap);
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
