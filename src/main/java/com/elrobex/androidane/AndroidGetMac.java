/*
 * Returns the MAC address string that WifiManager reports for the current Wi-Fi connection,
 * wrapped as an FREObject for ActionScript.
 */
package com.elrobex.androidane;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class AndroidGetMac implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Activity activity = context.getActivity();
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);  
        WifiInfo info = wifi.getConnectionInfo();  
        // If wrapping throws, the error is printed and null is returned.
        try {
			result = FREObject.newObject(info.getMacAddress());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
