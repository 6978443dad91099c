/*
 * Plain mutable bean for one payment option, with seven fields that each have a getter and setter
 * and no validation or defaults beyond Java's zero and null.
 */
package cc.fendavan.major.model;

/**
 * @description: 可使用的支付方式实体
 */
public class PayWay {

    private String name;
    private String displayName;
    /**
     * logoResId and displayNameId below are plain ints that read 0 when never set; nothing here
     * checks that they refer to anything.
     */
    private int logoResId;
    private String decs;
    /**
     * ratio is stored as a string, so any numeric meaning is left to the caller.
     */
    private String ratio;
    private String extra;
    private int displayNameId;

    public PayWay() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public String getDecs() {
        return decs;
    }

    public void setDecs(String decs) {
        this.decs = decs;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getDisplayNameId() {
        return displayNameId;
    }

    public void setDisplayNameId(int displayNameId) {
        this.displayNameId = displayNameId;
    }

    @Override
    public String toString() {
        return "PayWay{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", logoResId=" + logoResId +
                ", decs='" + decs + '\'' +
                ", ratio='" + ratio + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
