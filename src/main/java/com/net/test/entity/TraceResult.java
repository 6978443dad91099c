/*
 * Holds one route-trace result as three strings set only by the constructor, with the whole trace
 * kept in traceRoute as a single string rather than as separate entries.
 */
package com.net.test.entity;

public class TraceResult {

	private String taskType;

	private String domain;

	private String traceRoute;

	public TraceResult(String taskType, String domain, String traceRoute) {
		super();
		this.taskType = taskType;
		this.domain = domain;
		this.traceRoute = traceRoute;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getDomain() {
		return domain;
	}

	public String getTraceRoute() {
		return traceRoute;
	}

	@Override
	public String toString() {
		return "TraceResult{" +
				"taskType='" + taskType + '\'' +
				", domain='" + domain + '\'' +
				", traceRoute='" + traceRoute + '\'' +
				'}';
	}
}
