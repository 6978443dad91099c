/*
 * Pairs an int status with a ModuleFields object; fields stays null until setFields is called.
 */
package com.evtatix.inesdk.sdkEntity;

public class ModuleControleData {
	private int status;
	private ModuleFields fields;
	public ModuleFields getFields() {
		return fields;
	}
	public int getStatus() {
		return status;
	}
	public void setFields(ModuleFields fields) {
		this.fields = fields;
	}
	public void setStatus(int i) {
		status = i;
	}
}
