/*
 * Holds a rule configuration as named sections, each a Leaf keyed by its bracketed header, and
 * rebuilds the text form from them. The IniUtil parsers create an instance and add sections
 * through addLeafs. The setters then rewrite single policy entries inside the [Rule] section.
 * toString emits the five known sections in a fixed order.
 */
package com.evtatix.inesdk.iniResolve;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IneRule {
	public static String INI_GENERAL = "[General]";
	public static String INI_PROXY = "[Proxy]";
	public static String INI_PROXY_GROUP = "[Proxy Group]";
	public static String INI_RULE = "[Rule]";
	public static String INI_URL_REWRITE = "[URL Rewrite]";

	/**
	 * Keys are the bracketed header strings such as INI_RULE; adding a second leaf under the same
	 * key replaces the first.
	 */
	Map<String, Leaf> leafs;
	public static String tag = "IneRule";

	public void addLeafs(String name, Leaf value) {
		leafs.put(name, value);
	}

	/**
	 * Returns null both when this section was never added and when no section exists at all.
	 */
	public Leaf getLeaf(String name) {
		if (leafs == null || leafs.size() <= 0)
			return null;
		return leafs.get(name);
	}

	// if true:DNS,DIRECT
	// else :DNS,PROXY
	// else:DNS,REJECT
	// else return false
	public boolean setDNSRule(String dns) {
		// Accepted values are compared ignoring case but stored as given, so "direct" becomes
		// "DNS,direct". Any other value returns false and leaves every section unchanged.
		if (dns.equalsIgnoreCase("PROXY") || dns.equalsIgnoreCase("DIRECT")
				|| dns.equalsIgnoreCase("REJECT")) {

			Leaf rule = getLeaf(INI_RULE);
			if (rule != null) {
				Iterator<String> iterator = rule.list.iterator();
				while (iterator.hasNext()) {
					String value = iterator.next();
					// The prefix match is case-sensitive against "DNS" and "dns" only. Removing
					// matches before appending keeps the new entry as the last DNS line in the
					// list.
					if (value.startsWith("DNS") || value.startsWith("dns")) {
						iterator.remove();
					}
				}
				rule.list.add("DNS" + "," + dns);
			} else {
				// With no [Rule] section yet, one is created holding just this entry.
				rule = new Leaf(INI_RULE);
				rule.list.add("DNS" + "," + dns);
				addLeafs(INI_RULE, rule);
			}
			return true;
		} else {
			return false;
		}
	}

	// if true:FINAL,DIRECT
	// else :FINAL,PROXY
	// else:FINAL,REJECT
	// else return false
	public boolean setFinalRule(String finl) {
		if (finl.equalsIgnoreCase("PROXY") || finl.equalsIgnoreCase("DIRECT")
				|| finl.equalsIgnoreCase("REJECT")) {
			Leaf rule = getLeaf(INI_RULE);
			if (rule == null) {
				rule = new Leaf(INI_RULE);
				addLeafs(INI_RULE, rule);
			}
			// Replaces any earlier FINAL value; Leaf.toString prints it after all list entries.
			rule.finalRule = "FINAL" + "," + finl;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Follows the same steps as setDNSRule but for entries beginning with "UDP" or "udp". It
	 * returns false for any value other than PROXY, DIRECT or REJECT.
	 */
	public boolean setUDPRule(String udp) {
		if (udp.equalsIgnoreCase("PROXY") || udp.equalsIgnoreCase("DIRECT")
				|| udp.equalsIgnoreCase("REJECT")) {

			Leaf rule = getLeaf(INI_RULE);
			if (rule != null) {
				Iterator<String> iterator = rule.list.iterator();
				while (iterator.hasNext()) {
					String value = iterator.next();
					if (value.startsWith("UDP") || value.startsWith("udp")) {
						iterator.remove();
					}
				}
				rule.list.add("UDP" + "," + udp);
			} else {
				rule = new Leaf(INI_RULE);
				rule.list.add("UDP" + "," + udp);
				addLeafs(INI_RULE, rule);
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		// Sections are written in a fixed order regardless of insertion order, and keys other than
		// the five header constants are never printed. Each Leaf's text already ends with a
		// newline.
		StringBuffer buffer = new StringBuffer();
		Leaf leaf = leafs.get(INI_GENERAL);
		if (leaf != null) {
			buffer.append(leaf.toString());
		}
		leaf = leafs.get(INI_PROXY);
		if (leaf != null) {
			buffer.append(leaf.toString());
		}
		leaf = leafs.get(INI_PROXY_GROUP);
		if (leaf != null) {
			buffer.append(leaf.toString());
		}
		leaf = leafs.get(INI_RULE);
		if (leaf != null) {
			buffer.append(leaf.toString());
		}

		leaf = leafs.get(INI_URL_REWRITE);
		if (leaf != null) {
			buffer.append(leaf.toString());
		}
		return buffer.toString();
	}

	public IneRule() {
		super();
		// The map starts empty, so getLeaf returns null until a parser or setter adds a section.
		leafs = new HashMap<String, Leaf>();
	}

}
