/*
 * Extension entry point that creates one AndroidContext on the first createContext call and
 * returns that same instance on every later call, whatever extId is.
 */
package com.elrobex.androidane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidExtension implements FREExtension{
	
	AndroidContext context;
	@Override
	public FREContext createContext(String extId) {
		if(context == null){
			context = new AndroidContext();
		}
		return context;
	}


	@Override
	public void dispose() {
		
	}

	@Override
	public void initialize() {
	}

}
