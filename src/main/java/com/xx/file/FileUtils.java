package com.xx.file;

import java.io.File;

public class FileUtils {

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * A null path, as before a server version was read, is skipped.
	 */
	public static void removeFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
