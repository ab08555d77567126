package com.cyravan.app;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.URLEncoder;

/**
 * The phone's model and system, as the server takes them in a URL.
 */
public class PhoneInfo {
	private Context context;

	public PhoneInfo(Context context) {
		this.context = context;
	}

	/** Model and OS version, URL-safe, e.g. "Pixel_15". */
	public String getPhoneInfo() {
		return encode(Build.MODEL + "_" + Build.VERSION.RELEASE);
	}

	/** The same and more, as "&key=value" pairs. */
	public String getPhoneAllInfo() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return "&model=" + encode(Build.MODEL) + "&brand=" + encode(Build.BRAND)
				+ "&version=" + encode(Build.VERSION.RELEASE) + "&sdk=" + Build.VERSION.SDK_INT
				+ "&screen=" + dm.widthPixels + "x" + dm.heightPixels;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
