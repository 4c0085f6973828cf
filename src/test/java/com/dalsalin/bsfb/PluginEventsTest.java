/*
 * Drives the activity with "code#args" strings through executePulginsEvent and checks what each
 * event code causes: messages to Unity, toasts, clipboard text and entries in the BDGameSDK log.
 * Where a step needs a logged-in uid, as in the account and pay tests, event 3001 runs first.
 */
package com.dalsalin.bsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.baidu.gamesdk.BDGameSDK;
import com.dalsalin.bsfb.plugins.ClipboardTools;
import com.dalsalin.bsfb.update.SDKManager;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PluginEventsTest extends ActivityTestBase {
	/**
	 * Captured when the test object is built, before a test changes it; Locale.setDefault is
	 * JVM-wide, so restoreLocale puts it back to keep later tests unaffected.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void loadSdkSendsServerAndClearsClipboard() {
		ClipboardTools.copyTextToClipboard(activity, "old");
		activity.executePulginsEvent("3000#");
		assertEquals("{\"UniqueSerial\":\"000007-005-175\",\"ServerName\":\"bsfb11\",\"languageId\":\"1001\"}",
				lastSent("AndroidEvent.GetUniqueSerialAndConnect"));
		// "old" is copied first so that the empty clipboard after event 3000 proves the event
		// cleared it.
		assertEquals("", ClipboardTools.getTextFromClipboard());
	}

	@Test
	public void languageFollowsLocale() throws Exception {
		// Each row is language, country, expected languageId and expected getLanguageCode(); zh_HK
		// keeps id 1001 yet gets code "1002#852", so the two values are chosen separately.
		String[][] cases = { { "zh", "TW", "1002", "1002#886" }, { "zh", "CN", "1001", "1001#86" },
				{ "zh", "HK", "1001", "1002#852" }, { "zh", "MO", "1001", "1002#853" },
				{ "en", "TW", "1001", "1001" }, { "en", "US", "1001", "1001" } };
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			activity.executePulginsEvent("3000#");
			String languageId = new JSONObject(lastSent("AndroidEvent.GetUniqueSerialAndConnect")).getString("languageId");
			// The message names the locale, so a failure shows which row broke.
			assertEquals(c[0] + "_" + c[1], c[2], languageId);
			assertEquals(c[0] + "_" + c[1], c[3], SDKManager.getLanguageCode());
		}
	}

	@Test
	public void loginSendsTokenAndShowsFloatView() throws Exception {
		activity.executePulginsEvent("3001#");
		JSONObject answer = new JSONObject(lastSent("GlobalPanel.LoginMsg3rd"));
		assertEquals(200, answer.getInt("Code"));
		JSONObject through = new JSONObject(answer.getString("Through"));
		assertEquals(BDGameSDK.getLoginUid(), through.getString("openid"));
		assertEquals(BDGameSDK.getLoginAccessToken(), through.getString("accesstoken"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("BDGameSDK", "float view shown"));
	}

	@Test
	public void loginCancelAndFailureOnlyShowToasts() {
		// Each result is set before its own event; the test expects a toast for each case and no
		// LoginMsg3rd from either.
		BDGameSDK.loginResult = -20;
		activity.executePulginsEvent("3002#");
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
		BDGameSDK.loginResult = -1;
		activity.executePulginsEvent("3003#");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("GlobalPanel.LoginMsg3rd").isEmpty());
	}

	@Test
	public void accountListenersLogTheGameOut() {
		activity.executePulginsEvent("3001#");
		// The switch result -21 only toasts and the session code 1 sends no LOGOUT_GAME; the two
		// calls with 0 below each send one, giving the count of 2.
		BDGameSDK.changeAccountListener.onResponse(-21, "", null);
		assertEquals("切换账号登录失败", ShadowToast.getTextOfLatestToast());
		BDGameSDK.sessionInvalidListener.onResponse(1, "", null);
		assertTrue(sent("GlobalPanel.LOGOUT_GAME").isEmpty());
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		assertEquals("切换账号登录成功", ShadowToast.getTextOfLatestToast());
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertEquals("会话失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(2, sent("GlobalPanel.LOGOUT_GAME").size());
	}

	@Test
	public void logoutAndQuitTellTheGame() {
		activity.executePulginsEvent("4000#");
		assertEquals("", lastSent("GlobalPanel.LOGOUT_GAME"));
		activity.executePulginsEvent("4002#");
		assertEquals("", lastSent("GlobalPanel.QIHOO_360QUIT"));
	}

	@Test
	public void networkStateFollowsActiveNetwork() {
		activity.executePulginsEvent("5001#");
		assertEquals("1", lastSent("UI Root.isConnectByAndroid"));
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the reported state is expected to change from "1" to "0".
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.executePulginsEvent("5001#");
		assertEquals("0", lastSent("UI Root.isConnectByAndroid"));
	}

	@Test
	public void clipboardEventsCopyAndSendText() {
		activity.executePulginsEvent("8001#some text");
		activity.executePulginsEvent("8002#");
		assertEquals("some text", lastSent("GlobalPanel.GetRoomNum"));
		// Nothing after "#" is expected to leave 8002 sending an empty string.
		activity.executePulginsEvent("8001#");
		activity.executePulginsEvent("8002#");
		assertEquals("", lastSent("GlobalPanel.GetRoomNum"));

		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// A clip holding only a URI has no text, so 8002 is expected to send "" and not the link.
		clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("http://example.com/")));
		activity.executePulginsEvent("8002#");
		assertEquals("", lastSent("GlobalPanel.GetRoomNum"));
		clipboard.clearPrimaryClip();
		assertEquals("", ClipboardTools.getTextFromClipboard());
	}

	@Test
	public void payIsUnpaidByDefault() {
		activity.executePulginsEvent("3001#");
		// With the default payResult of -31 the order still reaches the SDK log, money "6" showing
		// as "600 cents", but PayOver reports Code 0.
		activity.executePulginsEvent("1001#" + order("200", "100", "6"));
		assertTrue(logged("BDGameSDK", "pay order A1 100点数 600 cents, ratio 1, ext A1, uid " + BDGameSDK.getLoginUid()));
		assertEquals("{\"Code\":0,\"message\":\"支付失败\"}", lastSent("GlobalPanel.PayOver"));
	}

	@Test
	public void paySendsOnlyCode200OrdersAndKeepsVipNames() {
		BDGameSDK.payResult = 0;
		activity.executePulginsEvent("1003#" + order("500", "100", "6"));
		// A Code of 500 is expected to send no PayOver at all, so lastSent stays null.
		assertNull(lastSent("GlobalPanel.PayOver"));
		activity.executePulginsEvent("1003#" + order("200", "VIP1", "30"));
		assertTrue(logged("BDGameSDK", "pay order A1 VIP1 3000 cents"));
		assertEquals("{\"Code\":200,\"message\":\"支付成功\"}", lastSent("GlobalPanel.PayOver"));
	}

	private static String order(String code, String name, String money) {
		// Value is itself a JSON string, hence the escaped quotes: order("200", "VIP1", "30")
		// gives
		// {"Code":"200","Value":"{\"OrderNo\":\"A1\",\"ProName\":\"VIP1\",\"OrderMoney\":\"30\"}"}.
		return "{\"Code\":\"" + code + "\",\"Value\":\"{\\\"OrderNo\\\":\\\"A1\\\",\\\"ProName\\\":\\\"" + name
				+ "\\\",\\\"OrderMoney\\\":\\\"" + money + "\\\"}\"}";
	}

	@Test
	public void statisticsOnlyParseTheirArguments() {
		String[] events = { "2004#1.5#600#3", "2004#7#name#2#8#3", "2004#1#2", "2005#name#2#7", "2006#name#2#7",
				"2007#7#3", "2007#name#2#7#3", "2008#A1#600#1#gem", "2009#name" };
		for (String event : events)
			activity.executePulginsEvent(event);
		// No statistics event may send anything to Unity, whatever number of arguments it gets.
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
		try {
			// The NumberFormatException must escape executePulginsEvent; fail() throws an
			// AssertionError, which the catch does not take, if the bad level was accepted.
			activity.executePulginsEvent("2004#1.5#600#x");
			fail("a malformed level was parsed");
		} catch (NumberFormatException expected) {
		}
	}
}
