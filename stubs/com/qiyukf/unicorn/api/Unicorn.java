/* Stand-in for the QiYu customer-service SDK: it opens no window and logs what it was given. */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
	public static void openServiceActivity(Context context, String title, ConsultSource source) {
		Log.i("Unicorn", "service window \"" + title + "\" from " + source.sourceUrl + ", "
				+ source.sourceTitle + ", " + source.custom);
	}
}
