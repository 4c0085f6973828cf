/*
 * Runs the Baidu SDK login on the UI thread and reports a successful login to Unity's GlobalPanel.
 * loginGame stores the activity in the static mContext. The account-switch listener, the
 * session-invalid listener and showFloatView use that context as they run, so loginGame must be
 * called before them.
 */
package com.dalsalin.bsfb.plugins;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginGame {
	/**
	 * Set by loginGame. It supplies the Toast context for the listeners and the activity for
	 * showFloatView.
	 */
	private static Activity mContext;
	private static Boolean haveInit = false;

	/**
	 * 游戏登陆
	 * 
	 * @param mActivity
	 */

	public static void loginGame(final Activity mActivity) {
		
			Log.i("BSFB", "### [Android] InitSDK  此处执行登陆");
			mContext = mActivity;

			// 进行百度SDK登陆

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BDGameSDK.login(new IResponse<Void>() {
						@Override
						public void onResponse(int resultCode, String resultDesc,
								Void extraData) {
							Log.d("login", "this resultCode is " + resultCode);
							String hint;
							// Code 0 means success and -20 means cancel. Every other code means
							// failure. Placing default before case -20 does not change which case
							// -20 reaches.
							switch (resultCode) {
							case 0: // 登录成功
								hint = "登录成功";
								JSONObject object = new JSONObject();
								JSONObject Through = new JSONObject();
								try {
									Through.put("openid", BDGameSDK.getLoginUid());
									Through.put("nickename", "");
									Through.put("accesstoken",
											BDGameSDK.getLoginAccessToken());

									object.put("Code", 200);
									object.put("ErrorStr", "错误");
									// Through is stored as a string, so Unity receives escaped
									// JSON inside the outer object, e.g.
									// {"Code":200,"ErrorStr":"...","Through":"{\"openid\":...,\"nickename\":\"\",\"accesstoken\":...}"}.
									object.put("Through", Through.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}

							
								UnityPlayer.UnitySendMessage("GlobalPanel",
										"LoginMsg3rd", object.toString());
								showFloatView();

								break;
							default: // 登录失败
								hint = "登录失败";
								break;
							case -20: // 取消登录
								hint = "取消登录";
								break;
							}
							// A toast is shown for every outcome, including success after the
							// message to Unity.
							Toast.makeText(mActivity, hint, Toast.LENGTH_LONG).show();
						}
					});
				}
			});
			setSuspendWindowChangeAccountListener();
			setSessionInvalidListener();

	}

	// 切换账号
	private static void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				Log.d("login", "ChangeAccount resultCode " + resultCode
						+ ",resultDesc" + resultDesc);
				// Code 0 shows a toast and sends LOGOUT_GAME so the game drops its current
				// session. Code -21 only shows a toast, and other codes are ignored.
				switch (resultCode) {
				case 0: // 切换账号登录成功
					Toast.makeText(mContext, "切换账号登录成功", Toast.LENGTH_LONG).show();
					UnityPlayer
							.UnitySendMessage("GlobalPanel", "LOGOUT_GAME", "");

					break;
				case -21:
					Toast.makeText(mContext, "切换账号登录失败", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		});
	}

	// 失效监听器
	private static void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				Log.d("login", "setSessionInvalidListener resultCode "
						+ resultCode);
				// 会话SESSION失效，通知游戏重新登录
				if (resultCode == 0) {
					Toast.makeText(mContext, "会话失效，请重新登录", Toast.LENGTH_LONG)
							.show();
					Log.d("login", "会话失效，开发者需要重新登录或者重启游戏 ");
					UnityPlayer.UnitySendMessage("GlobalPanel", "LOGOUT_GAME",
							"");
				}
			}
		});
	}

	/**
	 * 调起百度浮动窗口
	 * */

	static void showFloatView() {
		BDGameSDK.showFloatView(mContext);
	}

}
