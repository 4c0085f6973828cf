/*
 * Quit stores the activity, then opens the Baidu SDK's game-exit flow on the UI thread. When the
 * SDK reports the exit, QIHOO_360QUIT is sent to Unity's GlobalPanel.
 */
package com.dalsalin.bsfb.plugins;

import android.app.Activity;
import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.unity3d.player.UnityPlayer;

public class QuitGame {
	/**
	 * Set on each Quit call so the posted Runnable can use it.
	 */
	static Context mcontext;

	/**
	 * 游戏退出
	 * 
	 * @param mActivity
	 */
	public static void Quit(final Activity mActivity) {
		mcontext = mActivity;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.gameExit(mcontext, new OnGameExitListener() {
					@Override
					public void onGameExit() { // 通知游戏执行退出逻辑

						UnityPlayer.UnitySendMessage("GlobalPanel",
								"QIHOO_360QUIT", "");

					}
				});
			}
		});

	}
}
