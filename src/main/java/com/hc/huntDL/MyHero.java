/*
 * Hosts the Cocos2d-x game activity and, at startup, runs a self-update state machine on a Handler
 * bound to the UI thread. The Update handler reads the bundled version from assets, then fetches
 * the server version on a worker thread and shows an upgrade prompt when
 * myVersion.compareTo(serverVersion) is positive. An accepted upgrade downloads a binary patch,
 * backs up the installed APK and merges the two into a new APK. If the patch file is not found, it
 * downloads the full APK instead, then installs it and deletes the backup and patch. Declining the
 * upgrade, dismissing an error dialog or a failed merge ends in CLOSE_CLIENT, which kills the
 * process. The activity also holds a screen wake lock while resumed and forwards pause, resume and
 * destroy to the application's SDK instance.
 */
package com.hc.huntDL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.xx.SDK.LoginUtils;
import com.xx.SDK.PayUtils;
import com.xx.SDK.PhoneInfoUtils;
import com.xx.app.AppUtils;
import com.xx.bspatch.PatchUtils;
import com.xx.download.DownloadManager;
import com.xx.file.FileUtils;
import com.xx.jni.VibratorUtils;
import com.xx.log.LogcatHelper;
import com.xx.network.NetworkUtils;
import com.xx.sdcard.SdcardUtils;
import com.xx.version.Version;
import com.xx.version.VersionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyHero extends Cocos2dxActivity {

	private static final String GAME_TAG = "hunt_game";
	/**
	 * Message codes for Update.handleMessage; each state finishes by posting the next code, so the
	 * values only need to be distinct.
	 */
	private static final int CHECK_ASSET_VERSION = 1;
	private static final int CHECK_SERVER_VERSION = 2;
	private static final int DOWNLOAD_PATCH = 3;
	private static final int DOWNLOAD_APK = 4;
	private static final int PATCH_TO_APK = 5;
	private static final int INSTALL_APK = 6;
	private static final int CLOSE_CLIENT = 7;
	private static final int SHOW_UPDATE_DIALOG = 8;
	private static final int SHOW_ERROR_DIALOG = 9;

	static {
		// Loads the native library named MyHero when the class is first initialized, before
		// onCreate can run.
		System.loadLibrary("MyHero");
	}

	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so the screen is kept on
	 * only while the activity is in the foreground.
	 */
	PowerManager.WakeLock wakeLock = null;
	Update apkUpdate = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ScreenWake");
		
		VibratorUtils.setActivity(this);
		
		// The no-argument Handler binds to the UI thread's looper, so every message, including
		// those posted from worker threads, is handled on the UI thread where dialogs can be
		// shown.
		apkUpdate = new Update();
		// Must run before the first message is handled so savePath already includes the workspace
		// directory when file paths are built.
		apkUpdate.setWorkspaceTag(GAME_TAG);
		apkUpdate.sendEmptyMessage(CHECK_ASSET_VERSION);
		
		LogcatHelper logHelper = LogcatHelper.getInstance();
		logHelper.init(this);
		logHelper.setWorkspaceTag(GAME_TAG);
		logHelper.startLogcatManager();
		
		LoginUtils.getInstance().initSDK(this);
		PayUtils.getInstance().initCharge(this);
		
		PhoneInfoUtils.getInstance().init(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// MyHero should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogcatHelper.getInstance().stopLogcatManager();
		// Guards against a null SDK instance before forwarding each lifecycle event.
		if (CrashApplication.getSDKInstance()!=null) {
    		CrashApplication.getSDKInstance().destroy();
    	}
	}

	@Override
	public void onPause(){
		super.onPause();
		wakeLock.release();
		if (CrashApplication.getSDKInstance()!=null) {
    		CrashApplication.getSDKInstance().pause();
    	}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		wakeLock.acquire();
		if (CrashApplication.getSDKInstance()!=null) {
    		CrashApplication.getSDKInstance().resume(this);
    	}
	}
	
	
	/**
	 * Non-cancelable horizontal progress dialog; the download threads pass it to
	 * DownloadManager.download, and the patch thread sets its progress directly.
	 */
	public static class ProDlg extends ProgressDialog {

		public ProDlg(Context context) {
			super(context);
		}

		public static ProDlg show(Context context, CharSequence title,
				CharSequence message) {
			ProDlg dialog = new ProDlg(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.show();

			return dialog;
		}
	}
	
	/**
	 * Holds the update state: version and path fields are written by one step and read by later
	 * steps, some of them on worker threads.
	 */
	public class Update extends Handler {
		public Version myVersion = null;
		public Version serverVersion = null;
		/**
		 * Base directory on external storage; setWorkspaceTag appends a subfolder, giving for
		 * example root + "/hunt_game/".
		 */
		public String savePath = Environment.getExternalStorageDirectory()
				+ File.separator;
		public String saveApkName = "Hunt_";
		public String apkSuffix = ".apk";
		public String patchSuffix = ".patch";
		/**
		 * Paths are built as saveApkName + code + suffix; for local code 3 and server code 4 this
		 * gives Hunt_3.apk for the backup, Hunt_4.apk for the new APK and Hunt_3_4.patch for the
		 * patch.
		 */
		public String bakName = null;
		public String apkName = null;
		public String patchName = null;
		public String bakPath = null;
		public String apkPath = null;
		public String patchPath = null;
		public String packageName = "com.hc.huntDL";
		public ProDlg proDlg = null;
		/**
		 * Minimum free space required before any download or patch step, compared with
		 * SdcardUtils.getAvailableSize() in that method's unit.
		 */
		public final int storageSize = 102400;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_ASSET_VERSION: {
				Log.e("xx", "CHECK_ASSET_VERSION");
				try {
					// On IOException myVersion stays null, and the chain stops here because the
					// server check is posted only when a local version was read.
					myVersion = VersionUtils.getAssetVersion(getContext(),
							"version.txt");
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (myVersion != null) {
					Log.e("xx", myVersion.versionCode + myVersion.versionUrl);
					// 拼接backup apk 资源包名称
					bakName = saveApkName + myVersion.versionCode + apkSuffix;
					bakPath = savePath + bakName;
					this.sendEmptyMessage(CHECK_SERVER_VERSION);
				}
			}
				break;
			case CHECK_SERVER_VERSION: {
				Log.e("xx", "CHECK_SERVER_VERSION");
				// Without a network the update cannot be checked, so the user is shown an error,
				// and confirming it closes the client.
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					Log.e("xx", "无网络服务");
					Message errorMessage = new Message();
					errorMessage.what = SHOW_ERROR_DIALOG;
					Bundle data = new Bundle();
					data.putString("ErrorMsg", "请先联网再启动游戏!");
					errorMessage.setData(data);
					this.sendMessage(errorMessage);
				} else {
					// Network I/O runs on a new thread; its results are stored in the handler's
					// fields and the next step is posted back with sendEmptyMessage.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if (myVersion != null) {
									serverVersion = VersionUtils
											.getServerVersion(
													myVersion.versionUrl
															+ "/version.txt",
													myVersion.versionUrl
															+ "/update_url.txt");
								} else {
									// 当检测更新的本地客户端没有依赖资源时,默认从我的测试服务器上获取版本信息
									serverVersion = VersionUtils
											.getServerVersion("http://192.168.0.97/hunt/version.txt");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

							// The APK and patch names depend on both versions, so they are built
							// only after the server version is known.
							if (serverVersion != null) {
								Log.e("xx", serverVersion.versionCode
										+ serverVersion.versionUrl);

								// 拼接更新apk资源包名称
								apkName = saveApkName + serverVersion.versionCode
										+ apkSuffix;
								apkPath = savePath + apkName;

								// 拼接更新patch资源包名称
								patchName = saveApkName + myVersion.versionCode
										+ "_" + serverVersion.versionCode
										+ patchSuffix;
								patchPath = savePath + patchName;
							}

							// Only a positive comparison shows the upgrade prompt; otherwise
							// nothing is posted and the game continues without an update.
							if (myVersion.compareTo(serverVersion) > 0) {
								Log.e("xx", "the apk need update");
								sendEmptyMessage(SHOW_UPDATE_DIALOG);
							} else {
								// 无其他操作,直接启动游戏场景
								Log.e("xx", "the apk is newest");
							}
						}
					}).start();
				}
			}
				break;
			case DOWNLOAD_PATCH: {
				Log.e("xx", "DOWNLOAD_PATCH");
				Log.e("xx", "手机存储容量:" + SdcardUtils.getAvailableSize());

				// Resumes from the furthest completed stage: an already downloaded full APK is
				// installed directly, and an existing backup plus patch goes straight to merging.
				if (apkPath != null && FileUtils.isFileExist(apkPath)) {
					// 更新apk资源已下载到sd中,这时候直接安装
					this.sendEmptyMessage(INSTALL_APK);
				} else if (bakPath != null && FileUtils.isFileExist(bakPath)
						&& patchPath != null && FileUtils.isFileExist(patchPath)) {
					// 备份的apk资源已经备份了,同时patch资源也下载完毕,接下来该合成更新apk资源了
					this.sendEmptyMessage(PATCH_TO_APK);
				} else if (SdcardUtils.getAvailableSize() >= storageSize) {

					// Dismisses any earlier dialog first so that only one progress dialog is on
					// screen.
					if (proDlg != null) {
						proDlg.dismiss();
					}
					proDlg = ProDlg
							.show(MyHero.this, "正在下载补丁包", "请稍等．．．");

					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String src = serverVersion.versionUrl
										+ File.separator + patchName;

								Log.e("xx", src);

								DownloadManager.download(src, patchPath,
										proDlg);
								sendEmptyMessage(PATCH_TO_APK);
							} catch (FileNotFoundException e) {
								// A missing patch file means no patch is published for this
								// version pair, so the full APK is downloaded instead; other
								// errors show a message.
								sendEmptyMessage(DOWNLOAD_APK);
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
								Message errorMessage = new Message();
								errorMessage.what = SHOW_ERROR_DIALOG;
								Bundle data = new Bundle();
								data.putString("ErrorMsg", "下载补丁包失败!");
								errorMessage.setData(data);
								sendMessage(errorMessage);
							}
						}
					}).start();
				} else {
					// 存储空间不足的提醒
					Log.e("xx", "手机存储不足");
					Message errorMessage = new Message();
					errorMessage.what = SHOW_ERROR_DIALOG;
					Bundle data = new Bundle();
					data.putString("ErrorMsg", "您的存卡容量不足,请释放更多容量!");
					errorMessage.setData(data);
					this.sendMessage(errorMessage);
				}
			}
				break;
			case DOWNLOAD_APK: {
				Log.e("xx", "DOWNLOAD_APK");

				if (SdcardUtils.getAvailableSize() >= storageSize) {

					if (proDlg != null) {
						proDlg.dismiss();
					}
					proDlg = ProDlg
							.show(MyHero.this, "正在下载安装包", "请稍等．．．");

					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String src = serverVersion.versionUrl
										+ File.separator + apkName;

								Log.e("xx", src);

								DownloadManager.download(src, apkPath, proDlg);
								sendEmptyMessage(INSTALL_APK);
							} catch (Exception e) {
								// 移除下载了一半的apk资源,以免下次启动时安装它
								FileUtils.removeFile(apkPath);
								Message errorMessage = new Message();
								errorMessage.what = SHOW_ERROR_DIALOG;
								Bundle data = new Bundle();
								data.putString("ErrorMsg", "下载安装包失败!");
								errorMessage.setData(data);
								sendMessage(errorMessage);
							}
						}
					}).start();

				} else {
					// 存储空间不足的提醒
					Log.e("xx", "手机存储不足");
					Message errorMessage = new Message();
					errorMessage.what = SHOW_ERROR_DIALOG;
					Bundle data = new Bundle();
					data.putString("ErrorMsg", "您的存卡容量不足,请释放更多容量!");
					errorMessage.setData(data);
					this.sendMessage(errorMessage);
				}
			}
				break;
			case PATCH_TO_APK: {
				Log.e("xx", "PATCH_TO_APK");

				if (SdcardUtils.getAvailableSize() >= storageSize) {

					if (proDlg != null) {
						proDlg.dismiss();
					}
					proDlg = ProDlg
							.show(MyHero.this, "正在更新安装包", "请稍等．．．");

					new Thread(new Runnable() {
						@Override
						public void run() {

							boolean hasPatch = false;
							try {

								// Progress moves in three coarse steps: 0 before the backup, 50
								// after it, and 100 after the merge.
								proDlg.setMax(100);
								proDlg.setProgress(0);

								// Copies the installed package to bakPath only when no backup
								// exists yet, so a retry reuses the earlier copy.
								if (apkPath != null && !FileUtils.isFileExist(bakPath)) {
									// 备份旧apk资源
									AppUtils.backupApplication(packageName,
											MyHero.this, bakPath);
								}

								proDlg.setProgress(50);

								if (bakPath != null && apkPath != null
										&& patchPath != null) {
									// 合并patch资源包到备份的新apk资源中
									int flag = PatchUtils.applyPatch(bakPath,
											apkPath, patchPath);

									// A return value of 0 from applyPatch counts as success; any
									// other value leaves hasPatch false, and the client closes.
									if (flag == 0) {
										hasPatch = true;
									}
								}

								proDlg.setProgress(100);

								if (hasPatch) {
									sendEmptyMessage(INSTALL_APK);
								} else {
									sendEmptyMessage(CLOSE_CLIENT);
								}
							} catch (IOException e) {
								e.printStackTrace();
								sendEmptyMessage(CLOSE_CLIENT);
							}
						}
					}).start();
				} else {
					// 存储空间不足的提醒
					Log.e("xx", "手机存储不足");
					Message errorMessage = new Message();
					errorMessage.what = SHOW_ERROR_DIALOG;
					Bundle data = new Bundle();
					data.putString("ErrorMsg", "您的存卡容量不足,请释放更多容量!");
					errorMessage.setData(data);
					this.sendMessage(errorMessage);
				}
			}
				break;
			case INSTALL_APK: {
				// Installation keeps the merged or downloaded APK at apkPath and then removes only
				// the intermediate backup and patch.
				if (proDlg != null) {
					proDlg.dismiss();
				}
				// 安装apk
				AppUtils.installApplication(getContext(), apkPath);
				// 移除备份的旧apk资源
				FileUtils.removeFile(bakPath);
				// 移除下载的patch资源
				FileUtils.removeFile(patchPath);
			}
				break;
			case CLOSE_CLIENT: {
				if (proDlg != null) {
					proDlg.dismiss();
				}
				Log.e("xx", "CLOSE_CLIENT");
				// 移除备份的旧apk资源
				FileUtils.removeFile(bakPath);
				// 移除下载的patch资源
				FileUtils.removeFile(patchPath);
				// Ends the whole process instead of just finishing the activity, so the game does
				// not start after a declined or failed update.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
				break;
			case SHOW_UPDATE_DIALOG: {
				AlertDialog.Builder alertBD = new AlertDialog.Builder(MyHero.this)
						.setTitle("升级提示")
						.setMessage("发现新版本需要立即升级么？");
				alertBD.setPositiveButton("立即升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sendEmptyMessage(DOWNLOAD_PATCH);
							}
						});
				alertBD.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								sendEmptyMessage(CLOSE_CLIENT);
							}
						});

				// The dialog cannot be dismissed without a choice: upgrading starts at
				// DOWNLOAD_PATCH, and cancelling closes the client.
				alertBD.setCancelable(false);
				alertBD.show();

			}
				break;
			case SHOW_ERROR_DIALOG: {
				if (proDlg != null) {
					proDlg.dismiss();
				}
				// The text travels in the message Bundle under the key ErrorMsg, which every
				// sender in this handler sets.
				String errorMsg = msg.getData().getString("ErrorMsg");
				AlertDialog.Builder errorBD = new AlertDialog.Builder(MyHero.this)
						.setTitle("错误")
						.setMessage(errorMsg);
				errorBD.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming any error closes the client, so every error dialog is
								// terminal.
								sendEmptyMessage(CLOSE_CLIENT);
							}
						});

				errorBD.setCancelable(false);
				errorBD.show();
			}
				break;
			default: {

			}
				break;
			}
		}

		public void setWorkspaceTag(String name) {
			// Appends to the current savePath, so calling this twice nests the tag, for example
			// root/hunt_game/hunt_game/.
			savePath = savePath + name + File.separator;

			File dirFile = new File(savePath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
	}

}
