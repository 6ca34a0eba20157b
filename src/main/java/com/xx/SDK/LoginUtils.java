/*
 * Connects the game's native code to the Downjoy login dialog. The single instance takes the SDK
 * object from CrashApplication when it is first requested. initSDK or setActivity must store an
 * activity before onLogin opens the dialog with it. Login results go back to native code through
 * the private native callbacks.
 */
package com.xx.SDK;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
import com.hc.huntDL.CrashApplication;

public class LoginUtils {
	private static LoginUtils mInstance = null;
	private Activity mActivity = null;
	private boolean mLoginBtn = false;
	private boolean mInitOver = false;
	private Downjoy mDownjoy = null;
	
	private LoginUtils(){
			mDownjoy = CrashApplication.getSDKInstance();
	}
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static LoginUtils getInstance(){
		if( mInstance == null )
			mInstance = new LoginUtils();

		return mInstance;
	}

	public static native String getPlayerId();
	public static native String getPlayerName();
	public static native int getServerId();
	private native void onLoginSuccess(int platFormId, String ACCOUNT, String token);
	private native void onLoginFailure();
	private native void onRelogin();


	public int getPlatformId(){
		return SDKConstant.platform;
	}

	public void initSDK(Activity act){
		setActivity(act);
	}
	public void onDestory(){
		Log.w("xx", "JAVA onDestory");
	}
	public void onLogin(){
		mDownjoy.openLoginDialog(mActivity, new CallbackListener() {
			@Override
			public void	onError(Error arg0){
				// Generic errors only show an alert, and native code is not told.
				String	str = arg0.getMessage();	
				Util.alert(mActivity, "onError:" + str);
			}
			@Override
			public void onLoginError(DownjoyError arg0) {
				String	str = "onLoginError:";
				int		iCode = arg0.getMErrorCode();
				String	strMsg = arg0.getMErrorMessage();
				str += iCode + "|" + strMsg;
				Util.alert(mActivity, str);
				
				// Login errors also notify native code after the alert.
				LoginUtils.getInstance().onLoginFailure();
			}

			@Override
			public void onLoginSuccess(Bundle arg0) {
				String	strMid = arg0.getString("dj_mid");
				String	strUserName = arg0.getString("dj_username");
				String	strNickName = arg0.getString("dj_nickname");
				String	strToken = arg0.getString("dj_token");
				//处理登陆成功时的游戏内登陆逻辑
				Util.alert(mActivity, "登录成功");

				// The qualifier is needed because an unqualified onLoginSuccess here would resolve
				// to this listener's own method; the mid is sent as the account.
				LoginUtils.getInstance().onLoginSuccess(SDKConstant.platform, strMid, strToken);
			}
		});
	}

	public void setActivity(Activity obj){
		mActivity = obj;
	}
}
