/*
 * Serializable bean for one service entry: an int id, address, ip, url, speed and provider
 * strings, a port, and two boolean flags, all read and written through accessors with no
 * validation.
 */
package cc.fendavan.major.model;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class ServiceValue implements Serializable {

    /**
     * Field names carry an s prefix, so the accessors read getsId, setsAddress and so on, and bean
     * property names follow that same form.
     */
    private int sId;
    private String sAddress;
    private String sIp;
    private String sUrl;
    private String sInternetSpeed;
    private boolean sIsFlag;
    /**
     * This flag is exposed as isFree and setFree, which makes the bean property free rather than
     * isFree.
     */
    private boolean isFree;
    private String sProvider;
    /**
     * sPort is an int with no range check, and it reads 0 until setsPort is called.
     */
    private int sPort;

    public ServiceValue() {
    }

    public String getsProvider() {
        return sProvider;
    }

    public void setsProvider(String sProvider) {
        this.sProvider = sProvider;
    }

    public int getsPort() {
        return sPort;
    }

    public void setsPort(int sPort) {
        this.sPort = sPort;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getsInternetSpeed() {
        return sInternetSpeed;
    }

    public void setsInternetSpeed(String sInternetSpeed) {
        this.sInternetSpeed = sInternetSpeed;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getsIp() {
        return sIp;
    }

    public void setsIp(String sIp) {
        this.sIp = sIp;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    /**
     * This boolean getter uses a get prefix rather than is, unlike isFree.
     */
    public boolean getsIsFlag() {
        return sIsFlag;
    }

    public void setsIsFlag(boolean sIsFlag) {
        this.sIsFlag = sIsFlag;
    }

    @Override
    public String toString() {
        return "ServiceValue{" +
                "sId=" + sId +
                ", sAddress='" + sAddress + '\'' +
                ", sIp='" + sIp + '\'' +
                ", sUrl='" + sUrl + '\'' +
                ", sInternetSpeed='" + sInternetSpeed + '\'' +
                ", sIsFlag=" + sIsFlag +
                ", isFree=" + isFree +
                ", sProvider='" + sProvider + '\'' +
                ", sPort=" + sPort +
                '}';
    }
}
