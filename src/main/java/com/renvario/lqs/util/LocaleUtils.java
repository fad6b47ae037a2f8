/*
 * Static helpers that read the device configuration and the external storage state; getLanguage
 * picks the language suffix of the page assets.
 */
package com.renvario.lqs.util;

import android.content.Context;
import android.os.Environment;

/**
 * The language of the page assets and the state of the SD card.
 */
public class LocaleUtils {

	/** "zh" for a Chinese locale, else "en": the page assets exist for these two. */
	public static String getLanguage(Context context) {
		String language = context.getResources().getConfiguration().locale.getLanguage();
		// A Chinese locale of any region, zh-TW too, gives zh; fr or any other language gives en.
		return "zh".equals(language) ? "zh" : "en";
	}

	public static boolean isSdCardAvailable() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
