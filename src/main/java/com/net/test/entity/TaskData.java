package com.net.test.entity;

/** One item of a task: its type (icmpPing, tcpPing, combPing, trace, nslookup, download, web, video, upload) and target. */
public class TaskData {

	private String type;

	private String domain;

	private String url;

	private long time;

	private long rate;

	public String getType() {
		return type;
	}

	public String getDomain() {
		return domain;
	}

	public String getUrl() {
		return url;
	}

	public long getTime() {
		return time;
	}

	public long getRate() {
		return rate;
	}
}
