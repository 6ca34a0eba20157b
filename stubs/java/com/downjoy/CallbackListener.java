/* Stand-in for the channel SDK's callback: every answer does nothing until it is overridden. */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onError(Error error) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onLoginSuccess(Bundle bundle) {
	}

	public void onPaymentError(DownjoyError error, String extInfo) {
	}

	public void onPaymentSuccess(String extInfo) {
	}
}
