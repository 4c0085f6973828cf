/*
 * Checks that starting the activity shows the SDK init toast, hosts a UnityPlayer as the content
 * view and sets fullscreen and keep-screen-on flags, then that key, touch and ad-close events are
 * handled and the rest of the lifecycle runs.
 */
package com.dalsalin.bsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UnityPlayerNativeActivityTest extends ActivityTestBase {
	@Test
	public void startHostsUnityAndHandsItEvents() {
		// This toast comes from the setup() in ActivityTestBase, where initResult is 0.
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		ActivityAdPage.listener.onClose();
		assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());

		// These calls need only finish without throwing; nothing after them is asserted.
		controller.configurationChange(new Configuration());
		controller.windowFocusChanged(false);
		controller.pause().stop().destroy();
	}

	@Test
	public void failedSdkInitShowsToast() {
		// Set after the base class built its activity, so only the second activity sees the
		// failing result.
		BDGameSDK.initResult = -1;
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
	}
}
