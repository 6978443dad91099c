/*
 * Loads the native INE library when the class is first used and exposes it through one lazily
 * created instance whose native methods take commands, descriptors and rules. startMessageServer
 * binds a local UDP socket and hands it, with the current listener, to a UdpReceiver it starts.
 * sendPackageRule rewrites app rules so package names become uids before they reach the native
 * sendapp.
 */
package com.evtatix.inesdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtatix.inesdk.support.Logger;

import java.lang.reflect.Method;
import java.net.DatagramSocket;

public class INE {
	/**
	 * Copied into the receiver only when startMessageServer runs, so set it first; a later change
	 * does not reach a receiver already started.
	 */
	StatusListener _callback;
	private static INE ssINE;

	static {
		System.loadLibrary("INE");
		ssINE = null;
	}

	public static INE getSystem() {
		if (ssINE == null) {
			ssINE = new INE();
		}
		return ssINE;
	}

	private INE() {
	}

	// JNI DEC ITFACE
	public native void exec(String cmd);

	protected native String sendMessage(String device_id, String device_pwd);

	public void setNotificationCallback(StatusListener l) {
		_callback = l;
	}

	public native int sendfd(int fd, String dir);

	public native void sendrule(String rule, String dir);

	public native void sendapp(String rule, String dir);

	public native void jniclose(int fd);

	public native String getABI();// 获取平台架构

	public native void clearRuntimeLog(String path);

	public native String getRuntimeLog(String path);

	public native String getIpFlow(String path);

	UdpReceiver _mst;

	/**
	 * Tries ports from 6666 upward to 19999 and keeps the first that binds; if 6666 is taken and
	 * 6667 is free, 6667 is returned, and -1 means none bound.
	 */
	public int startMessageServer() {
		DatagramSocket ds = null;
		int port = 6666;
		for (port = 6666; port < 20000; port++) {
			try {
				ds = new DatagramSocket(port);
				break;
			} catch (Exception e) {
				continue;
			}
		}
		if (ds == null) {
			return -1;
		}
		_mst = new UdpReceiver();
		_mst.socket = ds;
		_mst.listener = _callback;
		_mst.start();

		return port;
	}

	/**
	 * 应用获取appuid
	 */
	public void sendPackageRule(String str, String dir, Context c) {
		final Class<?>[] paramTypes = { String.class, int.class };
		Method method = null;
		try {
			// Where PackageManager lacks getPackageUid(String, int), getMethod throws and the
			// rules are sent unchanged.
			method = PackageManager.class.getMethod("getPackageUid", paramTypes);
			if (method == null) {
				sendapp(str, dir);
				return;
			}
		} catch (Exception ex) {
			sendapp(str, dir);
			return;
		}

		PackageManager pm = c.getPackageManager();

		StringBuilder sb = new StringBuilder();
		String array[] = str.split("\n");
		for (int i = 0; i < array.length; i++) {
			String line = array[i].trim();
			// Comment lines are passed through unchanged
			if (line.startsWith("#")) {
				sb.append(line);
				sb.append("\n");
				continue;
			}

			// Replace the package name in the second field with its uid
			String[] tmp = line.split(",");
			// Only lines with three or more comma fields are rewritten: the first field becomes
			// the literal "domain", the trimmed second field becomes its uid, and the rest are
			// kept untrimmed, so "x, com.a ,80" with uid 10057 gives "domain,10057,80".
			if (tmp.length > 2) {
				String p = tmp[1].trim();
				try {
					// The call happens before any append, so a failed lookup leaves no partial
					// line and the original line is kept below.
					int uid = (Integer) method.invoke(pm, p, new Integer(0));
					sb.append("domain");
					sb.append(",");
					sb.append(uid);
					sb.append(",");
					// Remaining array elements
					for (int j = 2; j < tmp.length - 1; j++) {
						sb.append(tmp[j]);
						sb.append(",");
					}

					sb.append(tmp[tmp.length - 1]);
					sb.append("\n");
					continue;
				} catch (Exception ex) {
				}
			}
			sb.append(line);
			sb.append("\n");

		}
		Logger.error("haha", "haha 5555 " + sb.toString());
		// Every output line, including the last, ends with a newline.
		sendapp(sb.toString(), dir);
	}
}
