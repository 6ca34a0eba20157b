/*
 * Caches one logger per class name and writes tagged messages to Android Log, unless
 * mIsLoggerEnable is false. Each message is prefixed with the thread name and a class name. The
 * log methods are static and read the static mClassName, so the name in a message does not depend
 * on which logger was fetched.
 */
package com.xx.log;

import android.util.Log;

import java.util.Hashtable;

/**
 * MyLogger隐藏了实际的Log禁用动作，用户无需手动判断
 */
public class MyLogger
{
	/**
	 * Public and mutable; setting it false silences every level, since each method returns early.
	 */
	public static boolean mIsLoggerEnable = true;       // 关掉所有自己写的log
	private static String mClassName;   				// 区分日志属于哪个类
	private static final String LOG_TAG = "[MyLogger]"; // 日志的TAG
	/**
	 * 存储MyLogger的缓存
	 */
	private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();
	/**
	 * 根据类名获得对应logger，如果不存在则自动生成
	 */
	public static MyLogger getLogger(String className)
	{
		// A cached logger is returned without touching mClassName, so only creating a new logger
		// changes it.
		MyLogger classLogger = sLoggerTable.get(className);
		if (classLogger == null)
		{
			classLogger = new MyLogger(className);
			sLoggerTable.put(className, classLogger);
		}
		return classLogger;
	}

	/**
	 * 构造函数
	 * 
	 * @param clsName
	 */
	private MyLogger(String clsName)
	{
		// Overwrites the shared name: after getLogger("A"), getLogger("B"), getLogger("A"),
		// messages show B.
		mClassName = clsName;
	}

	/*
	 * Verbose
	 */
	public static void v(String log)
	{
		if (!mIsLoggerEnable) return;
		// With thread main, class A and log "hi", this writes "{Thread:main}[A:] hi" under tag
		// [MyLogger].
		Log.v(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log);
	}

	public static void v(String log, Throwable tr)
	{
		if (!mIsLoggerEnable) return;
		// The Throwable's stack trace follows on a new line.
		Log.v(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log + '\n' + Log.getStackTraceString(tr));
	}

	/*
	 * Debug
	 */
	public static void d(String log)
	{
		if (!mIsLoggerEnable) return;
		Log.d(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log);
	}

	public static void d(String log, Throwable tr)
	{
		if (!mIsLoggerEnable) return;
		Log.d(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log + '\n' + Log.getStackTraceString(tr));
	}

	/*
	 * Info
	 */
	public static void i(String log)
	{
		if (!mIsLoggerEnable) return;
		Log.i(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log);
	}

	public static void i(String log, Throwable tr)
	{
		if (!mIsLoggerEnable) return;
		Log.i(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log + '\n' + Log.getStackTraceString(tr));
	}

	/*
	 * Warning
	 */
	public static void w(String log)
	{
		if (!mIsLoggerEnable) return;
		Log.w(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log);
	}

	public static void w(String log, Throwable tr)
	{
		if (!mIsLoggerEnable) return;
		Log.w(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log + '\n' + Log.getStackTraceString(tr));
	}

	/*
	 * Error
	 */
	public static void e(String log)
	{
		if (!mIsLoggerEnable) return;
		Log.e(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log);
	}

	public static void e(String log, Throwable tr)
	{
		if (!mIsLoggerEnable) return;
		Log.e(LOG_TAG, "{Thread:" + Thread.currentThread().getName() + "}["
				+ mClassName + ":] " + log + '\n' + Log.getStackTraceString(tr));
	}
}
