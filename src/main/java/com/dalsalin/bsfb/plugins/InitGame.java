/*
 * Builds a JSON message carrying the serial, the server name and a language id derived from the
 * device locale. It then sends that message to the Unity object "AndroidEvent" through the method
 * "GetUniqueSerialAndConnect".
 */
package com.dalsalin.bsfb.plugins;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InitGame {
	/**
	 * Public and static, so they can be reassigned before init runs. Both values are copied into
	 * the JSON message.
	 */
	public static String UniqueSerial="000007-005-175";
	public static String Server="bsfb11";
	/**
	 * 游戏初始化
	 * 
	 * @param mActivity
	 */

	public static void init(Activity mActivity) {
		Log.d("BSFB","initGame");
		// 根据系统语言和地区选择语言编号
		String language = getCurrentLanguage();
		String country = Locale.getDefault().getCountry();
		String languageCode="1001";
		// Worked examples: zh with TW gives "1002". zh with CN, en with US, or any other locale
		// keeps the default "1001".
		if (country.endsWith("CN"))
		{
			if (language.equals("zh")) {
				languageCode="1001";
			}
		} else if (country.equals("TW")) {
			if (language.equals("zh")) {
				languageCode="1002";
			}
		}

		String msg="";
		try {
            JSONObject JData = new JSONObject();   
            JData.put("UniqueSerial", UniqueSerial);   
            JData.put("ServerName", Server);
            JData.put("languageId", languageCode);
            // If a put fails, msg stays "" and that empty string is still sent to Unity.
            msg=JData.toString();
      } catch (JSONException e) {   
    	  e.printStackTrace();   
      }  
		UnityPlayer.UnitySendMessage("AndroidEvent", "GetUniqueSerialAndConnect",
				msg);
	}

	private static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales();

	}

	private static String getCurrentLanguage() {

		return Locale.getDefault().getLanguage();
	}

	

}
