/*
 * Carries the timings of one web page load test as a mutable bean: a task type, the URL, start and
 * end times as strings, and seven delays as longs, each set by its own setter. Nothing here is
 * derived or validated, and toString lists every field without units.
 */
package com.net.test.entity;

public class WebPageTestResult {

    private String taskType;
    private String url;
    /**
     * Times are stored exactly as given; the class neither parses them nor computes a duration
     * from them.
     */
    private String startTime;
    private String endTime;
    /**
     * The five request-stage delays and the two page delays are independent; pageOpenDelay and
     * firstScreenDelay are not checked against firstPackageDelay or against each other.
     */
    private long dnsDelay;
    private long connectDelay;
    private long sendRequestDelay;
    private long receiveResponseDelay;
    private long firstPackageDelay;
    private long pageOpenDelay;
    private long firstScreenDelay;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getDnsDelay() {
        return dnsDelay;
    }

    /**
     * dnsDelay is the first of the request-stage delays; like the other setters, this one stores
     * the value without comparing it to the later stages.
     */
    public void setDnsDelay(long dnsDelay) {
        this.dnsDelay = dnsDelay;
    }

    public long getConnectDelay() {
        return connectDelay;
    }

    public void setConnectDelay(long connectDelay) {
        this.connectDelay = connectDelay;
    }

    public long getSendRequestDelay() {
        return sendRequestDelay;
    }

    public void setSendRequestDelay(long sendRequestDelay) {
        this.sendRequestDelay = sendRequestDelay;
    }

    public long getReceiveResponseDelay() {
        return receiveResponseDelay;
    }

    public void setReceiveResponseDelay(long receiveResponseDelay) {
        this.receiveResponseDelay = receiveResponseDelay;
    }

    public long getFirstPackageDelay() {
        return firstPackageDelay;
    }

    public void setFirstPackageDelay(long firstPackageDelay) {
        this.firstPackageDelay = firstPackageDelay;
    }

    public long getPageOpenDelay() {
        return pageOpenDelay;
    }

    /**
     * Accepts any long, zero or negative included, with no check against the other delays.
     */
    public void setPageOpenDelay(long pageOpenDelay) {
        this.pageOpenDelay = pageOpenDelay;
    }

    public long getFirstScreenDelay() {
        return firstScreenDelay;
    }

    public void setFirstScreenDelay(long firstScreenDelay) {
        this.firstScreenDelay = firstScreenDelay;
    }

    /**
     * Concatenates every field, so a test whose URL was never set prints url='null' and unset
     * delays print as 0.
     */
    @Override
    public String toString() {
        return "WebPageTestResult{" +
                "taskType='" + taskType + '\'' +
                ", url='" + url + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", dnsDelay=" + dnsDelay +
                ", connectDelay=" + connectDelay +
                ", sendRequestDelay=" + sendRequestDelay +
                ", receiveResponseDelay=" + receiveResponseDelay +
                ", firstPackageDelay=" + firstPackageDelay +
                ", pageOpenDelay=" + pageOpenDelay +
                ", firstScreenDelay=" + firstScreenDelay +
                '}';
    }
}
