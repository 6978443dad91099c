/*
 * Singleton wrapper for two native methods from the ine-security library, which is loaded once
 * when the class initializes. A load failure is only logged, so a later native call then throws
 * UnsatisfiedLinkError.
 */
package com.evtatix.inesdk;

import android.content.Context;

import com.evtatix.inesdk.support.Logger;

public class JNI {

	private static JNI instance;

	static {
		String err = "";

		try {
			System.loadLibrary("ine-security");
		} catch (ExceptionInInitializerError e) {
			err = "====jni load fail==1==";
		} catch (UnsatisfiedLinkError e) {
			err = "====jni load fail==2==";
		}

		if (!err.isEmpty())
			Logger.error("JNI", err);
	}

	public static JNI getInstance() {
		if (instance == null) {
			instance = new JNI();
		}
		return instance;
	}

	public native int verified(Context context);

	public native String getDecrypt(String str, boolean isProxy);
}
