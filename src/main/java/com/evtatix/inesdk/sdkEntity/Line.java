package com.evtatix.inesdk.sdkEntity;

public class Line {

	private String host;
	private int port;

	public Line(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
