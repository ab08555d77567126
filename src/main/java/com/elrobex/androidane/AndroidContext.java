/*
 * Gives the runtime five native functions by name; the runtime calls them by these keys.
 */
package com.elrobex.androidane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put("AndroidGetMac", new AndroidGetMac());
		map.put("GetAvailableSdCardSize", new GetAvailableSdCardSize());
		map.put("GetSystemVerFunction", new GetSystemVerFunction());
		map.put("IdFilter", new IdFilter());
		map.put("ShowAlert", new ShowAlert());
		return map;
	}

	@Override
	public void dispose() {

	}

}
