/*
 * Holds the settings for one connection as a plain mutable bean: credential strings, the target ip
 * and port, flow counters, DNS and transport switches, smart-mode settings and a list of Line
 * entries. Every accessor reads or writes its field directly with no checks. Strings stay null,
 * the port stays 0 and the list stays null until a caller sets them. Five fields carry
 * initializers: dnsType, dnsOverTcp, udpOverTcp, isSmart and smartTime.
 */
package com.evtatix.inesdk.sdkEntity;

import java.util.List;

/** 
 * IP:port相关信息 
 */ 
public class ConnectParam { 
	private    String authKey; 
	private    String baseTimeStamp; 
	private    String appTag; 

	private    String token; 
	private    String ip; 
	private    int port; 
	private    String areas; 
	private    String cpOrderNo; 
	private    String freeFlowFlag; //免流标识位 

	/**
	 * The limit and the current value are longs, so counts above Integer.MAX_VALUE do not
	 * overflow.
	 */
	private    long flowLimit; //流量总限制 
	private    long flowCurrent; 

	/**
	 * Defaults to the string "systemdns"; setDnsType replaces it without checking it against any
	 * known set of values.
	 */
	private    String dnsType="systemdns"; //dns 解析策略 
	private    boolean dnsOverTcp=false; 
	private    boolean udpOverTcp=false; 

	/**
	 * Smart mode starts enabled with smartTime 600. The field name isSmart gives the accessor pair
	 * isSmart()/setSmart(), so JavaBeans-based mappers see the property as "smart", not "isSmart".
	 */
	private    boolean isSmart = true; 
	private    int smartTime = 600; 
	private    String dns; 
     
	/**
	 * setLines keeps the caller's list reference rather than a copy, so later changes to that list
	 * show through getLines.
	 */
	private List<Line> lines;

	public String getAppTag() { 
		return appTag; 
	} 

	public String getAreas() { 
		return areas; 
	} 

	public String getAuthKey() { 
		return authKey; 
	} 

	public String getBaseTimeStamp() { 
		return baseTimeStamp; 
	} 

	public String getCpOrderNo() { 
		return cpOrderNo; 
	} 
     
	public String getDns() { 
		return dns; 
	} 

	public String getDnsType() { 
		return dnsType; 
	} 

	public String getFreeFlowFlag() { 
		return freeFlowFlag; 
	} 

	public String getIp() { 
		return ip; 
	} 
       
	
	public int getPort() { 
		return port; 
	} 

	public int getSmartTime() { 
		return smartTime; 
	} 

	public  String getToken() { 
		return token; 
	} 

    
	public  boolean isDnsOverTcp() { 
		return dnsOverTcp; 
	} 

	public  boolean isSmart() { 
		return isSmart; 
	} 

	public  boolean isUdpOverTcp() { 
         return udpOverTcp; 
	} 
     
	public void setAppTag( String appTag) { 
         this.appTag = appTag; 
	} 

	public  void setAreas( String areas) { 
         this.areas = areas; 
	} 

	public void setAuthKey( String authKey) { 
         this.authKey = authKey; 
	} 

	public void setBaseTimeStamp( String baseTimeStamp) { 
         this.baseTimeStamp = baseTimeStamp; 
	} 

	public void setCpOrderNo( String cpOrderNo) { 
         this.cpOrderNo = cpOrderNo; 
	} 
    
	public void setDns( String dns) { 
         this.dns = dns; 
	} 

	public void setDnsOverTcp(boolean dnsOverTcp) { 
         this.dnsOverTcp = dnsOverTcp; 
	} 

	public void setDnsType( String dnsType) { 
         this.dnsType = dnsType; 
	} 

	public void setFlowCurrent(long flowCurrent) { 
         this.flowCurrent = flowCurrent; 
	} 

	public void setFlowLimit(long flowLimit) { 
         this.flowLimit = flowLimit; 
	} 

	public void setFreeFlowFlag( String freeFlowFlag) { 
         this.freeFlowFlag = freeFlowFlag; 
	} 

	public void setIp( String ip) { 
         this.ip = ip; 
	} 

	public void setPort(int port) { 
         this.port = port; 
	} 

	public void setSmart(boolean isSmart) { 
         this.isSmart = isSmart; 
	} 

	public void setSmartTime(int smartTime) { 
         this.smartTime = smartTime; 
	} 
     
	public void setToken( String token) { 
         this.token = token; 
	} 

	public void setUdpOverTcp(boolean udpOverTcp) { 
         this.udpOverTcp = udpOverTcp; 
	}


	public  List<Line> getLines() {
		return lines;
	}


	public  void setLines(List<Line> lines) {
		this.lines = lines;
	}
	
	
}
