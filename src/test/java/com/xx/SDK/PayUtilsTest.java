/*
 * Checks PayUtils.onCharge against Downjoy's payment dialog after a login. When unpaid, the dialog
 * shows code 402 with the amount 6 and the product name; when paid, it shows a success message.
 * Both messages echo the extInfo trade code, which is the server id and player id joined by an
 * underscore.
 */
package com.xx.SDK;

import static com.hc.huntDL.TestSupport.dialogMessage;
import static com.hc.huntDL.TestSupport.startHero;
import static org.junit.Assert.assertEquals;

import com.downjoy.Downjoy;
import com.hc.huntDL.CrashApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

	@Test
	public void chargeAsksForTheAmountWithTheTradeCode() {
		startHero();
		Downjoy sdk = CrashApplication.getSDKInstance();
		sdk.setLoginError(null);
		LoginUtils.getInstance().onLogin();
		String tradeCode = LoginUtils.getServerId() + "_" + LoginUtils.getPlayerId();

		PayUtils.getInstance().onCharge(1, 6);
		assertEquals("onPaymentError:402|unpaid: 6 水晶\n extInfo_back:" + tradeCode, dialogMessage());

		sdk.setPaid(true);
		try {
			PayUtils.getInstance().onCharge(1, 6);
		} finally {
			// Restores the unpaid default even if the charge throws.
			sdk.setPaid(false);
		}
		assertEquals("payment success! \n extInfo_back:" + tradeCode, dialogMessage());
	}
}
