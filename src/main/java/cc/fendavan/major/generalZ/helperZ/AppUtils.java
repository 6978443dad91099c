/*
 * Static helpers that ask Android system services about this app's own state: whether it is at the
 * top of the task stack or in a foreground or visible process. They also give the Wi-Fi IPv4
 * address as dotted text and read manifest meta-data values with a fallback default. Each call
 * queries the system afresh, and the only shared field is the log tag.
 */
package cc.fendavan.major.generalZ.helperZ;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiManager;

import java.util.List;

public class AppUtils {
	
	private static String TAG = "AppStateUtils";
	

	/**
	 * 判断本应用是否在任务栈顶
	 *
	 * @param context
	 * @return 是否在前台显示
	 */
	public  static boolean isTopActivity(Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Asks for at most one task; an empty list gives false.
	    List<RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (tasks.size() > 0) {	    	
	       return context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());	    	
	    }
	 
	    return false;
	}

	/**
	 * 判断应用是否在前台或可见
	 *
	 * @param context 
	 * @return 是否在前台显示
	 */
	public static boolean isApplicationShowing(Context context) {
		final String packageName = context.getPackageName();
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		boolean showing = false;
		// The process list can be null, which yields false. The loop never resets showing, so a
		// single foreground or visible entry whose process name equals the package name is enough.
		if (processes != null) {
			for (RunningAppProcessInfo app : processes) {
				if (app.processName.equals(packageName)) {
					int imp = app.importance;
					if (imp == RunningAppProcessInfo.IMPORTANCE_FOREGROUND || imp == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
						showing = true;
					}
				}	 
			}

		}

		return showing;
	}

	/**
	 * 获取本机的IP地址
	 *
	 * @return 当前用的IP地址
	 */
	public static String getIPAddress(Context context) {
		final WifiManager wifiManager  = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The address comes packed in an int with the first octet in the low byte. With no Wi-Fi
		// address it is 0, which formats as 0.0.0.0.
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

		return formatIpAddress(ipAddress);
	}

	private static String formatIpAddress(int ipAdress) {

		// Takes the bytes from low to high. Example: 0x0101A8C0 gives C0=192, A8=168, 01=1 and
		// 01=1, so the result is 192.168.1.1. The & 0xFF masks are needed because >> copies the
		// sign bit; in the last term >> binds tighter than &, so it masks the same way as the
		// others.
		return (ipAdress & 0xFF ) + "." + 
				((ipAdress >> 8 ) & 0xFF) + "." +
				((ipAdress >> 16 ) & 0xFF) + "." + 
				( ipAdress >> 24 & 0xFF) ;
	}


	/**
	 * String values are parsed as ints, Integer values are returned as they are, and anything
	 * else, including a missing key, yields intDefVal. A non-numeric string, an unknown package or
	 * null metaData (whose NullPointerException is caught) all fall through to the final return of
	 * intDefVal.
	 */
	public static int getMetaValue(Context context, String key, int intDefVal) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object obj = ai.metaData.get(key);
			if (obj instanceof String) {
				LogUtils.debug(TAG,key+"====obj instanceof String======>"+obj);
				try {
					return Integer.parseInt((String) obj);
				} catch (NumberFormatException e) {
				}
			} else if(obj instanceof Integer){
				LogUtils.debug(TAG,key+"====obj instanceof Integer======>"+obj);
				return (int)obj;
			}else{
				LogUtils.debug(TAG,key+"====defaultValue======>"+intDefVal);
				return intDefVal;
			}
				
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			LogUtils.debug(TAG,key+"====获取渠道号出错了======>"+e.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return intDefVal;
	}

	/**
	 * Any non-null meta-data value becomes text through String.valueOf, so an Integer 5 yields
	 * "5". A missing key or any exception leaves strDefVal unchanged.
	 */
	public static String getMetValueStr(Context context, String key, String strDefVal) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object obj = ai.metaData.get(key);
			if(obj!=null){
			strDefVal = String.valueOf(obj);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			LogUtils.debug(TAG,key+"====获取渠道号出错了======>"+e.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return strDefVal;
	}
}
