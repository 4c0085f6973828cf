/*
 * Checks SDKUtils, Utils and ClipboardTools against state arranged through Robolectric's shadows
 * of telephony, connectivity, shared preferences and the clipboard, so each result can be tied to
 * what a test set.
 */
package com.dalsalin.bsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.baidu.gamesdk.BDGameSDKSetting;
import com.dalsalin.bsfb.plugins.ClipboardTools;
import com.dalsalin.bsfb.plugins.Utils;
import com.dalsalin.bsfb.update.SDKUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

public class SDKUtilsTest extends ActivityTestBase {
	/**
	 * Values set on this shadow are what SDKUtils is expected to report when given the activity.
	 */
	private ShadowTelephonyManager phone() {
		return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void phoneFactsComeFromTheTelephonyManager() {
		phone().setLine1Number("13800000000");
		phone().setSubscriberId("460001234567890");
		assertEquals("13800000000", SDKUtils.getNativePhoneNumber(activity));
		String info = SDKUtils.getPhoneInfo(activity);
		assertTrue(info, info.contains("\nLine1Number = 13800000000\n"));
		assertTrue(info, info.contains("\nSubscriberId(IMSI) = 460001234567890\n"));
	}

	@Test
	public void carrierFollowsImsiPrefix() {
		String[] names = new String[5];
		String[] imsis = { "460001", "460021", "460011", "460031", "310260" };
		for (int i = 0; i < imsis.length; i++) {
			phone().setSubscriberId(imsis[i]);
			names[i] = SDKUtils.getProvidersName(activity);
		}
		// Only groupings are asserted: the first two prefixes share one name, the third and fourth
		// get two other names, and the fifth prefix and a null IMSI give "N/A".
		assertEquals(names[0], names[1]);
		assertNotEquals(names[0], names[2]);
		assertNotEquals(names[0], names[3]);
		assertNotEquals(names[2], names[3]);
		assertNotEquals("N/A", names[3]);
		assertEquals("N/A", names[4]);
		phone().setSubscriberId(null);
		assertEquals("N/A", SDKUtils.getProvidersName(activity));
	}

	@Test
	public void apkIsAvilibleOnlyForInstalledPackages() {
		assertTrue(SDKUtils.apkIsAvilible("com.dalsalin.bsfb", activity));
		assertFalse(SDKUtils.apkIsAvilible("com.example.missing", activity));
	}

	@Test
	public void networkChecksAskTheConnectivityManager() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected Wi-Fi is expected to make both checks true; clearing the active network and
		// marking Wi-Fi disconnected makes both false, though neither check takes a Context.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(SDKUtils.isNetAvail());
		assertTrue(SDKUtils.isWifiAvail());
		shadowOf(manager).setActiveNetworkInfo(null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		assertFalse(SDKUtils.isNetAvail());
		assertFalse(SDKUtils.isWifiAvail());
	}

	@Test
	public void orientationFollowsThePreference() {
		// With no ORIENTATION stored the result is LANDSCAPE; 1 gives PORTRAIT and 2 gives
		// LANDSCAPE again.
		assertEquals(BDGameSDKSetting.Orientation.LANDSCAPE, Utils.getOrientation(activity));
		// commit() writes before returning, so the next getOrientation sees the new value.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ORIENTATION", 1).commit();
		assertEquals(BDGameSDKSetting.Orientation.PORTRAIT, Utils.getOrientation(activity));
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ORIENTATION", 2).commit();
		assertEquals(BDGameSDKSetting.Orientation.LANDSCAPE, Utils.getOrientation(activity));
	}

	@Test
	public void clipboardToolsCopyText() {
		ClipboardTools.copyTextToClipboard(activity, "room 42");
		// getTextFromClipboard takes no Context, yet it is expected to return what was copied
		// through the activity.
		assertEquals("room 42", ClipboardTools.getTextFromClipboard());
	}
}
