/*
 * Describes one connection line with its host, port, mode, provider and display data, and defines
 * both identity and sort order for lists of lines. equals and hashCode use the same six fields:
 * host, port, mode, abroad, provider and os. Lines that differ only in delay, favorite or other
 * display fields are therefore equal. compareTo orders instead by favorite and then defaultOrder,
 * independently of that identity.
 */
package cc.fendavan.major.model;

import androidx.annotation.NonNull;

import java.util.List;

public class VpnLine implements Comparable {

    private String host;//地址
    private int port;//端口
    /**
     * delay takes no part in equals or hashCode, so updating a measured delay never changes a
     * line's identity or hash.
     */
    private int delay = 0;//网络延时
    private String nation;//国家
    private int mode;//加密方式
    private int abroad;//国内外
    private String provider;//提供商
    private int auto;
    private int groupId;//所属组
    private String ruleUrl;
    private String defaultRuleUrl;
    /**
     * lineName, ruleUrl and the other display fields are outside equals and hashCode, so they can
     * change while a line sits in a HashSet.
     */
    private List<VpnLineName> lineName;
    private String os;
    private String clientTestSpeed;
    private int clientSignal = 0;
    private String desc;
    private int defaultOrder;
    /**
     * favorite and defaultOrder drive compareTo: a higher favorite sorts first, and ties are
     * broken by ascending defaultOrder.
     */
    private int favorite;
    private String clientGroupImgUrlZ;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public List<VpnLineName> getLineName() {
        return lineName;
    }

    public void setLineName(List<VpnLineName> lineName) {
        this.lineName = lineName;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getAbroad() {
        return abroad;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public String getNation() {
        // Returns an empty string instead of null, while toString prints the raw field, so a
        // missing nation shows as null there.
        return nation == null ? "" : nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getClientTestSpeed() {
        return clientTestSpeed;
    }

    public void setClientTestSpeed(String clientTestSpeed) {
        this.clientTestSpeed = clientTestSpeed;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getDefaultRuleUrl() {
        return defaultRuleUrl;
    }

    public void setDefaultRuleUrl(String defaultRuleUrl) {
        this.defaultRuleUrl = defaultRuleUrl;
    }

    public int getClientSignal() {
        return clientSignal;
    }

    public void setClientSignal(int clientSignal) {
        this.clientSignal = clientSignal;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getDefaultOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(int defaultOrder) {
        this.defaultOrder = defaultOrder;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getClientGroupImgUrlZ() {
        return clientGroupImgUrlZ;
    }

    public void setClientGroupImgUrlZ(String clientGroupImgUrlZ) {
        this.clientGroupImgUrlZ = clientGroupImgUrlZ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain VpnLine.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VpnLine vpnLine = (VpnLine) o;

        if (port != vpnLine.port) {
            return false;
        }
        if (mode != vpnLine.mode) {
            return false;
        }
        if (abroad != vpnLine.abroad) {
            return false;
        }
        // host is dereferenced without a null check, so equals and hashCode expect a non-null host
        // on this object; provider and os are compared null-safely.
        if (!host.equals(vpnLine.host)) {
            return false;
        }
        if (provider != null ? !provider.equals(vpnLine.provider) : vpnLine.provider != null) {
            return false;
        }
        return os != null ? os.equals(vpnLine.os) : vpnLine.os == null;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields as equals, in a different order, with the usual
        // multiply-by-31 step, so equal lines always hash alike.
        int result = host.hashCode();
        result = 31 * result + port;
        result = 31 * result + mode;
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (os != null ? os.hashCode() : 0);
        result = 31 * result + abroad;
        return result;
    }

    @Override
    public String toString() {
        return "VpnLine{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", delay=" + delay +
                ", nation=" + nation +
                ", mode=" + mode +
                ", provider='" + provider + '\'' +
                ", os='" + os + '\'' +
                ", abroad=" + abroad +
                ", lineName=" + lineName +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", defaultRuleUrl='" + defaultRuleUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", auto=" + auto +
                ", groupId=" + groupId +
                ", clientTestSpeed='" + clientTestSpeed + '\'' +
                ", clientSignal=" + clientSignal +
                ", defaultOrder=" + defaultOrder +
                ", favorite=" + favorite +
                ", clientGroupImgUrlZ='" + clientGroupImgUrlZ + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // An argument that is not a VpnLine throws ClassCastException here, while a null passes
        // the cast and falls through to return 0.
        VpnLine vpnLine = (VpnLine) o;
        if (vpnLine != null) {
            // favorites first, then by default order
            if (this.getFavorite() != vpnLine.getFavorite()) {
                // For example, this.favorite 1 and other.favorite 0 give 0 - 1 = -1, so this line
                // sorts before the other.
                return vpnLine.getFavorite() - this.getFavorite();
            } else {
                // For example, defaultOrder 3 against 5 gives -2, which puts the lower
                // defaultOrder first. Equal favorite and defaultOrder give 0 even when equals
                // would return false.
                return this.getDefaultOrder() - vpnLine.getDefaultOrder();
            }
        }
        return 0;
    }
}
