/*
 * Static helpers that scan installed packages for VPN services, resolve a host name, decrypt
 * configuration through the native JNI singleton, copy bundled assets into the app data directory
 * and describe the device. Each method catches its own failures and returns a fallback (an empty
 * string, null, or nothing written) instead of throwing, so callers must check results. copyAssets
 * relies on copyStream for the byte transfer and on AppPaths.APP_DATA_DIR, which ends with a
 * slash, for the target folder.
 */
package com.evtatix.inesdk.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;

import com.evtatix.inesdk.JNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

public class AppUtils {
    private static String TAG = "Utils";

    /**
     * 获取所有VPNService应用。
     *
     * @param context 设备信息。
     * @return 返回所有应用信息。
     */
    public static String getVpnServiceApps(Context context) {
        // Gains one line per matching service and stays empty when no installed app declares a VPN
        // service.
        String apps = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
                if ((packages != null) && (packages.size() > 0)) {
                    Iterator<PackageInfo> iterator = packages.iterator();
                    while (iterator.hasNext()) {
                        PackageInfo packageInfo = iterator.next();
                        // The list was fetched with permissions only, so each package is fetched
                        // again to get its services. A package that is gone by now throws
                        // NameNotFoundException, which ends the whole scan and returns the lines
                        // gathered so far.
                        PackageInfo packageDetails = packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
                        String[] permissions = packageDetails.requestedPermissions;
                        if ((permissions != null) && (permissions.length > 0)) {
                            ServiceInfo[] services;
                            if (((services = packageDetails.services) != null) && (services.length > 0)) {
                                for (int i = 0; i < services.length; i++) {
                                    // A service counts only when the VPN bind permission guards
                                    // it, so one app with two such services yields two lines of
                                    // label, package name and permission.
                                    if ((services[i].permission != null) && (services[i].permission.equals("android.permission.BIND_VPN_SERVICE"))) {
                                        String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                        String pkgName = services[i].packageName;
                                        String permisionName = services[i].permission;
                                        apps += appName + "  " + pkgName + "   " + permisionName + "\n";

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apps;
    }


    /**
     * 解析域名，得到IP地址。
     *
     * @param domain 域名地址。
     * @return 返回域名对应的解析地址。
     */
    public static String resolveDomain(String domain) {
        String ip = null;
        try {
            // getByName yields one address, so a host with several records still returns a single
            // IPv4 or IPv6 text; an unknown host returns null.
            InetAddress inetAddress = InetAddress.getByName(domain);
            ip = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Logger.error(TAG, "domainResolve ===> " + e.toString());
        }
        return ip;
    }


    /**
     * 解密配置信息。
     *
     * @param encString 待解密的配置信息。
     * @param isProviderEncrypt
     * @return 返回解密成功的配置信息。
     */
    public static String decryptString(String encString, boolean isProviderEncrypt) {
        try {
            JNI jni = JNI.getInstance();
            // The boolean is passed straight to the native call, which picks the decryption mode.
            return jni.getDecrypt(encString, isProviderEncrypt);
        } catch (Exception e) {
            Logger.error("Utils", e.toString());
        } catch (java.lang.UnsatisfiedLinkError e) {
            Logger.error("Utils", e.toString());
        }
        return "";
    }


    /**
     * 复制 {@code context}.assets{@code path} 文件夹下的所有的文件到 {@link AppPaths#APP_DATA_DIR}。
     *
     * @param context 上下文信息。
     * @param path    目标目录下的文件。
     */
    public static void copyAssets(Context context, String path) {
        // Any exception in the loop is logged and stops the copy, so files after the failing one
        // are not written.
        try {
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list(path);

            if (files != null) {

                for (String filename : files) {
                    InputStream in = null;
                    // An empty path means the asset root. For example, path "conf" with file
                    // "a.txt" opens "conf/a.txt" and writes APP_DATA_DIR + "a.txt". Subfolder
                    // names are dropped and an existing file is overwritten.
                    if (path.length() > 0) {
                        in = assetManager.open(path + "/" + filename);
                    } else {
                        in = assetManager.open(filename);
                    }

                    File file = new File(AppPaths.APP_DATA_DIR + filename);

                    FileOutputStream out = new FileOutputStream(file);

                    // copyStream swallows its own IOException, so a failed transfer still reaches
                    // the close calls below and leaves a partial file.
                    copyStream(in, out);

                    in.close();
                    in = null;

                    out.flush();
                    out.close();
                    out = null;
                }
            } else {
                Logger.info(TAG, "资源目录为空了！");
            }

        } catch (Exception e) {
            Logger.error(TAG, "copyAssets() exception !");
        }

    }

    /**
     * 写入文件流。
     *
     * @param in  输入流。
     * @param out 文件输出流。
     */
    private static void copyStream(InputStream in, OutputStream out) {
        // Copies in 1 KB chunks until read returns -1. The streams stay open for the caller to
        // close.
        byte buffer[] = new byte[1024];
        int read;

        try {
            while ((read = in.read(buffer)) != -1) {

                out.write(buffer, 0, read);
            }

            Logger.info(TAG, "copyFile() success!");

        } catch (IOException e) {
            Logger.info(TAG, "copyFile() exception!");

        }

    }

    /**
     * 获取产品信息
     */
    public static String getDeviceInfo(Context context) {
        String result = "";

        //生产商
        result += "生产商:" + DeviceInfo.getManufacturer();

        //型号
        result += ", 型号:" + DeviceInfo.getModel();

        //系统版本
        result += ", 系统版本:" + DeviceInfo.getOsVersion(context);

        return result;
    }
}
