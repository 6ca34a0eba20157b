/*
 * Runs in-game purchases through the Downjoy payment dialog for native code. onCharge logs the
 * request and calls SDKCharge, which uses the activity stored by initCharge and the SDK object
 * taken from CrashApplication when the singleton is built. Only a successful payment reaches
 * native code, through onCheckCharge with the returned extra info and the amount.
 */
package com.xx.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
import com.hc.huntDL.CrashApplication;

public class PayUtils
{
	private static final int DialogNull = 0;
	private static final int OpenDialog = 1;
	
	private static PayUtils mInstance = null;
	private Activity  mActivity = null;
	private AlertDialog  dlg = null;
	private String mOrderId = null;
	private Downjoy mDownjoy = null;
	
	private PayUtils(){		
			mDownjoy = CrashApplication.getSDKInstance();
	}
	public static PayUtils getInstance(){
		if( mInstance == null )
			mInstance = new PayUtils();
		
		return mInstance;
	}
	
	private native void onCheckCharge(String	orderId, int iMoney);
	
	public void initCharge(Activity	act){
		mActivity = act;

	}
	
	void SDKCharge(final int	rmb){
		// Held in a final local so the anonymous listener can use it.
		final	Context	context = mActivity;
		// Tags the order with server and player, e.g. server 3 and player "p9" give "3_p9".
		String	tradeCode	= String.valueOf(LoginUtils.getServerId())+"_"+LoginUtils.getPlayerId();
		mDownjoy.openPaymentDialog(context, rmb, "水晶", tradeCode, new CallbackListener() {
			@Override
			public void onError(Error arg0) {
				String	str = arg0.getMessage();
				Util.alert(context, "onError:"+str);
			}
			@Override
			public void onPaymentError(DownjoyError arg0, String arg1) {
				String	str = "onPaymentError:";
				int		iCode = arg0.getMErrorCode();
				String	strMsg = arg0.getMErrorMessage();
				str += ""+iCode+ "|"+strMsg+ "\n extInfo_back:"+arg1;
				Util.alert(context, str);
			}
			@Override
			public void onPaymentSuccess(String arg0){
				String	str = "payment success! \n extInfo_back:"+arg0;
				Util.alert(context, str);
				
				PayUtils.this.onCheckCharge(arg0, rmb);
			}
		});
	}
	
	/**
	 * type is only logged; only iMoney decides the charge.
	 */
	public void onCharge(int type, int iMoney){
		Log.e("android", "java onCharge"+type+" " +iMoney);

		SDKCharge(iMoney);
	}

}
