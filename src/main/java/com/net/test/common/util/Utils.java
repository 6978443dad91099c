package com.net.test.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Values the network tester keeps between runs, in the app's default preferences. */
public class Utils {

	public static long getLongDf(Context context, String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
	}

	public static void setLongDf(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	}
}
