/*
 * Holds four int switches, each starting at 1, so an instance built without explicit values
 * reports 1 for every switch. Setters accept any int with no range check, so values other than 0
 * and 1 pass through unchanged.
 */
package com.evtatix.inesdk.sdkEntity;

public class ModuleFields {
	private int ineWsLock=1;
	private int ineRuleReject=1;
	private int ineRuleDirect=1;
	private int ineRuleProxy=1;


	public int getIneRuleDirect() {
		return ineRuleDirect;
	}
	public int getIneRuleProxy() {
		return ineRuleProxy;
	}
	public int getIneRuleReject() {
		return ineRuleReject;
	}
	public int getIneWsLock() {
		return ineWsLock;
	}
	public void setIneRuleDirect(int ineRuleDirect) {
		this.ineRuleDirect = ineRuleDirect;
	}
	public void setIneRuleProxy(int ineRuleProxy) {
		this.ineRuleProxy = ineRuleProxy;
	}
	public void setIneRuleReject(int ineRuleReject) {
		this.ineRuleReject = ineRuleReject;
	}
	public void setIneWsLock(int ineWsLock) {
		this.ineWsLock = ineWsLock;
	}
}
