/*
 * Stores one section's content in three places: key-value lines in an insertion-ordered map,
 * ordered rule or rewrite lines in a list, and, for [Rule], one separate final line. The static
 * strings are the keywords that IniUtil compares parsed fields against and that IneRule uses to
 * build entries. toString chooses the list form or the map form by the section name.
 */
package com.evtatix.inesdk.iniResolve;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A section of the rule file, e.g.:
 * 1. [Proxy]: "server = xxx"
 * 2. [Proxy Group]: "player = select,xx,xx,xx,xx,..."
 * 3. [Rule]: DOMAIN,xx.xx.com,PROXY
 */
public class Leaf {

	/**
	 * Policy names accepted as a rule's action.
	 */
	public static final String PROXY = "PROXY";
	public static final String DIRECT = "DIRECT";
	public static final String REJECT = "REJECT";

	/**
	 * Match types allowed as the first field of a three-field rule.
	 */
	public static final String IP = "IP-CIDR";
	public static final String GEOIP = "GEOIP";
	public static final String SUFFIX = "DOMAIN-SUFFIX";
	public static final String DOMAIN = "DOMAIN";
	public static final String KEYWORD = "DOMAIN-KEYWORD";

	public static final String DNS = "DNS";
	public static final String SELECT = "select";
	public static final String DNS_SERVER = "dns-server";
	public static final String BYPASS_TUN = "bypass-tun";
	public static final String FINAL = "FINAL";

	// proxy:server=xx
	// proxy group:democracy=select,PROXY，DIRECT
	public Map<String, String> map;
	public List<String> list; // DOMAIN-SUFFIX,google.com,DIRECT
	public String name;
	public String finalRule = null;  //FINAL,PROXY 

	public Leaf(String name) {
		this.name = name;
		// LinkedHashMap keeps lines in file order, which toString and getRandomValue both rely on.
		map = new LinkedHashMap<String, String>();
		list = new ArrayList<String>();
	}

	/**
	 * Returns the first comma-separated entry of "dns-server", trimmed, so "a, b" gives "a".
	 * Returns null when the key is absent or the map is empty.
	 */
	public String getDnsServer(){
		if (map != null && map.size() > 0){
			String dns = map.get(DNS_SERVER);
			if (dns != null){
				String server = dns.trim();
				if(server.contains(","))
					return server.split(",")[0].trim();
				else
					return server;
			}
		}
		return null;
	}
	public String getName() {
		return name;
	}

	/**
	 * Picks a uniformly random index below the map size and walks the keys in insertion order to
	 * reach it. Returns null for an empty map.
	 */
	public String getRandomValue() {
		if (map.size() > 0) {
			int index = new Random().nextInt(map.size());
			int i = 0;
			for (String key : map.keySet()) {
				if (index == i) {
					return map.get(key);
				}
				i++;
			}
		}
		return null;
	}

	public String getValue(String key){
		if (map != null){
			return map.get(key);
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(name);
		buffer.append("\n");
		// [Rule] and [URL Rewrite] print their list and then the final line. Every other section
		// prints its map as "key = value" lines. Content placed in the container a section does
		// not print is left out.
		if (name.equals(IneRule.INI_RULE)
				|| name.equals(IneRule.INI_URL_REWRITE)) {
			if (list != null && list.size() > 0)
				for (String value : list) {
					buffer.append(value);
					buffer.append("\n");
				}
			if (finalRule != null){
				buffer.append(finalRule);
				buffer.append("\n");
			}
		} else {
			if (map != null && map.size() > 0)
				for (String key : map.keySet()) {
					buffer.append(key + " = " + map.get(key));
					buffer.append("\n");
				}
		}
		return buffer.toString();
	}
}
