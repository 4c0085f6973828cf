package com.dalsalin.bsfb.plugins;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default shared preferences.
 */
public class PreferenceHelper {
	/**
	 * The int stored under key, or defValue when there is none.
	 */
	public static int getIntValue(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}
}
