/*
 * Stops the recording that Encorder began, through the shared MediaRecordFunc singleton, then
 * tells ActionScript with a generateComplete status event; it returns null.
 */
package com.cy.ane.amrRecorder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cy.ane.amrRecorder.utils.MediaRecordFunc;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Generate implements FREFunction
{
	private DataInputStream dis = null;

	private DataOutputStream dos = null;

	private byte[] dist;

	@Override
	public FREObject call(final FREContext context, FREObject[] args)
	{
		MediaRecordFunc mediaFunc = MediaRecordFunc.getInstance();
		mediaFunc.stopRecordAndFile();
		// The event is queued only after stopRecordAndFile returns, so listeners hear of
		// completion once the stop call has finished.
		context.dispatchStatusEventAsync("generateComplete", "");
		return null;
	}
}
