/*
 * Hosts the Unity player inside a NativeActivity and forwards lifecycle, focus, configuration and
 * input events to it. onCreate sets up the window, the ElleVel event processor and the Unity view,
 * then builds the Baidu game SDK objects. The pause, resume, stop and destroy callbacks use
 * mActivityAnalytics and mActivityAdPage, which exist only after initBDGameSDK has run at the end
 * of onCreate. Unity-side plugin calls reach the processor through executePulginsEvent.
 */
package com.dalsalin.bsfb;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.unity3d.player.UnityPlayer;

import org.ellevel.main.ElleVelEventProcessor;

public class UnityPlayerNativeActivity extends NativeActivity {
	protected UnityPlayer mUnityPlayer;

	private ElleVelEventProcessor processor;
	private ActivityAnalytics mActivityAnalytics;
	/**
	 * Created in initBDGameSDK. onPause, onResume, onStop and onDestroy all call into it.
	 */
	private ActivityAdPage mActivityAdPage;

	/**
	 * Kept so the anonymous SDK init callback can use the activity as its Toast context, because
	 * inside that callback `this` is the IResponse object.
	 */
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;

		// Window features must be requested before any content is added, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		processor = ElleVelEventProcessor.getInstance();
		// The processor is a shared singleton bound to this activity. Its onPause and onResume,
		// and executePulginsEvent, rely on this call having run.
		processor.init(this);

		// NativeActivity claims the window surface for native code. Passing null releases it so
		// the UnityPlayer view set below can draw into the window.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mUnityPlayer = new UnityPlayer(this);
		// The setting defaults to true when absent, so the window goes fullscreen unless the Unity
		// settings explicitly set it to false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		// Gives the player view input focus so key events are delivered to it.
		mUnityPlayer.requestFocus();

		initSDK();
		initBDGameSDK();
	}

	private void initSDK() {
	}

	private void initAds() {
	}

	// Quit Unity
	@Override
	protected void onDestroy() {
		// Unity is shut down before the activity's own teardown and before the ad page is
		// notified.
		mUnityPlayer.quit();
		super.onDestroy();
		mActivityAdPage.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		processor.onPause();
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		BDGameSDK.onPause(this);
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();

		mUnityPlayer.resume();
		processor.onResume();

		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		BDGameSDK.onResume(this);

	}

	// onStop
	@Override
	protected void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events, such as repeated keys or a character string, go straight to
		// Unity. Other key events take the normal dispatch path, which lands in onKeyDown or
		// onKeyUp below, and those also inject into Unity.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Entry point for plugin events. The parameter string is passed on unchanged to the ElleVel
	 * processor.
	 */
	public void executePulginsEvent(String parameters) {
		processor.executePulginsEvent(parameters);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	// init百度SDK
	private void initBDGameSDK() {
		// Configures the SDK for the release domain in landscape orientation before init.
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(0);
		mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		/**
		 * 横屏
		 */
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

		// These two objects must exist before onResume runs, because the lifecycle methods call
		// them without null checks.
		mActivityAnalytics = new ActivityAnalytics(this);
		mActivityAdPage = new ActivityAdPage(this, new AdListener());

		/**
		 * sdk初始化
		 */
		BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// 初始化结果resultCode
				switch (resultCode) {
				// Result code 0 logs and shows a success toast. Any other code shows only a
				// failure toast.
				case 0:
					Log.e("BSFB", "baidu init success!!!!!");
					Toast.makeText(mContext, "初始化成功",Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(mContext, "启动失败",Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	/**
	 * Shows a "continue game" toast when the ad page closes. It uses the application context, so
	 * it does not depend on mContext.
	 */
	private final class AdListener implements ActivityAdPage.Listener {
		@Override
		public void onClose() {
			Toast.makeText(getApplicationContext(), "继续游戏",Toast.LENGTH_LONG).show();
		}
	}

}
