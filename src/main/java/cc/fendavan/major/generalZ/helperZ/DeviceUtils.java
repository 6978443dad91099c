package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import cc.fendavan.major.MajorApplication;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.net.test.common.util.DeviceInfoUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device information: ids, model, OS, country, carrier, network state and screen metrics.
 */
public class DeviceUtils {

    /** Google advertising id, "" when Play services can't give one. Call off the main thread. */
    public static String getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info == null || info.getId() == null ? "" : info.getId();
        } catch (Throwable e) {
            return "";
        }
    }

    /** Hardware address of the WLAN (else the first non-loopback) interface, hex digits without separators. */
    public static String getMacAddress(Context context) {
        try {
            String found = "";
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length != 6 || ni.isLoopback()) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02x", b));
                if ("wlan0".equals(ni.getName())) return sb.toString();
                if (found.isEmpty()) found = sb.toString();
            }
            return found;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceType() {
        return DeviceInfoUtils.getDeviceType();
    }

    public static String getManufacturer() {
        return DeviceInfoUtils.getManufacture();
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** Lower-case ISO country of the SIM, else of the locale. */
    public static String getCountryCode(Context context) {
        String country = telephony(context) == null ? "" : telephony(context).getSimCountryIso();
        if (TextUtils.isEmpty(country)) country = Locale.getDefault().getCountry();
        return country == null ? "" : country.toLowerCase(Locale.ENGLISH);
    }

    /** Lower-case ISO country of the network the device is on, else getCountryCode. */
    public static String getNetworkCountryCode(Context context) {
        String country = telephony(context) == null ? "" : telephony(context).getNetworkCountryIso();
        return TextUtils.isEmpty(country) ? getCountryCode(context) : country.toLowerCase(Locale.ENGLISH);
    }

    /** Carrier name, "" without one. */
    public static String getOperator(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getMcc(Context context) {
        return DeviceInfoUtils.getMCC(context);
    }

    public static String getMnc(Context context) {
        return DeviceInfoUtils.getMNC(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Type name of the active network ("WIFI", "MOBILE"...), "" when offline. */
    public static String getNetworkState() {
        Context context = MajorApplication.getInstance();
        if (context == null) return "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
