package com.evtatix.encryption.jni;

import android.content.Context;

/**
 * jni native方法
 */
public class JNI {

	private static JNI jni;

	static {
		try {
			System.loadLibrary("encyabc-jni");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static JNI getInstance() {
		if (jni == null) {
			jni = new JNI();
		}
		return jni;
	}

	/**
	 * jni校验
	 * 
	 * @param c
	 * @return int
	 */
	public native int verified(Context c);

	/**
	 * 返回keyHash
	 * 
	 * @param c
	 * @return keyHash
	 */
	public native String getKeyHash(Context c);

	/**
	 * 获取证书
	 * 
	 * @param c
	 * @return String
	 */
	public native String getCertification(Context c);

	/**
	 * 加密
	 * 
	 * @param str
	 *            原字符串
	 * @param isHex
	 * @param key
	 */
	public native String getEncrypt(String str, boolean isHex, int key);

	/**
	 * 解密
	 * 
	 * @param str
	 *            原字符串
	 * @param isHex
	 * @param key
	 */
	public native String getDecrypt(String str, boolean isHex, int key);

	/**
	 * 生成校验码
	 * @param appId
	 * @param key
	 */
	public native String getVerifyCode(String appId, String key);
	
}
