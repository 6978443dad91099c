/*
 * Holds the fixed app data directory that copyAssets writes asset files into.
 */
package com.evtatix.inesdk.support;

/**
 * 应用数据目录。
 */
public class AppPaths {

    public static String APP_DATA_DIR = "/data/user/0/in.invpn/";

}
