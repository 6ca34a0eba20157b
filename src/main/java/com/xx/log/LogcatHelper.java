/*
 * Copies the device log into a file named after the package and the start time. setWorkspaceTag
 * chooses and creates the folder under external storage, and init supplies the context whose
 * package name begins the file name; both must run before startLogcatManager, which reads mLogPath
 * and mContext. startLogcatManager runs a logcat process, and a background thread copies its
 * output line by line. stopLogcatManager kills that process, which ends the copier's read loop,
 * then waits briefly for the copier.
 */
package com.xx.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Singleton that writes what logcat prints into a file under the workspace folder, from
 * startLogcatManager until stopLogcatManager.
 */
public class LogcatHelper {
	private static LogcatHelper mInstance = null;
	private Context mContext = null;
	private String mLogPath = null;
	private Process mLogcat = null;
	private Thread mDumper = null;

	public static LogcatHelper getInstance(){
		if( mInstance == null )
			mInstance = new LogcatHelper();

		return mInstance;
	}

	public void init(Context context){
		mContext = context;
	}

	public void setWorkspaceTag(String tag) {
		mLogPath = Environment.getExternalStorageDirectory() + File.separator
				+ tag + File.separator;

		File dirFile = new File(mLogPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	public void startLogcatManager() {
		// Each start opens a new file, for example com.example_1234.log, so two starts in one run
		// leave two files.
		final File logFile = new File(mLogPath, mContext.getPackageName() + "_"
				+ System.currentTimeMillis() + ".log");
		try {
			// With "-v time", logcat puts a time stamp at the front of each line.
			mLogcat = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
		} catch (IOException e) {
			Log.e("xx", "logcat not started", e);
			return;
		}
		final InputStream logs = mLogcat.getInputStream();
		mDumper = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(logs));
					OutputStream out = new FileOutputStream(logFile);
					try {
						String line;
						while ((line = reader.readLine()) != null) {
							out.write((line + "\n").getBytes());
						}
					} finally {
						out.close();
						reader.close();
					}
				} catch (IOException e) {
					Log.e("xx", "logcat dump ended: " + e);
				}
			}
		}, "LogcatHelper");
		mDumper.start();
	}

	/**
	 * Ends logcat and waits for the rest of its output to reach the file, which is then closed.
	 */
	public void stopLogcatManager() {
		if (mLogcat == null) {
			return;
		}
		// Destroying logcat closes its output, so readLine returns null or throws, and the copier
		// closes the file in its finally block.
		mLogcat.destroy();
		try {
			// Waits at most 2000 ms; if the copier is still busy after that, stop returns anyway.
			mDumper.join(2000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see the interruption.
			Thread.currentThread().interrupt();
		}
		mLogcat = null;
		mDumper = null;
	}
}
