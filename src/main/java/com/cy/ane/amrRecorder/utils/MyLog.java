/*
 * Forwards a debug message to Android's Log.d under the given tag.
 */
package com.cy.ane.amrRecorder.utils;

import android.util.Log;

public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

}
