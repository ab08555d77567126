/*
 * Records microphone audio as AMR-NB into the file named by Constants.AMR_FILE_NAME, through one
 * process-wide instance. startRecordAndFile checks the recording flag and the storage state, then
 * configures, prepares and starts a MediaRecorder, and reports one of the status codes below.
 * stopRecordAndFile stops and releases the recorder. isRecord is set only after a successful start
 * and cleared on stop, so a second start before a stop returns E_STATE_RECODING instead of opening
 * a second recorder.
 */
package com.cy.ane.amrRecorder.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import com.cy.ane.amrRecorder.Constants;

import java.io.File;

public class MediaRecordFunc {

	/**
	 * Status codes returned by startRecordAndFile; callers compare against these values.
	 */
	public static final int SUCCESS = 1000;
	public static final int E_NOSDCARD = 1001;
	public static final int E_STATE_RECODING = 1002;
	public static final int E_UNKOWN = 1003;

	private static MediaRecordFunc mInstance;

	private boolean isRecord = false;

	private MediaRecorder mMediaRecorder;

	private MediaRecordFunc() {
	}

	public synchronized static MediaRecordFunc getInstance() {
		if (mInstance == null) {
			mInstance = new MediaRecordFunc();
		}
		return mInstance;
	}

	public int startRecordAndFile() {
		if (isRecord) {
			return E_STATE_RECODING;
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return E_NOSDCARD;
		}
		try {
			// Creates the output folder so that setOutputFile has somewhere to write. A null path,
			// or one without a parent, throws here; the catch turns that into E_UNKOWN.
			new File(Constants.AMR_FILE_NAME).getParentFile().mkdirs();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(Constants.AMR_FILE_NAME);
			// MediaRecorder requires source, format, encoder and file to be set first, and prepare
			// before start; any other order throws.
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isRecord = true;
			return SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			return E_UNKOWN;
		}
	}

	public void stopRecordAndFile() {
		if (mMediaRecorder != null && isRecord) {
			// MediaRecorder.stop throws a RuntimeException when no audio was captured since start,
			// and that exception reaches the caller.
			isRecord = false;
			mMediaRecorder.stop();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

}
