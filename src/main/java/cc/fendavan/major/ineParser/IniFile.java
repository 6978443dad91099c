/*
 * Holds a parsed configuration as sections keyed by their full bracketed header, such as "[Rule]".
 * setFinal keeps the single FINAL policy of the rule section and creates that section when it is
 * absent. toString writes the five known sections back out in a fixed order.
 */
package cc.fendavan.major.ineParser;

import java.util.HashMap;
import java.util.Map;

public class IniFile {
	public static String INI_GENERAL = "[General]";
	public static String INI_PROXY = "[Proxy]";
	public static String INI_PROXY_GROUP = "[Proxy Group]";
	public static String INI_RULE = "[Rule]";
	public static String INI_URL_REWRITE = "[URL Rewrite]";
	
	Map<String,IniSection> leafs = new HashMap<String, IniSection>();
	
	public IniFile()
	{
		
	}
	
	/**
	 * A later section with the same header replaces the earlier one.
	 */
	public void addLeafs(String leafName,IniSection selection)
	{
		leafs.put(leafName, selection);
	}
	
	public IniSection getLeaf(String leafName)
	{
		if(leafs == null || leafs.size() <=0)
			return null;
		
		return leafs.get(leafName);
	}
	
	/**
	 * True only when a rule section exists and holds a FINAL line.
	 */
	public boolean isExistFinal()
	{
		IniSection ruleSec = leafs.get(INI_RULE);
		if(ruleSec != null && ruleSec.finalRule != null)
			return true;
		return false;
	}

	public boolean setFinal(String value)
	{
		// Only the exact upper-case PROXY, DIRECT or REJECT is accepted; anything else returns
		// false and changes nothing. A null value throws.
		if( !(value.equals(IniSection.PROXY)
			|| value.equals(IniSection.DIRECT)
			|| value.equals(IniSection.REJECT)) )
			return false;

		IniSection ruleSec = getLeaf(IniFile.INI_RULE);
		if(ruleSec != null)
		{
			// Any FINAL line stored among the ordinary rules is dropped, so the policy appears
			// only once, through finalRule. For example, setFinal("DIRECT") leaves finalRule as
			// "FINAL,DIRECT".
			ruleSec.lines.remove("FINAL,PROXY");
			ruleSec.lines.remove("FINAL,DIRECT");
			ruleSec.lines.remove("FINAL,REJECT");
			ruleSec.finalRule = "FINAL,"+value;
		}
		else
		{

			IniSection section = new IniSection(INI_RULE);
			section.finalRule = "FINAL,"+value;
			addLeafs(INI_RULE, section);
		}
		return true;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		IniSection section;

		// Sections are written as General, Proxy, Proxy Group, Rule, URL Rewrite, whatever order
		// they were added in. Any other key in leafs is not written.
		section = leafs.get(INI_GENERAL);
		if(section != null)
		{
			sb.append(section.toString());
		}
		section = leafs.get(INI_PROXY);
		if(section != null)
		{
			sb.append(section.toString());
		}		
		section = leafs.get(INI_PROXY_GROUP);
		if(section != null)
		{
			sb.append(section.toString());
		}	
		section = leafs.get(INI_RULE);
		if(section != null)
		{
			sb.append(section.toString());
		}
		section = leafs.get(INI_URL_REWRITE);
		if(section != null)
		{
			sb.append(section.toString());
		}
		return sb.toString();
	}

}
