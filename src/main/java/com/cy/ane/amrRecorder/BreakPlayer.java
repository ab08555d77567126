/*
 * Stops and frees the shared Constants.mediaPlayer, but only while it is playing; a paused or
 * already finished player is left untouched.
 */
package com.cy.ane.amrRecorder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BreakPlayer implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		if(Constants.mediaPlayer != null && Constants.mediaPlayer.isPlaying()){
			Constants.mediaPlayer.stop();
			Constants.mediaPlayer.reset();
			Constants.mediaPlayer.release();
			// Clearing the shared field tells Player and the completion listener that no current
			// player remains.
			Constants.mediaPlayer = null;
		}
		return null;
	}

}
