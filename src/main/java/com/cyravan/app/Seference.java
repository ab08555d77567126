package com.cyravan.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored data, in SharedPreferences files named by the callers: up to three saved
 * accounts (account_N / password_N in "account_file_name"), the current login and the uids.
 */
public class Seference {
	private static final String ACCOUNT_FILE = "account_file_name";
	private Context context;

	public Seference(Context context) {
		this.context = context;
	}

	private SharedPreferences file(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when unset. */
	public String getPreferenceData(String fileName, String key) {
		return file(fileName).getString(key, "");
	}

	/**
	 * A stored name gets its new password; a new one takes the first free slot, or the third when
	 * all three are taken.
	 */
	public void saveAccount(String name, String pwd) {
		String slot = JusticePosition(name);
		if ("".equals(slot)) {
			slot = "account_3";
			for (int i = 1; i <= 3; i++) {
				if ("".equals(getPreferenceData(ACCOUNT_FILE, "account_" + i))) {
					slot = "account_" + i;
					break;
				}
			}
		}
		file(ACCOUNT_FILE).edit().putString(slot, name)
				.putString(slot.replace("account", "password"), pwd).commit();
	}

	public void saveCurrentLogin(String name, String pwd) {
		file("currentlogin_file").edit().putString("current_name", name)
				.putString("current_password", pwd).commit();
	}

	public void saveUid(String fileName, String name, String uid) {
		file(fileName).edit().putString("uid_" + name, uid).commit();
	}

	public String getUid(String fileName, String name) {
		return getPreferenceData(fileName, "uid_" + name);
	}

	/** The slot key ("account_N") that holds name, or "". */
	public String JusticePosition(String name) {
		for (int i = 1; i <= 3; i++) {
			String stored = getPreferenceData(ACCOUNT_FILE, "account_" + i);
			if (stored.length() > 0 && stored.equals(name)) {
				return "account_" + i;
			}
		}
		return "";
	}

	/** Stores pwd under the slot key "password_N". */
	public void ChangePWD(String pwd, String key) {
		file(ACCOUNT_FILE).edit().putString(key, pwd).commit();
	}
}
