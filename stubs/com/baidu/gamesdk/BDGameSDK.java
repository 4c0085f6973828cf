/*
 * Stand-in for the Baidu game SDK (sign-in, billing, float view, exit); it reaches no server.
 * init answers initResult and login answers loginResult (both 0 unless a test sets another); a
 * login answered 0 makes the uid and token. pay answers payResult, unpaid (-31) unless a test
 * sets another, and logs the order. The account listeners are kept where a test can fire them.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";

	public static int initResult = 0;
	public static int loginResult = 0;
	public static int payResult = -31;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	private static String loginUid;
	private static String loginAccessToken;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initResult, "init", null);
	}

	public static void login(IResponse<Void> response) {
		if (loginResult == 0) {
			loginUid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
			loginAccessToken = UUID.randomUUID().toString();
		}
		response.onResponse(loginResult, "login", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void showFloatView(Activity activity) {
		Log.i(TAG, "float view shown");
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		Log.i(TAG, "pay " + order);
		response.onResponse(payResult, payResult == 0 ? "paid" : "unpaid", order);
	}

	public static void gameExit(Context context, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
