/*
 * Checks LoginUtils.onLogin against the Downjoy instance kept by CrashApplication. With no login
 * error set, Downjoy signs in as account 10001, a success dialog appears and the player id becomes
 * "10001". With an error set, the dialog shows the error's code and text, and the player id is
 * cleared back to null.
 */
package com.xx.SDK;

import static com.hc.huntDL.TestSupport.dialogMessage;
import static com.hc.huntDL.TestSupport.startHero;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.hc.huntDL.CrashApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

	@Test
	public void loginHandsTheAccountOrTheFailureToTheGame() {
		startHero();
		Downjoy sdk = CrashApplication.getSDKInstance();
		sdk.setLoginError(null);

		LoginUtils.getInstance().onLogin();
		assertEquals("登录成功", dialogMessage());
		assertEquals("10001", LoginUtils.getPlayerId());

		sdk.setLoginError(new DownjoyError(101, "cancelled"));
		LoginUtils.getInstance().onLogin();
		assertEquals("onLoginError:101|cancelled", dialogMessage());
		assertNull(LoginUtils.getPlayerId());
	}
}
