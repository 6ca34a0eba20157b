/*
 * Static vibration helpers that use the activity stored by setActivity to get the Vibrator
 * service; every call does nothing until it is set.
 */
package com.xx.jni;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;
import android.util.Log;

public class VibratorUtils {
	private static Activity acti = null;

	public static void StopVibrate(){
		if( acti != null ){
			Vibrator vibrator = (Vibrator) acti.getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.cancel();
		}
	}
	public static void Vibrate(long milliseconds){
		if( acti != null ){
			Vibrator vibrator = (Vibrator) acti.getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		}
	}
	public static void Vibrate2(long[] pattern, int repeat){
		if( acti != null ){
			String	str = "";
			// Builds a log line, e.g. {0, 200, 100} gives " 0 200 100".
			for(int i=0; i<pattern.length; i++){
				str +=" "+pattern[i]; 

			}
			Log.e("xx", " java:"+str);

			Vibrator vibrator = (Vibrator) acti.getSystemService(Service.VIBRATOR_SERVICE);
			// repeat is the pattern index to loop from, or -1 to play once.
			vibrator.vibrate(pattern, repeat);
		}
	}
	public static void setActivity(Activity activity){
		acti = activity;
	}
}
