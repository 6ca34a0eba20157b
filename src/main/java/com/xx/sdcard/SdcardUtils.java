package com.xx.sdcard;

import android.os.Environment;

public class SdcardUtils {

	/**
	 * The free space of external storage in KB, read from the file system.
	 */
	public static long getAvailableSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace() / 1024;
	}
}
