package com.xx.SDK;

import android.content.Context;

/**
 * Singleton that keeps the context that MyHero hands it.
 */
public class PhoneInfoUtils {
	private static PhoneInfoUtils mInstance = null;
	private Context mContext = null;

	public static PhoneInfoUtils getInstance(){
		if( mInstance == null )
			mInstance = new PhoneInfoUtils();

		return mInstance;
	}

	public void init(Context context){
		mContext = context;
	}
}
