/*
 * Holds one section of the configuration: key/value entries for sections such as [General],
 * ordered rule or rewrite lines, and the FINAL rule. The DNS getters read entries, take the first
 * comma-separated token and fall back to fixed defaults. toString writes the section back in the
 * layout IniParser reads.
 */
package cc.fendavan.major.ineParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniSection {
	public String name;
	public static final String DNS_SERVER = "dns-server"; 
	public static final String DNS_OVER_TCP = "dns-over-tcp";
	public static final String DNS_TYPE = "dns-type";
	public static final String BYPASS_TUN = "bypass-tun";
	
	public static final String PROXY = "PROXY"; 
	public static final String DIRECT = "DIRECT";
	public static final String REJECT = "REJECT"; 
	public static final String DOMAIN = "DOMAIN";
	public static final String DOMAIN_SUFFIX = "DOMAIN-SUFFIX";
	public static final String DOMAIN_KEYWORD = "DOMAIN-KEYWORD";
	public static final String IP_CIDR = "IP-CIDR";
	public static final String GEOIP = "GEOIP";
	public static final String FINAL = "FINAL";

	/**
	 * Filled for sections other than [Rule]. A [URL Rewrite] section can also gain entries, but
	 * toString does not write them.
	 */
	public Map<String,String> entries = new HashMap<String, String>();
	
	//rule / rewrite lines
	public List<String> lines = new ArrayList<String>();
	
	/**
	 * Kept apart from lines, so toString writes the FINAL rule after all other rules.
	 */
	public String finalRule = null;
	public IniSection(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the first configured dns-server value, or 8.8.8.8 if none is set.
	 * @return
	 */
	public String getDnsServer()
	{
		String value = "8.8.8.8";
		if(entries != null && entries.size()>0)
		{
			value = entries.get(DNS_SERVER);
			if(value == null)
				return "8.8.8.8";

			value = value.trim();
			if(value.contains(","))
			{
				String[] strArr = value.split(",");
				value = strArr[0].trim();
			}
			
			return value;
		}
		
		return value;
	}
	
	/**
	 * Whether dns-over-tcp is enabled; defaults to true.
	 * @return
	 */
	public boolean isDnsOverTcp()
	{
		String value = "true";
		if(entries != null && entries.size()>0)
		{
			value = entries.get(DNS_OVER_TCP);
			if(value == null)
				return true;

			value = value.trim();
			if(value.contains(","))
			{
				String[] strArr = value.split(",");
				value = strArr[0].trim();
			}
			// Only the word true, in any case, enables it; "yes" or "1" gives false, while a
			// missing key gives true.
			if(value.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
		
		return true;

	}
	
	public String getDnsType()
	{
		String value = "normaldns";
		if(entries != null && entries.size()>0)
		{
			value = entries.get(DNS_TYPE);
			if(value == null)
				return "normaldns";

			value = value.trim();
			if(value.contains(","))
			{
				String[] strArr = value.split(",");
				value = strArr[0].trim();
			}
			// The value is normalised to one of three lower-case names; for example, "SystemDNS"
			// becomes "systemdns". Anything unrecognised falls back to normaldns.
			if(value.equalsIgnoreCase("normaldns"))
			{
		        return "normaldns";
			}
			else if(value.equalsIgnoreCase("systemdns"))
			{
		        return "systemdns";
			}
			else if(value.equalsIgnoreCase("chinanetdns"))
			{
		        return "chinanetdns";
			}
			else
			{
		        return "normaldns";			
			}
		}
		
		return "normaldns";

	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		// Every section starts with its header line, and each line written ends in a newline, with
		// no blank line between sections.
		sb.append(name).append("\n");
		
		if(name.equals(IniFile.INI_RULE) || name.equals(IniFile.INI_URL_REWRITE))
		{
			if(lines != null && lines.size()>0)
			{
				for(String line:lines)
				{
					sb.append(line).append("\n");
				}
			}
			// A finalRule that does not begin with FINAL is skipped.
			if(finalRule != null && finalRule.startsWith("FINAL"))
			{
				sb.append(finalRule).append("\n");
			}
		}
		else
		{
			if(entries != null && entries.size()>0)
			{
				// HashMap iteration order is unspecified, so entries may come out in a different
				// order from the source text.
				for(String key:entries.keySet())
				{
					sb.append(key).append(" = ").append(entries.get(key)).append("\n");
				}
			}
		}
		
		return sb.toString();
		
	}
}
