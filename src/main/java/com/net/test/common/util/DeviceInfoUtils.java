package com.net.test.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Network and device figures that the network tester reports (nslookup, traceroute, device info). */
public class DeviceInfoUtils {

	private static final int MAX_HOPS = 30;
	private static final Pattern FROM = Pattern.compile("from ([0-9.]+)", Pattern.CASE_INSENSITIVE);

	/** First IPv4 address of an interface that is up and not loopback, or "". */
	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e("DeviceInfoUtils", e.toString());
		}
		return "";
	}

	/** DNS servers of the device's networks, space separated. */
	public static String getDNS(Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			for (Network network : cm.getAllNetworks()) {
				LinkProperties lp = cm.getLinkProperties(network);
				for (InetAddress addr : lp == null ? Collections.<InetAddress>emptyList() : lp.getDnsServers()) {
					sb.append(addr.getHostAddress()).append(" ");
				}
			}
		} catch (Exception e) {
			Log.e("DeviceInfoUtils", "dns: " + e);
		}
		return sb.toString().trim();
	}

	/** Addresses the name resolves to, space separated; "" when it does not resolve. */
	public static String parseDoman(String domain) {
		StringBuilder sb = new StringBuilder();
		try {
			for (InetAddress addr : InetAddress.getAllByName(domain)) {
				sb.append(addr.getHostAddress()).append(" ");
			}
		} catch (Exception e) {
			Log.e("DeviceInfoUtils", "parseDoman: " + e);
		}
		return sb.toString().trim();
	}

	/** One line per hop ("ttl address", "*" when no answer), found with ping and a growing TTL. */
	public static String traceRoute(Context context, String ip) {
		StringBuilder sb = new StringBuilder();
		for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
			String hop = "*";
			boolean reached = false;
			try {
				Process p = new ProcessBuilder("ping", "-n", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), ip)
						.redirectErrorStream(true).start();
				BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					Matcher m = FROM.matcher(line);
					if (m.find()) {
						hop = m.group(1);
						reached = line.contains("bytes from");
					}
				}
				p.waitFor();
			} catch (Exception e) {
				Log.e("DeviceInfoUtils", "traceRoute: " + e);
				break;
			}
			sb.append(ttl).append(" ").append(hop).append("\n");
			if (reached) {
				break;
			}
		}
		return sb.toString();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getOperator(Context context) {
		return telephony(context).getNetworkOperatorName();
	}

	/** Lower-case ISO country code of the mobile network, else of the SIM. */
	public static String getISOCode(Context context) {
		TelephonyManager tm = telephony(context);
		String iso = tm.getNetworkCountryIso();
		if (iso == null || iso.length() == 0) {
			iso = tm.getSimCountryIso();
		}
		return iso == null ? null : iso.toLowerCase();
	}

	public static String getMCC(Context context) {
		String op = telephony(context).getNetworkOperator();
		return op != null && op.length() >= 3 ? op.substring(0, 3) : "";
	}

	public static String getMNC(Context context) {
		String op = telephony(context).getNetworkOperator();
		return op != null && op.length() > 3 ? op.substring(3) : "";
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getManufacture() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion(Context context) {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** Busy share of all CPUs over 100 ms from /proc/stat, 0 where it cannot be read. */
	public static int getTotalCpuRate() {
		try {
			long[] a = readCpu();
			Thread.sleep(100);
			long[] b = readCpu();
			long total = b[0] - a[0];
			return total <= 0 ? 0 : (int) (100 * (total - (b[1] - a[1])) / total);
		} catch (Exception e) {
			return 0;
		}
	}

	private static long[] readCpu() throws Exception {
		try (RandomAccessFile f = new RandomAccessFile("/proc/stat", "r")) {
			String[] v = f.readLine().trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < v.length; i++) {
				total += Long.parseLong(v[i]);
			}
			return new long[] { total, Long.parseLong(v[4]) };
		}
	}

	public static String getUsedPercentValue(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.totalMem <= 0 ? "0%" : (100 * (mi.totalMem - mi.availMem) / mi.totalMem) + "%";
	}

	/** "wifi", the mobile network's sub type (e.g. "LTE"), another network's type name, or "none". */
	public static String getCurrentNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
	}

	/** The device id the phone gives (IMEI), "" where the app may not read it. */
	public static String getIMEI(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	/** Hardware address of wlan0, "" when there is none. */
	public static String getMacAddr(Context context) {
		try {
			NetworkInterface ni = NetworkInterface.getByName("wlan0");
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; mac != null && i < mac.length; i++) {
				sb.append(String.format(i == 0 ? "%02x" : ":%02x", mac[i]));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
