/*
 * Plays a clip named by args[0], found under Constants.path, through the shared
 * Constants.mediaPlayer, which BreakPlayer can also stop. An idle earlier player is released. A
 * new player is then prepared synchronously and started. Any setup failure is sent to ActionScript
 * as a playFail status event carrying the exception message. When playback ends, the completion
 * listener frees the player and sends playComplete.
 */
package com.cy.ane.amrRecorder;

import android.media.MediaPlayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.IOException;

public class Player implements FREFunction {

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// If args[0] cannot be read, the assignment below never happens and url stays empty, which
		// is then handed to setDataSource.
		String url = "";
		try {
			url = Constants.path+args[0].getAsString();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (FRETypeMismatchException e1) {
			e1.printStackTrace();
		} catch (FREInvalidObjectException e1) {
			e1.printStackTrace();
		} catch (FREWrongThreadException e1) {
			e1.printStackTrace();
		}
		System.out.println("player url = "+url);
		// a clip still playing releases itself when it completes
		if(Constants.mediaPlayer != null && !Constants.mediaPlayer.isPlaying()){
			Constants.mediaPlayer.release();
		}
		Constants.mediaPlayer = new MediaPlayer();
		try {
			Constants.mediaPlayer.setDataSource(url);
			// prepare blocks until the source is ready. Every catch below returns early, so start
			// is reached only after a successful prepare.
			Constants.mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("playFail", e.getMessage());
			return null;
		} catch (SecurityException e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("playFail", e.getMessage());
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("playFail", e.getMessage());
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			context.dispatchStatusEventAsync("playFail", e.getMessage());
			return null;
		}
		System.out.println("player");
		Constants.mediaPlayer.start();
		// The listener gets the player that finished, which may no longer be the shared one if a
		// later call replaced it.
		Constants.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// The shared field is cleared only while it still points at this player, so a
				// newer player set up by a later call is kept.
				if(Constants.mediaPlayer == mp){
					Constants.mediaPlayer = null;
				}
				context.dispatchStatusEventAsync("playComplete", "");
			}
		});
		return null;
	}
}
