/*
 * Parses a URL string into scheme, server, port, path and a short file name, and carries the
 * fetched page's header, raw content and a per-domain address cache. The constructor reads the
 * port from the full string first, then strips the scheme and splits host from path. getUrl
 * rebuilds the address from these parts.
 */
package com.net.test;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class HtmlPage {
	private Header header;

	private String protocl = "http";

	private String server;

	private String host;

	private int port = 80;

	private String path = "/";

	private String charset = "UTF-8";

	private byte[] content;

	private boolean isIP = false;

	private String fileName;

	private Map<String, InetAddress> dns = new HashMap<String, InetAddress>();

	public HtmlPage() {

	}

	public HtmlPage(String url) {
		port = splitPort(url);
		if (url.startsWith("http://")) {
			protocl = "http";
			url = url.substring(url.indexOf("http://") + 7);
		} else if (url.startsWith("https://")) {
			protocl = "https";
			url = url.substring(url.indexOf("https://") + 8);
		}
		int hostEnds = url.indexOf("/");
		if (hostEnds != -1) {
			server = url.substring(0, hostEnds);
			String ip = getip(server);
			server = ip == null ? server : ip;
			path = url.substring(hostEnds);
			fileName = path.substring(path.lastIndexOf("/") + 1);
			// Keeps only the last 25 characters of a long file name.
			if (fileName.length() > 25) {
				fileName = fileName.substring(fileName.length() - 25);
			}
		} else {
			String ip = getip(url);
			server = ip == null ? url : ip;
			// With no path, the file name is the whole remaining string, including the port if one
			// is present.
			fileName = url;
		}
	}

	private int splitPort(String url) {
		int p = 80;
		int s = url.indexOf(":", 7);
		String ps = null;
		if (s > 0) {
			int e = url.indexOf("/", s);
			if (e > 0) {
				ps = url.substring(s + 1, e);
			} else if (url.indexOf("/", 8) < 0) {
				ps = url.substring(s + 1);
			}
		}
		try {
			if (ps != null && ps.length() > 0) {
				return Integer.parseInt(ps);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// No usable explicit port: fall back to the scheme's default
		if (url.startsWith("http://")) {
			p = 80;
		} else if (url.startsWith("https://")) {
			p = 443;
		}
		return p;
	}

	public String getip(String url) {
		// Any colon counts as a port separator, and it also sets isIP, which makes getUrl include
		// the port.
		if (url.contains(":")) {
			isIP = true;
			return url.substring(0, url.indexOf(":"));
		}
		return null;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDns(String domain, InetAddress hs) {
		dns.put(domain, hs);
	}

	public InetAddress getDns(String domain) {
		return dns.get(domain);
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getContent() {
		// Decodes with the charset field, and throws if no content was set.
		return new String(content, Charset.forName(charset));
	}

	public byte[] getByteContent() {
		return content;
	}

	public String getUrl() {
		if (isIP) {
			return protocl.toLowerCase() + "://" + server + ":" + port + path;
		} else {
			return protocl.toLowerCase() + "://" + server + path;
		}
	}

	public String getProtocl() {
		return protocl;
	}

	public void setProtocl(String protocl) {
		this.protocl = protocl;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

}
