/*
 * Holds one name-lookup result. The domain, local address, DNS server and resolved address are
 * fixed by the constructor, while the task type and consum are filled in afterwards through
 * setters.
 */
package com.net.test.entity;

public class NsLookUpResult {

	private String taskType;

	private String domain;

	private String local_ip;

	private String dns;

	private String ip;

	private long consum;

	/**
	 * Leaves taskType null and consum at 0 until setTaskType and setConsum are called, and no
	 * argument is checked, so nulls pass straight through.
	 */
	public NsLookUpResult(String domain, String local_ip, String dns, String ip) {
		super();
		this.domain = domain;

		this.local_ip = local_ip;
		this.dns = dns;
		this.ip = ip;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setConsum(long consum) {
		this.consum = consum;
	}

	public String getDomain() {
		return domain;
	}

	public String getLocalIp() {
		return local_ip;
	}

	public String getDns() {
		return dns;
	}

	public String getIp() {
		return ip;
	}

	public long getConsum() {
		return consum;
	}

	@Override
	public String toString() {
		return "NsLookUpResult{" +
				"taskType='" + taskType + '\'' +
				", domain='" + domain + '\'' +
				", local_ip='" + local_ip + '\'' +
				", dns='" + dns + '\'' +
				", ip='" + ip + '\'' +
				", consum=" + consum +
				'}';
	}
}
