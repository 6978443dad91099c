/*
 * Carries the measurements of one download speed test as a mutable bean: every field starts at
 * zero or null and is filled one setter at a time, with no constructor arguments and no checks
 * linking related values. toString prints the figures with unit labels, ms for the delays, KB for
 * the sizes, KB/s for the speeds and s for the total time.
 */
package com.net.test.entity;

public class SpeedTestResult {

    private String taskType;
    /**
     * The five delays are independent longs; nothing here requires them to add up or stay in
     * order, and toString reports each one in ms.
     */
    private long dnsDelay;
    private long connectDelay;
    private long sendRequestDelay;
    private long firstPackageDelay;
    private long receiveResponseDelay;

    /**
     * downloadSize and the three speeds are doubles, printed as KB and KB/s; no method compares
     * downloadSpeedHight with downloadSpeedLow or either with downloadSpeed.
     */
    private String downloadUrl;
    private double downloadSize;
    private double downloadSpeed;
    private double downloadSpeedHight;
    private double downloadSpeedLow;

    /**
     * Start and end times are plain strings in whatever format the caller supplies; no duration is
     * derived from them, so totalTime must be set on its own.
     */
    private String startTime;
    private String endTime;

    /**
     * fileSize is a long while downloadSize is a double, and toString labels both KB; they are
     * stored apart, so they can hold different values.
     */
    private long fileSize;
    private float totalTime;

    /**
     * The explicit null start means toString prints exception='null' until a caller stores a
     * message text through setException.
     */
    private String exception = null;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public long getDnsDelay() {
        return dnsDelay;
    }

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

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public double getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(double downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public double getDownloadSpeedHight() {
        return downloadSpeedHight;
    }

    public void setDownloadSpeedHight(double downloadSpeedHight) {
        this.downloadSpeedHight = downloadSpeedHight;
    }

    public double getDownloadSpeedLow() {
        return downloadSpeedLow;
    }

    public void setDownloadSpeedLow(double downloadSpeedLow) {
        this.downloadSpeedLow = downloadSpeedLow;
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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * Builds the text by string concatenation, so a null string field appears as 'null'; for
     * example downloadSpeed 512.5 prints as downloadSpeed=512.5 KB/s.
     */
    @Override
    public String toString() {
        return "SpeedTestResult{" +
                "dnsDelay=" + dnsDelay + " ms" +
                ", connectDelay=" + connectDelay + " ms" +
                ", sendRequestDelay=" + sendRequestDelay + " ms" +
                ", firstPackageDelay=" + firstPackageDelay + " ms" +
                ", receiveResponseDelay=" + receiveResponseDelay + " ms" +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadSize=" + downloadSize + " KB" +
                ", downloadSpeed=" + downloadSpeed + " KB/s" +
                ", downloadSpeedHight=" + downloadSpeedHight + " KB/s" +
                ", downloadSpeedLow=" + downloadSpeedLow + " KB/s" +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", fileSize=" + fileSize + " KB" +
                ", totleTime=" + totalTime + " s" +
                ", exception='" + exception + '\'' +
                '}';
    }
}
