/*
 * Reads and writes values in the private SharedPreferences file "INE_FILE", which all three
 * methods share.
 */
package com.evtatix.inesdk.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * 通过Key获取字符串值
     *
     * @param context
     * @param key     KEY
     * @return 根据传入的KEY的获取值，读取不到给默认值为空
     */
    public static String getString(Context context, String key) {
        String result = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("INE_FILE", context.MODE_PRIVATE);
            // A missing key or any exception yields an empty string.
            result = sharedPreferences.getString(key, "");
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // On an exception the result is false, even when defaultValue is true.
        boolean result = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("INE_FILE", context.MODE_PRIVATE);
            result = sharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void putBoolean(Context activity, String key, boolean value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("INE_FILE", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning, so a following read sees the value.
        editor.commit();
    }
}
