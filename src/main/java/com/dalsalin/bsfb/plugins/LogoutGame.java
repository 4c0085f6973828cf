/*
 * Sends LOGOUT_GAME to Unity's GlobalPanel. The activity argument is not used.
 */
package com.dalsalin.bsfb.plugins;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class LogoutGame {
	/**
	 * 游戏登出
	 * @param mActivity
	 */
	public static void Logout(Activity mActivity)
	{
		UnityPlayer.UnitySendMessage("GlobalPanel","LOGOUT_GAME", "");
	}
	
	
}
