/*
 * Exposes four native functions to the AIR runtime, mapping each name that ActionScript calls to a
 * new FREFunction instance. dispose does nothing.
 */
package com.cy.ane.amrRecorder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AMRContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put("Encorder", new Encorder());
		map.put("Generate", new Generate());
		map.put("Player", new Player());
		map.put("BreakPlayer", new BreakPlayer());
		return map;
	}

	@Override
	public void dispose() {

	}

}
