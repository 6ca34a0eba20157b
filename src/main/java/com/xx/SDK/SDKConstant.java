/*
 * Holds fixed SDK settings; platform is the value LoginUtils returns and passes to native code on
 * login success.
 */
package com.xx.SDK;

public class SDKConstant {
	public static final boolean DEBUG = false;
	public static final String ORIENTATION = "ORIENTATION";

	// 应用ID
	public static final String appId = "YOUR_APP_ID";
	public static final String merchantId = "YOUR_MERCHANT_ID";
	public static final String appKey = "YOUR_APP_KEY";
	public static final String payKey = "YOUR_PAY_KEY";
	public static final String appSecret = "";

	public static final int platform = 5;
}
