/*
 * Supplies device identifiers from preferences, the telephony service, secure settings and Build.
 * Each getter passes its value through orEmpty, so null or Build.UNKNOWN comes back as "". The two
 * platform queries also catch any exception, such as a missing permission, and return "".
 */
package com.cyravan.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device's ids sent with each request. A value the platform refuses, or does not have, is "".
 */
public class DeviceUuidFactory {
	/**
	 * Preferences file that keeps the generated uuid.
	 */
	private static final String PREFS_FILE = "device_id";
	private Context context;

	public DeviceUuidFactory(Context context) {
		this.context = context;
	}

	/** One id, made on the first call and kept in preferences. */
	public String getUUID() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString("device_uuid", "");
		// "" means no id is stored yet. The random UUID is committed, so later calls and new
		// instances return the same value until the app's data is cleared.
		if ("".equals(id)) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_uuid", id).commit();
		}
		return id;
	}

	@SuppressWarnings("deprecation")
	public String getIMEI() {
		try {
			// getDeviceId needs phone-state permission; a SecurityException, or any other failure,
			// falls to the catch and gives "".
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public String getAndroid_ID() {
		try {
			return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public String getSerial_Number() {
		// Build.SERIAL is a static field with no failure path, so only orEmpty is applied.
		return orEmpty(Build.SERIAL);
	}

	private static String orEmpty(String value) {
		// Example: "unknown" (Build.UNKNOWN) and null both become "", and any other value is
		// returned unchanged.
		return value == null || Build.UNKNOWN.equals(value) ? "" : value;
	}
}
