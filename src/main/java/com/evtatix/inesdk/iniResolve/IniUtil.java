/*
 * Turns rule text into IneRule objects and back into text, and reads or writes that text from app
 * assets and files. matchRule strictly parses the [Proxy], [Proxy Group] and [Rule] sections,
 * checking group members and FINAL targets against sections read earlier. iniResolver parses all
 * five known sections more loosely. createProxyGroupRuleFile starts from matchRule's result and
 * replaces its proxy sections with one generated entry per Line. ruleMapToFile builds [Rule] text
 * from a host-to-policy map, and saveRule writes any resulting string to disk.
 */
package com.evtatix.inesdk.iniResolve;

import android.content.Context;
import android.content.res.AssetManager;

import com.evtatix.inesdk.support.Logger;
import com.evtatix.inesdk.sdkEntity.Line;
import com.evtatix.inesdk.sdkEntity.ModuleFields;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniUtil {

	/**
	 * Matches a dotted IPv4 address whose four parts each lie in 0-255. Because ruleMapToFile uses
	 * it with matches(), the whole key must be an address.
	 */
	static String IP_REG = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";

	private static String tag = "IniUtil";

	public static IneRule createProxyGroupRuleFile(String ruleDat,
			List<Line> lines, String encryptKey, String encryptType) {
		// When the text has no [Rule] section as its last section, or fails to parse, a fresh
		// object is used instead, holding only a [Rule] section with FINAL,PROXY.
		IneRule ineRule = matchRule(ruleDat);
		if (ineRule == null) {
			Logger.error(tag, "-----规则文件空了------");
			ineRule = new IneRule();
			Leaf rule = new Leaf(IneRule.INI_RULE);
			ineRule.addLeafs(IneRule.INI_RULE, rule);

			rule.finalRule = "FINAL"+","+"PROXY";
		}
		if (lines != null && lines.size() > 0) {
			// New [Proxy] and [Proxy Group] leaves replace whatever matchRule parsed under those
			// headers, so only the generated proxies remain.
			Leaf proxy = new Leaf(IneRule.INI_PROXY);
			ineRule.addLeafs(IneRule.INI_PROXY, proxy);

			Leaf proxygroup = new Leaf(IneRule.INI_PROXY_GROUP);
			ineRule.addLeafs(IneRule.INI_PROXY_GROUP, proxygroup);
			String select = "select,";
			// Proxies are keyed "1" to n in list order. With two lines, the group value grows to
			// "select,1,2," and the trailing comma is cut below.
			for (int i = 1; i <= lines.size(); i++) {
				proxy.map.put(
						i + "",
						"ine," + lines.get(i - 1).getHost() + ","
								+ lines.get(i - 1).getPort() + "," + encryptKey + ","
								+ encryptType);
				select = select + i + ",";
			}
			select = select.substring(0, select.length() - 1);
			// The group is always named "proxy" and lists every generated key.
			proxygroup.map.put("proxy", select);
		}
		return ineRule;
	}

	/**
	 * Reads the asset config.txt line by line, rejoining lines with "\n" so the result ends with
	 * one. Any failure is logged and gives null.
	 */
	public static String getAssets(Context context){
		AssetManager am=context.getAssets();
		StringBuffer sb=new StringBuffer();
		try {
			InputStream is=am.open("config.txt");
			InputStreamReader isr=new InputStreamReader(is);
			BufferedReader br=new BufferedReader(isr);
			String line=null;
			while((line=br.readLine())!=null){
				sb.append(line).append("\n");
			}
		} catch (Exception e) {
			Logger.error(tag, "getAssets() exception !");
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}
	/**
	 * Returns null for null or empty input and for any exception while reading. Otherwise every
	 * recognised header found is present as a section, even if it has no lines.
	 */
	public static IneRule iniResolver(String ruleDat) {
		if (ruleDat == null || ruleDat.length() <= 0)
			return null;
		try {
			StringReader sr = new StringReader(ruleDat);
			BufferedReader bfr = new BufferedReader(sr);
			IneRule ine = new IneRule();
			Pattern pattern = Pattern.compile("^\\[.*\\]$");
			String line;
			Leaf sub = null;
			boolean flag = true;
			while ((line = bfr.readLine()) != null) {
				Matcher matcher = pattern.matcher(line.trim());
				// Only the five known headers start a new section. Other bracketed lines leave sub
				// unchanged, so the lines after them keep going to the previous section.
				if (matcher.find()) {
					String tag = matcher.group();
					if (tag.equals(IneRule.INI_GENERAL)
							|| tag.equals(IneRule.INI_PROXY)
							|| tag.equals(IneRule.INI_PROXY_GROUP)
							|| tag.equals(IneRule.INI_RULE)
							|| tag.equals(IneRule.INI_URL_REWRITE)) {
						sub = new Leaf(tag);
						ine.addLeafs(tag, sub);
					}
				} else {
					// Lines before the first known header are skipped.
					if (sub == null)
						continue;
					line = line.trim();
					// 如果是注释
					if (line.startsWith("#") || line.length() <= 0)
						continue;
					
					// [URL Rewrite] lines are kept verbatim, in file order.
					if(IneRule.INI_URL_REWRITE.equals(sub.getName())){
						sub.list.add(line);
					}
					
					if (IneRule.INI_RULE.equals(sub.getName())) {
						String values[] = line.split(",");
						// A three-field rule is kept only when its type is one of the five match
						// kinds and its policy is PROXY, DIRECT or REJECT, both compared ignoring
						// case. The middle field is not checked.
						if (values != null && values.length == 3) {
							// 验证数据合法性
							if ((values[0].trim().equalsIgnoreCase(Leaf.DOMAIN)
									||
									values[0].trim().equalsIgnoreCase(Leaf.SUFFIX)
									|| 
									values[0].trim().equalsIgnoreCase(Leaf.KEYWORD)
									||
									values[0].trim().equalsIgnoreCase(Leaf.GEOIP)
									||
									values[0].trim().equalsIgnoreCase(Leaf.IP)
									)
									&& 
									(values[2].trim().equalsIgnoreCase(Leaf.PROXY)
									|| 
									values[2].trim().equalsIgnoreCase(Leaf.DIRECT)
									|| 
									values[2].trim().equalsIgnoreCase(Leaf.REJECT)
									)) {
								// 将规则添加到sub的List
								sub.list.add(line);
							}
						} else if (values != null && values.length == 2) {
							// only the first valid FINAL line is taken
							if (flag && values[0].trim().equalsIgnoreCase(Leaf.FINAL)
									&& 
									(values[1].trim().equalsIgnoreCase(Leaf.PROXY)
									|| 
									values[1].trim().equalsIgnoreCase(Leaf.DIRECT)
									|| 
									values[1].trim().equalsIgnoreCase(Leaf.REJECT)
									)) {
								sub.finalRule = line;
								flag = false;
							}
						}
					} else {
						// 将[proxy],[proxy group],[rewrite]的信息，封装到Map
						if (line.contains("=")) {
							Logger.error(tag, "line ===" + line);
							String keyvalue[] = line.split("=", -1);
							sub.map.put(keyvalue[0].trim(), keyvalue[1].trim());
							Logger.error(tag, keyvalue[0].trim() + "===" + keyvalue[1].trim());
						}
					}
				}
			}
			bfr.close();
			return ine;
		} catch (Exception e) {
			Logger.info(tag, e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike iniResolver, this returns null unless [Rule] is the last recognised section opened,
	 * and also on any exception. Headers other than [Proxy], [Proxy Group] and [Rule] are ignored
	 * without closing the current section.
	 */
	public static IneRule matchRule(String ruleDat) {
		try {
			StringReader sr = new StringReader(ruleDat);
			BufferedReader bfr = new BufferedReader(sr);
			Pattern pattern = Pattern.compile("^\\[.*\\]$");
			IneRule ine = new IneRule();
			String line;
			Leaf sub = null;
			boolean flag = true;
			while ((line = bfr.readLine()) != null) {
				Matcher matcher = pattern.matcher(line.trim());
				if (matcher.find()) {
					String tag = matcher.group();
					if (IneRule.INI_PROXY.equals(tag)
							|| IneRule.INI_PROXY_GROUP.equals(tag)
							|| IneRule.INI_RULE.equals(tag)) {
						sub = new Leaf(tag);
						ine.addLeafs(tag, sub);
					}
				} else {
					if (sub != null && sub.getName().equals(IneRule.INI_PROXY)) {
						line = line.trim();
						// 如果是注释
						if (line.startsWith("#") || line.length() <= 0)
							continue;
						String keyvalue[] = line.split("=");
						// Lines that do not split into exactly one key and one value are dropped.
						if (keyvalue != null && keyvalue.length == 2) {
							sub.map.put(keyvalue[0].trim(), keyvalue[1].trim());
						}
					} else if (sub != null && sub.getName().equals(IneRule.INI_PROXY_GROUP)) {
						line = line.trim();
						// 如果是注释
						if (line.startsWith("#") || line.length() <= 0)
							continue;

						String keyvalue[] = line.split("=");
						if (keyvalue != null && keyvalue.length == 2) {
							// A group value must start with "select" and name at least one member.
							// Each member is kept only if [Proxy] already holds that key, so
							// [Proxy] must come before [Proxy Group] in the text.
							String gp[] = keyvalue[1].trim().split(",");
							if (gp != null && gp.length >= 2) {
								// 获得[proxy]的对象
								Leaf pro = ine.getLeaf(IneRule.INI_PROXY);
								if (gp[0].equalsIgnoreCase(Leaf.SELECT)
										&& pro != null && pro.map != null) {
									String selected = gp[0].trim() + ",";
									for (int i = 1; i < gp.length; i++) {
										String value = gp[i].trim();
										if (pro.map.containsKey(value)) {
											selected = selected + value + ",";
										}
									}
									// "select," is seven characters, so a length of at least eight
									// means at least one member survived. For example,
									// "select,1,9" with only proxy 1 defined yields "select,1,"
									// and then "select,1".
									if (selected.length() >= 8) {
										selected = selected.substring(0,
												selected.length() - 1);
										// [proxy group]封装到一个sub的Map中
										sub.map.put(keyvalue[0].trim(), selected);
									}
								}
							}
						}
					} else if (sub != null && sub.getName().equals(IneRule.INI_RULE)) {
						line = line.trim();
						// 如果是注释
						if (line.startsWith("#") || line.length() <= 0)
							continue;

						String values[] = line.split(",");
						if (values != null && values.length == 3) {
							// 验证数据合法性
							String tag = values[0].trim();
							// Only the match type is checked here; the policy field is not.
							if (tag.equalsIgnoreCase(Leaf.DOMAIN)
									|| tag.equalsIgnoreCase(Leaf.SUFFIX)
									|| tag.equalsIgnoreCase(Leaf.KEYWORD)
									|| tag.equalsIgnoreCase(Leaf.IP)
									|| tag.equalsIgnoreCase(Leaf.GEOIP)) {
								// 将规则添加到sub的List
								sub.list.add(line);
							}
						} else if (values != null && values.length == 2) {
							// Once a FINAL line has been accepted, flag is false and every later
							// two-field line, DNS ones included, is ignored.
							if (flag) {
								String tag = values[0].trim();
								if (tag.equalsIgnoreCase(Leaf.FINAL)) {
									String value = values[1].trim();
									// a FINAL target may be a proxy group name or a built-in policy
									Leaf group = ine.getLeaf(IneRule.INI_PROXY_GROUP);
									if ((group != null && group.map != null && group.map.containsKey(value))
											|| value.equalsIgnoreCase(Leaf.DIRECT)
											|| value.equalsIgnoreCase(Leaf.PROXY)
											|| value.equalsIgnoreCase(Leaf.REJECT)) {
										sub.finalRule = tag
												+ ","
												+ value;
										flag = false;
									}
								} else if (tag.equalsIgnoreCase(Leaf.DNS)) {
									String value = values[1].trim();
									if (value.equalsIgnoreCase(Leaf.DIRECT)
											|| value
													.equalsIgnoreCase(Leaf.PROXY)
											|| value
													.equalsIgnoreCase(Leaf.REJECT)) {
										// Several DNS entries may be kept here; calling
										// IneRule.setDNSRule replaces them all with one.
										sub.list.add(tag + "," + value);
									}
								}
							}
						}
					}
				}
			}
			bfr.close();
			// sub is the last section opened, so text ending in a [Proxy] or [Proxy Group] section
			// gives null even if it had a [Rule] section earlier.
			if (sub != null && sub.getName().equals(IneRule.INI_RULE)) {
				// 如果finalRule 没有值，就加一个默认的
				if (sub.finalRule == null) {
					Logger.error(tag, "添加默认设置：leaf.finalRule = FINAL,PROXY");
					sub.finalRule = "FINAL,PROXY";
				}
				return ine;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds [Rule] text from a map of host or address to policy, and returns null for a null or
	 * empty map. Values must be exactly PROXY, DIRECT or REJECT in upper case; other entries are
	 * skipped.
	 */
	public static String ruleMapToFile(Map<String, String> rulemap, ModuleFields moduleFields) {
		if (rulemap == null || rulemap.size() <= 0)
			return null;
		Leaf rule = new Leaf(IneRule.INI_RULE);
		for (String key : rulemap.keySet()) {
			String value = rulemap.get(key);
			if (value.equals(Leaf.PROXY) || value.equals(Leaf.DIRECT)
					|| value.equals(Leaf.REJECT)) {
				if (moduleFields.getIneRuleDirect() == 0
						&& value.equalsIgnoreCase(Leaf.DIRECT)) {
					continue;
				}

				if (moduleFields.getIneRuleProxy() == 0
						&& value.equalsIgnoreCase(Leaf.PROXY)) {
					continue;
				}

				if (moduleFields.getIneRuleReject() == 0
						&& value.equalsIgnoreCase(Leaf.REJECT)) {
					continue;
				}

				if (key.contains("/") && key.split("/")[0].matches(IP_REG)) {
					rule.list.add(Leaf.IP + "," + key
							+ "," + value);
				} else if (key.matches(IP_REG)) {
					rule.list.add(Leaf.IP + "," + key + "," + value);
				} else {
					// A key equal to FINAL, in any case, sets the final rule instead of adding an
					// entry. Every other key becomes a DOMAIN rule.
					if (key.equalsIgnoreCase(Leaf.FINAL)) {
						rule.finalRule = key + "," + value;
					} else {
						rule.list.add(Leaf.DOMAIN + "," + key + "," + value);
					}
				}
			}
		}
		// Leaf.toString prints the header, then the list entries, then the final rule. If nothing
		// matched, the result is just the header and a newline.
		return rule.toString();
	}

	/**
	 * path and filename are joined directly, so path needs its own trailing separator. Null or
	 * empty data writes nothing, and an existing file is overwritten.
	 */
	public static void saveRule(String ruledata, String path, String filename) {
		Logger.info(tag, "save path=" + path);
		if (ruledata == null || ruledata.length() <= 0) {
			return;
		}
		try {
			File outputFile = new File(path + filename);
			if (!outputFile.exists()) {
				outputFile.getParentFile().mkdir();
			}
			FileOutputStream out = new FileOutputStream(outputFile);
			// getBytes uses the platform default charset; write errors are printed, not thrown.
			out.write(ruledata.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
