/*
 * Extension entry point: every createContext call builds a new AMRContext regardless of extId,
 * while initialize and dispose do nothing.
 */
package com.cy.ane.amrRecorder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AMRExtension implements FREExtension {

	@Override
	public FREContext createContext(String extId) {
		return new AMRContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
