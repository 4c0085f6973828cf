/*
 * Wraps the system clipboard for plain text through one static ClipboardManager field. Init and
 * copyTextToClipboard fetch the manager, store it in that field and write a clip.
 * getTextFromClipboard reads through the same field, so one of the two must have been called
 * first.
 */
package com.dalsalin.bsfb.plugins;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

public class ClipboardTools {
	public static ClipboardManager clipboard = null;

	public static void Init(Context context) {
		// Prepares a Looper on the calling thread if it has none, so the service lookup runs on a
		// thread that has a message queue.
		if (Looper.myLooper() == null) {
            Looper.prepare();
        }
		clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Overwrites whatever the clipboard held with a plain-text clip labelled "data" that
		// carries no text.
		ClipData textCd = ClipData.newPlainText("data", "");
		clipboard.setPrimaryClip(textCd);
	}

	public static void copyTextToClipboard(Context context, String text) {
		Log.d("bsfbCopy", text);
		if (Looper.myLooper() == null) {
            Looper.prepare();
        }
		clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData textCd = ClipData.newPlainText("data", text);
		clipboard.setPrimaryClip(textCd);
	}

	/**
	 * Returns the text of the first clip item only when a primary clip exists and is described as
	 * plain text. Otherwise it returns "".
	 */
	public static String getTextFromClipboard() {
		String pasteData = "";
		if (clipboard.hasPrimaryClip())

		{
			if (clipboard.getPrimaryClipDescription().hasMimeType(
					ClipDescription.MIMETYPE_TEXT_PLAIN))

			{

				// 获取到粘贴板的内容
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				Log.d("bsfbGetText", item.getText().toString());

				pasteData = item.getText().toString();
			} else {

				pasteData = "";

			}
		} else {

			pasteData = "";

		}

		return pasteData;

	}
}
