/*
 * Turns configuration text into an IniFile line by line, tracking the current section. Only the
 * five headers IniFile names open a section. In [Rule], only recognised three-field rules and the
 * first FINAL line are kept; in [URL Rewrite], lines are kept as written; elsewhere, key = value
 * pairs fill the section's entries. Null or empty text, or any exception while reading, yields
 * null.
 */
package cc.fendavan.major.ineParser;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniParser {
	private static String TAG = "IniUtil";
	public static IniFile iniResolver(String iniText)
	{
		if(iniText == null || iniText.length()<= 0)
			return null;
		try
		{
			StringReader reader = new StringReader(iniText);
			BufferedReader br = new BufferedReader(reader);
			
			String line = null;
			IniFile ini = new IniFile();
			
			IniSection section = null;
			
			Pattern p = Pattern.compile("^\\[.*\\]$");
			Matcher m = null;
			
			boolean canAddFinal = true;
			while((line = br.readLine())!=null)
			{
				m = p.matcher(line.trim());
				// Headers are matched on the trimmed line and compared case-sensitively. An
				// unrecognised header leaves section unchanged, so the lines under it go into the
				// preceding known section.
				if(m.find())
				{
					String leafName = m.group();
					if(leafName.equals(IniFile.INI_GENERAL)
							|| leafName.equals(IniFile.INI_PROXY)
							|| leafName.equals(IniFile.INI_PROXY_GROUP)
							|| leafName.equals(IniFile.INI_RULE)
							|| leafName.equals(IniFile.INI_URL_REWRITE))
					{
						// A repeated header starts a fresh section that replaces the earlier one
						// in the file.
						section = new IniSection(leafName);
						ini.addLeafs(leafName,section);
					}
				}
				else
				{
					// Lines before the first known header are skipped.
					if(section == null)
						continue;
					
					line = line.trim();
					
					if(line.startsWith("#")||line.length()<=0)
						continue;

					if(IniFile.INI_URL_REWRITE.equals(section.getName()))
					{
						// A rewrite line also reaches the else branch below, so a line containing
						// '=' lands in entries as well.
						section.lines.add(line);
					}

					if(IniFile.INI_RULE.equals(section.getName()))
					{
						String[] strArr = line.split(",");
						// Exactly three comma-separated parts are required.
						// "DOMAIN-SUFFIX,example.com,PROXY" is kept as the trimmed line, but an
						// extra option field makes four parts and the line is dropped.
						if(strArr != null && strArr.length == 3)
						{
							if(	(strArr[0].trim().equals("DOMAIN")
								|| strArr[0].trim().equals("DOMAIN-SUFFIX")
								|| strArr[0].trim().equals("DOMAIN-KEYWORD")
								|| strArr[0].trim().equals("GEOIP")
								|| strArr[0].trim().equals("IP-CIDR"))
								&&
								(strArr[2].trim().equals("PROXY")
								|| strArr[2].trim().equals("DIRECT")
								|| strArr[2].trim().equals("REJECT")))
							{
								section.lines.add(line);
							}
						}else if(strArr != null && strArr.length == 2)
						{
							// canAddFinal covers the whole text, so only the first valid FINAL
							// line in any rule section is kept.
							if(  canAddFinal && strArr[0].trim().equals("FINAL")
									&&
									(strArr[1].trim().equals("PROXY")
									|| strArr[1].trim().equals("DIRECT")
									|| strArr[1].trim().equals("REJECT")))
							{
								section.finalRule = line;
								canAddFinal = false;
							}
						}
					}
					else
					{
						if(line.contains("="))
						{
							// A limit of 2 splits on the first '=' only: "a = b=c" gives key "a"
							// and value "b=c". A repeated key overwrites the earlier value.
							String[] tmpArr = line.split("=", 2);
							section.entries.put(tmpArr[0].trim(), tmpArr[1].trim());
						}
					}
				}
			}
			br.close();
			return ini;
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
