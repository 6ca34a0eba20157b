/*
 * Reads package details through PackageManager: the icon of an APK file on disk, and the version
 * name and code of the running app.
 */
package com.xx.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class ApkUtils {

	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Archive info does not point at the file, so sourceDir is set before loadIcon reads
			// the icon from it.
			appInfo.sourceDir = apkPath;
			return appInfo.loadIcon(pm);
		}
		// Null when the archive cannot be parsed.
		return null;
	}

	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		// Falls back to an empty string if the package lookup fails; getVersionCode returns 0 in
		// the same case.
		return "";
	}

	public static int getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo	packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			return packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return 0;
	}
}
