/*
 * Returns the device's Android API level from Build.VERSION.SDK_INT as an FREObject. On failure it
 * sends the exception message as a status event and returns null.
 */
package com.elrobex.androidane;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetSystemVerFunction implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		FREObject freObject = null;
		try {
			int systemVer  = Build.VERSION.SDK_INT;
			freObject = FREObject.newObject(systemVer);
		} catch (Exception e) {
			freContext.dispatchStatusEventAsync(e.getMessage(), "GetSystemVer");
		}
		return freObject;
	}
}
