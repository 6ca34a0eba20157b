/*
 * Creates the third-party SDK singleton once when the application process starts and exposes it
 * through a static getter, which the game activity uses to forward its pause, resume and destroy
 * events.
 */
package com.hc.huntDL;

import android.app.Application;

import com.downjoy.Downjoy;

public class CrashApplication extends Application {
    private static Downjoy mDownjoy = null;

	@Override
	public void onCreate() {
		super.onCreate();
		initSDK();
	}

	private void initSDK() {
		mDownjoy = Downjoy.getInstance(this, "YOUR_MERCHANT_ID", "YOUR_APP_ID", "1", "YOUR_APP_KEY");
        mDownjoy.showDownjoyIconAfterLogined(true);
        mDownjoy.setInitLocation(7);
	}
	
	public static Downjoy getSDKInstance() {
		return mDownjoy;
	}
}
