/*
 * Each test gets a newly set-up activity, and the helpers scan Robolectric's captured log: "Unity"
 * entries read "target(message)", while logged() searches any tag for text.
 */
package com.dalsalin.bsfb;

import com.baidu.gamesdk.BDGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the activity as Android does before each test and reads what reached Unity from the
 * stand-in player's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
	protected ActivityController<UnityPlayerNativeActivity> controller;
	protected UnityPlayerNativeActivity activity;

	@Before
	public void startActivity() {
		// These fields are static, so a value one test sets would carry into the next test;
		// setting them here before setup() gives every test the same starting results.
		BDGameSDK.initResult = 0;
		BDGameSDK.loginResult = 0;
		BDGameSDK.payResult = -31;
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = controller.get();
	}

	/** The messages that reached Unity's "gameObject.method", in order. */
	protected static List<String> sent(String target) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			if (item.msg.startsWith(target + "("))
				messages.add(item.msg.substring(target.length() + 1, item.msg.length() - 1));
		return messages;
	}

	protected static String lastSent(String target) {
		List<String> messages = sent(target);
		// Null means nothing was sent, which a test can assert apart from an empty message.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	protected static boolean logged(String tag, String part) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(part))
				return true;
		return false;
	}
}
