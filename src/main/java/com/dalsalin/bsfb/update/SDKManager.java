/*
 * Bridges a Unity game to Android: Unity calls the static methods to start an APK download, open a
 * customer-service screen or read a language code. doDownload records the Unity activity, posts a
 * progress notification through downLoadNotice, and starts a DownloadTask that reports back
 * through mHandler. Each progress message refreshes the notification and forwards the percentage
 * to the Unity object UpdatePanel. Once the byte counts match, the APK is opened only if its
 * signature set equals the app's own. The activity, notification manager and notification are
 * shared statics, so downLoadNotice must run before progress messages arrive.
 */
package com.dalsalin.bsfb.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class SDKManager {
	
	/**
	 * Set by setup or lazily by doDownload; callKeFu and the handler dereference it, so one of
	 * those must run first.
	 */
	private static Activity unityActivity = null;
	private static NotificationManager manager = null;
	private static Notification notif = null;
	/**
	 * Download directory under external storage; doDownload appends the file name taken from the
	 * URL.
	 */
	private static String path = Environment.getExternalStorageDirectory()+"/dalsalin/";
	/**
	 * Bound to the main looper so that messages posted from the download thread update the
	 * notification and call Unity on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 114:
				// Message 114 carries the byte counts and the target path in its Bundle data.
				int curSize = msg.getData().getInt("curSize");
				int allSize = msg.getData().getInt("allSize");
				String filePath = msg.getData().getString("filePath");
				// Casting before dividing avoids integer division; e.g. 512 of 2048 bytes gives
				// 25.0, shown as 25%.
				float per = ((float)curSize / allSize) * 100;
				int perInt = (int) per;
				
				
				int layOutID = unityActivity.getResources().getIdentifier("notice_pbar", "layout", unityActivity.getPackageName());
				int textID = unityActivity.getResources().getIdentifier("content_view_text1", "id", unityActivity.getPackageName());
				int progressID = unityActivity.getResources().getIdentifier("content_view_progress", "id", unityActivity.getPackageName());
                // A fresh RemoteViews replaces the layout each time, and notify with id 0 updates
                // the same notification rather than adding one.
                notif.contentView = new RemoteViews(unityActivity.getPackageName(),layOutID);
                notif.contentView.setTextViewText(textID, perInt + "%");
                notif.contentView.setProgressBar(progressID, 100, perInt, false);
                manager.notify(0, notif);
                UnityPlayer.UnitySendMessage("UpdatePanel", "downPercent", per+"");
                Log.e("seteven", "path = "+filePath);
                // Exact equality is the completion test, so the install step runs only on the
                // message whose count reaches the total.
                if(curSize == allSize)
                {
                	// The downloaded APK goes to the installer only when its signing certificates
                	// match the running app's; otherwise it is just logged.
                	if(hasSameSignatureAsApp(filePath))
                	{
                		SDKUtils.openFile(filePath,unityActivity);
                	}
                	else
                	{
                		Log.e("seteven", "signature mismatch, path = "+filePath);
                	}
                }
				break;
			case 1:
				// Message 1 carries no data and only tells UpdatePanel the download is over.
				UnityPlayer.UnitySendMessage("UpdatePanel", "downloadOver", "");
				break;
			default:
				break;
			}
		}
	};
	
	
	public static void setup()
	{
		Log.e("bsfb", "fsfsfs");
		unityActivity = UnityPlayer.currentActivity;
	}
	
	public static void callKeFu(String userName, String password,String IMNumber)
	{
		Log.e("bsfbKF", "KF!!!"+userName+IMNumber);
		// The app name is looked up by resource name at runtime and passed as the title of the
		// service screen, with a consult source built from the arguments.
		int app_name_id = unityActivity.getResources().getIdentifier("app_name", "string", unityActivity.getPackageName());
		String appname = unityActivity.getResources().getString(app_name_id);
		ConsultSource source = new ConsultSource(userName, password, IMNumber);
		Unicorn.openServiceActivity(unityActivity, appname, source);
	}
	public static void doDownload(String downloadUrl)
	{
		if(unityActivity == null)
		{
			unityActivity = UnityPlayer.currentActivity;
		}
		// mkdir creates only the last directory level, relying on the external storage root
		// existing.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		// The file name is everything after the last slash; e.g. ".../v2/game.apk" gives
		// "game.apk", and a URL with no slash gives the whole string.
		int index = downloadUrl.lastIndexOf("/");
		String fileName = downloadUrl.substring(index + 1);
		int threadNum = 1;
		String filepath = path + fileName;
		Log.e("steven", "download file  path:" + filepath);
		// The notification must exist before the task starts, since the handler writes into notif
		// and manager.
		downLoadNotice();
		DownloadTask task = new DownloadTask(downloadUrl, threadNum, filepath, mHandler);
		task.start();
	}
	
	private static boolean hasSameSignatureAsApp(String apkPath)
	{
		try {
			PackageManager pm = unityActivity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(unityActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| self == null || self.signatures == null || self.signatures.length == 0) {
				return false;
			}
			// Comparing as sets ignores order and duplicates of signatures; any missing info or
			// any exception yields false.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(self.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private static void downLoadNotice()
	{
		manager = (NotificationManager) unityActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// contentView is set here only as the initial layout; the handler fills in the progress
		// text and bar.
		notif = new Notification();

		int logoID = unityActivity.getResources().getIdentifier("logo", "drawable", unityActivity.getPackageName());
		int layOutID = unityActivity.getResources().getIdentifier("notice_pbar", "layout", unityActivity.getPackageName());
		notif.icon = logoID;
		notif.tickerText = "宝石风暴下载中";
		notif.contentView = new RemoteViews(unityActivity.getPackageName(),layOutID);

		manager.notify(0, notif);
	}
	
	private static Locale[] getSystemLanguageList() {
	    return Locale.getAvailableLocales();
	}

	private static String getCurrentLanguage() {
	    return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Only Chinese locales are split by country; e.g. zh with TW gives "1002#886" and zh with CN
	 * "1001#86", while any other language, or zh with another country, keeps the default "1001".
	 */
	public static String getLanguageCode(){
		String language = getCurrentLanguage();
		 String country = Locale.getDefault().getCountry();
		 String languageCode = "1001";
		 if(language.endsWith("zh")){
			 if(country.endsWith("CN")){
				 languageCode = "1001#86";
			 }
			 else if(country.endsWith("HK")){
				 languageCode = "1002#852";
			 }
			 else if(country.endsWith("MO")){
				 languageCode = "1002#853";
			 }
			 else if(country.endsWith("TW")){
				 languageCode = "1002#886";
			 }
			 
		 }
		return languageCode;
	}
}
