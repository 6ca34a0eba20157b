package com.xx.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {

	/**
	 * Copies the installed package file of packageName to destPath. Throws IOException when the
	 * package is not installed or the copy fails.
	 */
	public static void backupApplication(String packageName, Context context,
			String destPath) throws IOException {
		String sourceDir;
		try {
			sourceDir = context.getPackageManager().getApplicationInfo(
					packageName, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException(packageName + " is not installed", e);
		}
		Log.e("xx", "backup " + sourceDir + " to " + destPath);

		InputStream in = new FileInputStream(sourceDir);
		try {
			OutputStream out = new FileOutputStream(destPath);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Opens the system installer for the apk at apkPath.
	 */
	public static void installApplication(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
