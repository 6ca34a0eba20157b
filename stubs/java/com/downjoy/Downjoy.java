/*
 * Stand-in for the channel's sign-in and payment SDK (com.downjoy), which can't be had here.
 * Sign-in answers at once as signed in; payment answers unpaid unless a test sets it paid.
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Downjoy {
	private static Downjoy mInstance = null;
	private Context mContext = null;
	private boolean mShowIcon = false;
	private int mInitLocation = 0;
	private boolean mPaused = false;
	private DownjoyError mLoginError = null;
	private boolean mPaid = false;

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		if (mInstance == null)
			mInstance = new Downjoy();
		mInstance.mContext = context;
		return mInstance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		mShowIcon = show;
	}

	public void setInitLocation(int location) {
		mInitLocation = location;
	}

	public void pause() {
		mPaused = true;
	}

	public void resume(Context context) {
		mContext = context;
		mPaused = false;
	}

	public void destroy() {
		mContext = null;
	}

	/** For tests: later logins answer onLoginError with this error; null answers signed in. */
	public void setLoginError(DownjoyError error) {
		mLoginError = error;
	}

	/** For tests: only a test's own call sets payments paid. */
	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	public void openLoginDialog(Activity activity, CallbackListener listener) {
		if (mLoginError != null) {
			listener.onLoginError(mLoginError);
			return;
		}
		Bundle account = new Bundle();
		account.putString("dj_mid", "10001");
		account.putString("dj_username", "player10001");
		account.putString("dj_nickname", "player");
		account.putString("dj_token", "token10001");
		listener.onLoginSuccess(account);
	}

	public void openPaymentDialog(Context context, int rmb, String productName, String extInfo,
			CallbackListener listener) {
		if (mPaid) {
			listener.onPaymentSuccess(extInfo);
		} else {
			listener.onPaymentError(new DownjoyError(402, "unpaid: " + rmb + " " + productName), extInfo);
		}
	}
}
