package com.net.test.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Log of the network tester: messages go to the system log while isLog is on (TestSDK.switchLog),
 * and wToFile2 keeps the bodies that the tests download in the external storage folder NetTest.
 */
public class Log {

	public static boolean isLog = false;

	public static void e(String tag, String msg) {
		if (isLog) {
			android.util.Log.e(tag, msg);
		}
	}

	public static boolean wToFile2(byte[] data, String fileName) {
		if (!isLog || data == null || fileName == null || fileName.length() == 0) {
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "NetTest");
		try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
			out.write(data);
			return true;
		} catch (Exception e) {
			return dir.mkdirs() && wToFile2(data, fileName);
		}
	}
}
