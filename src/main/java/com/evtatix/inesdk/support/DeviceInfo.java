/*
 * Reads the manufacturer, model and Android release string from Build; getOsVersion ignores its
 * Context argument.
 */
package com.evtatix.inesdk.support;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {

    /**
     * ⽣产商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }


    /**
     * 型号
     */
    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 系统版本
     */
    public static String getOsVersion(Context context) {

        StringBuffer sb = new StringBuffer();
        sb.append(Build.VERSION.RELEASE);

        return sb.toString();
    }
}
