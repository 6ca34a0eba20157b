/* Stand-in for the channel SDK's alert helper: an AlertDialog with the text. */
package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;

public class Util {
	public static void alert(Context context, String text) {
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("OK", null).show();
	}
}
