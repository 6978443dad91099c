/*
 * Holds one ping result whose task type, domain and int consum are all set by the constructor;
 * there are no setters, so an instance keeps its values after creation.
 */
package com.net.test.entity;

public class PingResult {

	private String taskType;

	private String domain;

	private int consum;

	public PingResult(String taskType, String domain, int consum) {
		super();
		this.taskType = taskType;
		this.domain = domain;
		this.consum = consum;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getDomain() {
		return domain;
	}

	public int getConsum() {
		return consum;
	}

	@Override
	public String toString() {
		return "PingResult{" +
				"taskType='" + taskType + '\'' +
				", domain='" + domain + '\'' +
				", consum=" + consum +
				'}';
	}
}
