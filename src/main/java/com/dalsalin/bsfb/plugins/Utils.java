/*
 * Maps the stored "ORIENTATION" preference, read with 0 as the default, to a Baidu SDK
 * orientation.
 */
package com.dalsalin.bsfb.plugins;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDKSetting;

public class Utils {
	public static BDGameSDKSetting.Orientation getOrientation(Context mContext) {
		BDGameSDKSetting.Orientation mOrientation=null;
		// 0:横屏 1:竖屏
		switch (PreferenceHelper.getIntValue(mContext, "ORIENTATION", 0)) {
		// A value of 1 gives portrait. A value of 0 and any other value give landscape.
		case 0:
			mOrientation = BDGameSDKSetting.Orientation.LANDSCAPE;
			break;
		case 1:
			mOrientation = BDGameSDKSetting.Orientation.PORTRAIT;
			break;
		default:
			mOrientation = BDGameSDKSetting.Orientation.LANDSCAPE;
			break;
		}
		return mOrientation;
	}
}
