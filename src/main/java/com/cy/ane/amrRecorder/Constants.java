/*
 * Static state the recorder classes share: the recordings folder on external storage, the current
 * output file path and one MediaPlayer.
 */
package com.cy.ane.amrRecorder;

import android.media.MediaPlayer;
import android.os.Environment;

public class Constants {

	// 录音文件所在的文件夹
	public static String path = Environment.getExternalStorageDirectory().getPath() + "/amr/";

	/**
	 * MediaRecordFunc records into this path, so it must be set before startRecordAndFile is
	 * called.
	 */
	public static String AMR_FILE_NAME;

	public static MediaPlayer mediaPlayer;

}
