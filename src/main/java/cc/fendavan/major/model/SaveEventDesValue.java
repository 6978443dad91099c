/*
 * Serializable bean of eleven independent values, ten stored as strings and vpn as an int, each
 * with its own getter and setter and no checks or derived values.
 */
package cc.fendavan.major.model;

import java.io.Serializable;

public class SaveEventDesValue implements Serializable {
    private String telephony;
    /**
     * SpeedTest and Size start with a capital letter, so their setters assign without this; the
     * getters getSpeedTest and getSize still give bean property names speedTest and size.
     */
    private String SpeedTest;
    /**
     * Times are strings as well, and this class imposes no format on them.
     */
    private String startTime;
    private String speedTime;
    private String finshDateTest;
    private String downloadUrl;
    /**
     * vpn is the only non-string field and reads 0 until it is set.
     */
    private int vpn;
    private String mac;
    /**
     * Longitude and latitude are kept as text, so no range check or number parsing happens here.
     */
    private String longitude;
    private String latitude;
    private String Size;

    public String getTelephony() {
        return telephony;
    }

    public void setTelephony(String telephony) {
        this.telephony = telephony;
    }

    public String getSpeedTest() {
        return SpeedTest;
    }

    public void setSpeedTest(String speedTest) {
        SpeedTest = speedTest;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getFinshDateTest() {
        return finshDateTest;
    }

    public void setFinshDateTest(String finshDateTest) {
        this.finshDateTest = finshDateTest;
    }

    public int getVpn() {
        return vpn;
    }

    public void setVpn(int vpn) {
        this.vpn = vpn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSpeedTime() {
        return speedTime;
    }

    public void setSpeedTime(String speedTime) {
        this.speedTime = speedTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


}
