/*
 * Starts an audio recording for ActionScript. The target path is Constants.path followed by the
 * file name in args[0], and it is stored in Constants.AMR_FILE_NAME. The MediaRecordFunc singleton
 * then starts recording, and its integer result is returned. Generate later stops that same
 * singleton.
 */
package com.cy.ane.amrRecorder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.cy.ane.amrRecorder.utils.MediaRecordFunc;
import com.cy.ane.amrRecorder.utils.MyLog;

public class Encorder implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// If args[0] cannot be read, the exception is only printed. AMR_FILE_NAME keeps its
			// previous value, and the method still goes on to start recording.
			Constants.AMR_FILE_NAME = Constants.path + args[0].getAsString();
			System.out.println("Constants.AMR_FILE_NAME = "+Constants.AMR_FILE_NAME);
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (FRETypeMismatchException e1) {
			e1.printStackTrace();
		} catch (FREInvalidObjectException e1) {
			e1.printStackTrace();
		} catch (FREWrongThreadException e1) {
			e1.printStackTrace();
		}
		//判断是否有软件权限
		int mRecordAuth = context.getActivity().checkCallingPermission("android.permission.RECORD_AUDIO");
		System.out.println("RECORD_AUDIO = "+mRecordAuth);
		
		MediaRecordFunc mRecord = MediaRecordFunc.getInstance();
		int mResult = mRecord.startRecordAndFile();
		System.out.println("mResult = "+mResult);
		MyLog.d("Encorder", "mResult = "+mResult);
		// This stays null if wrapping the result fails, so ActionScript then receives null instead
		// of the result code.
		FREObject  freobject = null;
		try {
			freobject = FREObject.newObject(mResult);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return freobject;
	}
}
