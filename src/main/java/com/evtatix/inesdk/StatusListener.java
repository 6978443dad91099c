/*
 * Callback for typed text messages, such as those UdpReceiver decodes.
 */
package com.evtatix.inesdk;

public interface StatusListener {
	 public void onMessage(int type,String message);
}
