/*
 * Holds one traffic record: an id, a user id, a time string, and upload and download totals split
 * between mobile and wifi. The four counters are longs that start at 0. The setters replace a
 * value rather than add to it, so any accumulation has to happen in the caller.
 */
package com.evtatix.inesdk.sdkEntity;

public class FlowData {

	private int id;
	private int userId;
	/**
	 * Time is kept as a String, and no format is enforced here.
	 */
	private String time;
	private long mobileUp=0;
	private long mobileDown=0;
	private long wifiUp=0;
	private long wifiDown=0;

	public int getId() {
		return id;
	}

	public long getMobileDown() {
		return mobileDown;
	}

	public long getMobileUp() {
		return mobileUp;
	}

	public String getTime() {
		return time;
	}

	public int getUserId() {
		return userId;
	}

	public long getWifiDown() {
		return wifiDown;
	}

	public long getWifiUp() {
		return wifiUp;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMobileDown(long l) {
		this.mobileDown = l;
	}

	public void setMobileUp(long l) {
		this.mobileUp = l;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setWifiDown(long l) {
		this.wifiDown = l;
	}

	public void setWifiUp(long l) {
		wifiUp = l;
	}
}
