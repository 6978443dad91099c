/*
 * Carries the measurements of one video playback test as a mutable bean with a no-argument
 * constructor: each field starts at zero or null and is filled by its own setter, and nothing in
 * the class derives one value from another. Timing delays are longs, speeds are doubles, and the
 * video size and stall figures are strings. toString lists every field as a bare number or quoted
 * string, without units.
 */
package com.net.test.entity;

public class VideoTestResult {

    private String taskType;
    private String url;
    /**
     * Start and end times are strings holding whatever the caller passed; no duration is computed
     * from them.
     */
    private String startTime;
    private String endTime;
    /**
     * Six delay figures kept as independent longs; unlike the speed-test result, toString prints
     * them as bare numbers with no unit.
     */
    private long dnsDelay;
    private long connectDelay;
    private long sendRequestDelay;
    private long receiveResponseDelay;
    private long firstPackageDelay;
    /**
     * loadingDelay sits alongside the five request delays, and the class does not check it against
     * their sum.
     */
    private long loadingDelay;
    /**
     * videoSize is a String while downloadSize is a double, so comparing the two needs videoSize
     * parsed first.
     */
    private String videoSize;
    private double downloadSize;
    /**
     * speedHightPeak, speedlowPeak and speedMean are separate from downloadSpeedHight,
     * downloadSpeedLow and downloadSpeed below; setting one group leaves the other at 0.0.
     */
    private double speedHightPeak;
    private double speedlowPeak;
    private double speedMean;

    /**
     * Both values are strings, so a count such as 3 goes in as "3" and comes back unparsed; until
     * set they stay null and print as 'null'.
     */
    private String catonNumber;
    private String catonTime;

    /**
     * Stored independently of the peak and mean fields above; no method here keeps the high value
     * at or above the low one.
     */
    private double downloadSpeedHight;
    private double downloadSpeedLow;

    private double downloadSpeed;

    public double getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(double downloadSize) {
        this.downloadSize = downloadSize;
    }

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

    public long getLoadingDelay() {
        return loadingDelay;
    }

    /**
     * Accepts any long, zero or negative included, without checking it.
     */
    public void setLoadingDelay(long loadingDelay) {
        this.loadingDelay = loadingDelay;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public double getSpeedHightPeak() {
        return speedHightPeak;
    }

    public void setSpeedHightPeak(double speedHightPeak) {
        this.speedHightPeak = speedHightPeak;
    }

    public double getSpeedlowPeak() {
        return speedlowPeak;
    }

    public void setSpeedlowPeak(double speedlowPeak) {
        this.speedlowPeak = speedlowPeak;
    }

    public double getSpeedMean() {
        return speedMean;
    }

    public void setSpeedMean(double speedMean) {
        this.speedMean = speedMean;
    }

    public String getCatonNumber() {
        return catonNumber;
    }

    public void setCatonNumber(String catonNumber) {
        this.catonNumber = catonNumber;
    }

    public String getCatonTime() {
        return catonTime;
    }

    public void setCatonTime(String catonTime) {
        this.catonTime = catonTime;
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

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * Uses string concatenation, so unset strings print as 'null' and unset numbers as 0 or 0.0,
     * for example catonNumber='null', speedMean=0.0.
     */
    @Override
    public String toString() {
        return "VideoTestResult{" +
                "taskType='" + taskType + '\'' +
                ", url='" + url + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", dnsDelay=" + dnsDelay +
                ", connectDelay=" + connectDelay +
                ", sendRequestDelay=" + sendRequestDelay +
                ", receiveResponseDelay=" + receiveResponseDelay +
                ", firstPackageDelay=" + firstPackageDelay +
                ", loadingDelay=" + loadingDelay +
                ", videoSize='" + videoSize + '\'' +
                ", downloadSize=" + downloadSize +
                ", speedHightPeak=" + speedHightPeak +
                ", speedlowPeak=" + speedlowPeak +
                ", speedMean=" + speedMean +
                ", catonNumber='" + catonNumber + '\'' +
                ", catonTime='" + catonTime + '\'' +
                ", downloadSpeedHight=" + downloadSpeedHight +
                ", downloadSpeedLow=" + downloadSpeedLow +
                ", downloadSpeed=" + downloadSpeed +
                '}';
    }
}
