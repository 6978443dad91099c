/*
 * Holds three independent, nullable string values, each read and written through its own getter
 * and setter pair; no value is checked against or derived from another.
 */
package cc.fendavan.major.model;

public class NickName {

    private String QQ;
    private String SINA_WEIBO;
    private String PHONE;

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getSINA_WEIBO() {
        return SINA_WEIBO;
    }

    public void setSINA_WEIBO(String SINA_WEIBO) {
        this.SINA_WEIBO = SINA_WEIBO;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }
}
