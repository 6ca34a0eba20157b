/*
 * Downloads a URL with a blocking GET into a file at the given path. It updates an optional
 * progress dialog with the bytes written and returns that file.
 */
package com.xx.download;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

	public static File download(String fileurl, String path, ProgressDialog pd)
			throws Exception {
		Log.e("xx", "download :" + fileurl);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(fileurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			// Any status other than 200 throws FileNotFoundException with the URL.
			if (conn.getResponseCode() == 200) {
				// This is -1 when the server sends no length, and that -1 then becomes the
				// dialog's maximum.
				int max = conn.getContentLength();
				if (pd != null) {
					pd.setMax(max);
				}

				is = conn.getInputStream();
				File file = new File(path);
				fos = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);

					total += len;
					// Pauses 5 ms per read, so a 1 MB file read in 1024-byte chunks adds about 5
					// seconds.
					Thread.sleep(5);
					if (pd != null) {
						pd.setProgress(total);
					}
				}
				fos.flush();
				return file;
			} else {
				throw new FileNotFoundException(fileurl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and rethrown, and finally still closes whichever streams were
			// opened.
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
			Log.e("xx", "download over~");
		}
	}

}
