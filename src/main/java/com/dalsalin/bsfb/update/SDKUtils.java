/*
 * Static helpers for the update code and Unity: reading telephony details, checking whether a
 * package is installed, launching the installer for an APK file, and querying network state. Each
 * method takes the Context it needs, except the network checks, which go through Unity's current
 * activity. SDKManager calls openFile after a download whose signature matches the app.
 */
package com.dalsalin.bsfb.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKUtils {
	private TelephonyManager telephonyManager; // 实例操作电话管理服务类
	private String IMSI; // 当前操作的SIM卡串号 IMSI（International Mobile Subscriber Identification Number）是区别移动用户的标志，储存在SIM卡中，可用于区别移动用户的有效信息。IMSI由MCC、MNC、MSIN组成
	private Context cxt;
	
	// 获取电话号码
	public static String getNativePhoneNumber(Context cxt) {
		TelephonyManager telephonyManager = (TelephonyManager)cxt
		.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getLine1Number();
	}

	// 手机运营商信息
	public static String getProvidersName(Context cxt) {
		// "N/A" is returned when the IMSI has none of the listed prefixes, or when any step
		// throws, e.g. when no IMSI is available.
		String ProvidersName = "N/A";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) cxt
					.getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = telephonyManager.getSubscriberId();
			System.out.println(IMSI);
			// Prefixes are matched against the leading digits of the IMSI; 46000 and 46002 map to
			// the same name.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "\ufffd\u0439\ufffd\ufffd\u01b6\ufffd";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "\ufffd\u0439\ufffd\ufffd\ufffd\u0368";
			} else if (IMSI.startsWith("46003")) {
				ProvidersName = "\ufffd\u0439\ufffd\ufffd\ufffd\ufffd\ufffd";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ProvidersName;
	}

	// 获取手机的信息
	public static String getPhoneInfo(Context cxt) {
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Each value goes on its own "name = value" line, and each line starts with a newline, so
		// the result begins with a line break.
		StringBuilder info = new StringBuilder();
		String DeviceId = "\nDeviceId(IMEI) = " + tm.getDeviceId();
		String DeviceSoftwareVersion = "\nDeviceSoftwareVersion = "
				+ tm.getDeviceSoftwareVersion();
		String Line1Number = "\nLine1Number = " + tm.getLine1Number();
		String NetworkCountryIso = "\nNetworkCountryIso = "
				+ tm.getNetworkCountryIso();
		String NetworkOperator = "\nNetworkOperator = "
				+ tm.getNetworkOperator();
		String NetworkOperatorName = "\nNetworkOperatorName = "
				+ tm.getNetworkOperatorName();
		String NetworkType = "\nNetworkType = " + tm.getNetworkType();
		String PhoneType = "\nPhoneType = " + tm.getPhoneType();
		String SimCountryIso = "\nSimCountryIso = " + tm.getSimCountryIso();
		String SimOperator = "\nSimOperator = " + tm.getSimOperator();
		String SimOperatorName = "\nSimOperatorName = " + tm.getSimOperatorName();
		String SimSerialNumber = "\nSimSerialNumber = " + tm.getSimSerialNumber();
		String SimState = "\nSimState = " + tm.getSimState();
		String SubscriberId = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
		String VoiceMailNumber = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
		return info.append(DeviceId).append(DeviceSoftwareVersion)
				.append(Line1Number).append(NetworkCountryIso)
				.append(NetworkOperator).append(NetworkOperatorName)
				.append(NetworkType).append(PhoneType).append(SimCountryIso)
				.append(SimOperator).append(SimOperatorName).append(SimSerialNumber)
				.append(SimState).append(SubscriberId).append(VoiceMailNumber)
				.toString();
	}
	
	
	//检查app是否安装
	public static boolean apkIsAvilible(String packageName, Context con){
	      final PackageManager packageManager = con.getPackageManager();// 获取packagemanager
	      // Flag 0 requests only basic package info, which is enough since only packageName is
	      // read.
	      List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
	      
	      List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
	      // 从pinfo中将包名字逐一取出，压入pName list中
	      if (pinfo != null) {
	           for (int i = 0; i < pinfo.size(); i++) {
	                String pn = pinfo.get(i).packageName;
	                pName.add(pn);
	           }
	      }
	      // Matching is exact string equality against each installed package name.
	      return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}
	
	public static void openFile(String filePath,Context con)
	{	
		File file = new File(filePath);
		Intent intent = new Intent();
		// NEW_TASK lets the installer be started from a Context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The APK MIME type together with a file URI makes ACTION_VIEW route to the package
		// installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		con.startActivity(intent);
	}
	
/**
 * Whether any network is available, asked through the activity that hosts Unity; isWifiAvail
 * below asks whether Wi-Fi is connected.
 */
public static Boolean isNetAvail() {
	
	
	NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
	// A null result means there is no active network, and counts as unavailable.
	return info != null && info.isAvailable();
	
}

public static Boolean isWifiAvail() {
	// Asks for Wi-Fi specifically, so the answer does not depend on which network is currently the
	// default.
	NetworkInfo info = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	return info != null && info.isConnected();
}

private static ConnectivityManager getConnectivityManager() {
	// Reads UnityPlayer.currentActivity on every call, so both network checks need Unity's
	// activity to be set.
	return (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
}
}
