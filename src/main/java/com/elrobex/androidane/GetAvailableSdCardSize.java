/*
 * Reports free space on external storage to ActionScript in bytes. The helper returns 0 when
 * storage is not mounted. Any exception is sent back as a status event instead of a value.
 */
package com.elrobex.androidane;

import android.os.Environment;
import android.os.StatFs;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class GetAvailableSdCardSize implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject freObject = null;
		try {
			long avialSize = getAvailableSdCardSize();
			freObject = FREObject.newObject(avialSize);
		} catch (Exception e) {
			// The exception message fills the event's code slot and the function name fills its
			// level slot; freObject stays null.
			context.dispatchStatusEventAsync(e.getMessage(), "GetAvailableSdCardSize");
		}
		return freObject;
	}

	public long getAvailableSdCardSize() {
		long avail = 0L;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Bytes equal available blocks times block size. For example, 1000 blocks of 4096
			// bytes give 4,096,000. Both operands are long, so the product is computed in 64 bits.
			avail = availableBlocks * blockSize;
		}
		return avail;
	}
}
