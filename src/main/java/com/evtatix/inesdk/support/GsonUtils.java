/*
 * Parses JSON into the given class with a new Gson each call, returning null when parsing throws.
 */
package com.evtatix.inesdk.support;

import com.google.gson.Gson;

/**
 * Gson工具类
 */
public class GsonUtils {
    public static <T> T fromJson(String str, Class<T> cls) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(str, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
