/*
 * Stores response header fields as name-value pairs in a map, with getters for common field names
 * and a text dump of all fields.
 */
package com.net.test;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Header {

	/**
	 * Keys are kept in lower case: header names are matched whatever their case.
	 */
	private Map<String, String> headerMap = new HashMap<String, String>();

	public void setHeader(String head, String value) {
		headerMap.put(head.toLowerCase(), value);
	}

	public String getHeader(String head) {
		return headerMap.get(head.toLowerCase());
	}

	/**
	 * The status line is kept under the plain key "status", alongside the real header names.
	 */
	public String getStatus() {
		return headerMap.get("status");
	}

	public String getTransferEncoding() {
		return getHeader("Transfer-Encoding");
	}

	public String getContentEncoding() {
		return getHeader("Content-Encoding");
	}

	public String getContentLength() {
		return getHeader("Content-Length");
	}
	public void sentContentLenght(String lenght) {
		this.setHeader("Content-Length",lenght);
	}

	public String getContentType() {
		return getHeader("Content-Type");
	}

	public String getLocation() {
		return getHeader("Location");
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		// Status always comes first, printed as null if it was never set. The remaining fields
		// follow in HashMap iteration order, which is unspecified.
		buff.append("status: " + headerMap.get("status") + "\n");
		Iterator keys = headerMap.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.equals("status")) {
				continue;
			}
			buff.append(key + ": " + headerMap.get(key) + "\n");
		}
		return buff.toString();
	}
}
