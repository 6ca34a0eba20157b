/*
 * Builds Version values from line-based text sources: an app asset, one or two HTTP responses, or
 * a file path. Each method starts from a default Version, with code "0" and url "", and replaces
 * its fields with lines read from the source. The results can then be ordered with
 * Version.compareTo.
 */
package com.xx.version;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.xx.download.HttpClientUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class VersionUtils {

	/**
	 * The asset's first line becomes versionCode and its second versionUrl; with a one-line asset,
	 * versionUrl becomes null, because readLine returns null at end of stream.
	 */
	public static Version getAssetVersion(Context context, String assetsPath) throws IOException {
		Log.e("xx", "getAssetVersion start");
		AssetManager assetManager = context.getAssets();
		BufferedReader reader = null; 
		Version version = new Version();
		try {
			Log.e("xx", "getAssetVersion start1");
			reader = new BufferedReader(new InputStreamReader(assetManager.open(assetsPath)));
			Log.e("xx", "getAssetVersion start2");
			version.versionCode = reader.readLine();
			Log.e("xx", "getAssetVersion start3");
			version.versionUrl = reader.readLine();
			Log.e("xx", "getAssetVersion start4");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("xx", assetsPath +" not find");
			throw e;
		}finally{
			if(reader != null)
				reader.close();
		}
		Log.e("xx", "getAssetVersion over");
		return version;
	}
	
	
	public static Version getServerVersion(String versionsrc) throws IOException {
		Log.e("xx", "getServerVersion start");
		Version version = new Version();
		
		BufferedReader reader = null; 
		InputStream is = null;
		HttpURLConnection connection;
		try {
			connection = HttpClientUtils.openURL(versionsrc);
			Log.e("xx", "getServerVersion start0");
			is = connection.getInputStream();
			Log.e("xx", "getServerVersion start1");
			reader = new BufferedReader(new InputStreamReader(is));
			Log.e("xx", "getServerVersion start2");
			version.versionCode = reader.readLine();
			version.versionUrl = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("xx", "文件下载失败");
		}finally{
			if(reader != null)
				reader.close();
		}
		Log.e("xx", "getServerVersion over");
		return version;
	}
	public static Version getServerVersion(String appversion_src,String appchangeset_src) throws IOException {
		Log.e("xx", "getServerVersion start");
		Version version = new Version();
		BufferedReader reader = null;
		InputStream is = null;
		HttpURLConnection connection;
		try{
			connection = HttpClientUtils.openURL(appversion_src);
			is = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			version.versionCode = reader.readLine();
			// The first reader is closed here because the finally block only closes the reader the
			// variable holds last.
			reader.close();

			connection = HttpClientUtils.openURL(appchangeset_src);
			is = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			version.versionUrl = reader.readLine();

		}catch(IOException e){
			e.printStackTrace();
			Log.e("xx", "文件下载失败");
		}
		finally{
			if(reader != null)
				reader.close();
		}
		Log.e("xx", "getServerVersion over");
		return version;
	}
	
	/**
	 * Only versionCode is read, so versionUrl keeps "". Any error, such as a missing file, is
	 * swallowed and yields code "0".
	 */
	public static Version getDirectoryVersion(String path) {
		BufferedReader reader = null; 
		Version version = new Version();
		try {
			reader = new BufferedReader(new FileReader(path));
			version.versionCode = reader.readLine();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}

}
