/*
 * Stand-in for the Baidu game SDK's ad page: it shows no ad. The last listener given is kept in
 * listener, where a test can close the page; lifecycle calls do nothing.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	public static Listener listener;

	public ActivityAdPage(Activity activity, Listener listener) {
		ActivityAdPage.listener = listener;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
