/*
 * Reads and writes plain text on the system clipboard through the text-only
 * android.text.ClipboardManager, which is looked up from the given context on each call.
 */
package com.torsalio.utils;

import android.content.Context;

public class ClipboardManagerUtil {
	/**
	 * 获取粘贴板的内容
	 */
	public static CharSequence getClipboardText(Context context) {
		// The service is fetched again on every call, so no clipboard state is kept between calls.
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		return cmb.getText();
	}

	
	/**
	 * 设置粘贴板的内容
	 */
	public static void setClipboardText(Context context, CharSequence content) {
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content);

	}
}
