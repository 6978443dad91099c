/*
 * Holds one coupon's data as a mutable bean whose identity is its numeric id alone: two coupons
 * with equal ids are equal and hash alike, whatever their title, times or properties differ in.
 */
package cc.fendavan.major.model;

/**
 * Coupon object
 *
 */
public class Coupon {
    private long id;//The id of the coupon
    private String title;//coupon name
    private CouponProp props;//coupon properties
    private int giftable;//Whether it can be gifted
    private long startTime;//Coupon start time
    private long expireTime;//Coupon expiration time
    private int source;//Coupon source
    private String sourceName;//Coupon Source Name
    private int couponValueType;//Coupon type

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CouponProp getProps() {
        return props;
    }

    public void setProps(CouponProp props) {
        this.props = props;
    }

    public int getGiftable() {
        return giftable;
    }

    public void setGiftable(int giftable) {
        this.giftable = giftable;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getCouponValueType() {
        return couponValueType;
    }

    public void setCouponValueType(int couponValueType) {
        this.couponValueType = couponValueType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so a coupon whose title or expiry was later changed still matches
        // an older copy in a set or list lookup; the exact class check keeps a subclass instance
        // unequal to a Coupon.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Coupon coupon = (Coupon) obj;

        if (id != coupon.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, which keeps it in
        // step with equals on id; for id 0x100000001 both halves are 1, so the hash is 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Prints every field, with props rendered through its own toString; a field added to the
        // class needs its own line here for logs to stay complete.
        return "Coupon{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", props=" + props +
                ", giftable=" + giftable +
                ", startTime=" + startTime +
                ", expireTime=" + expireTime +
                ", source=" + source +
                ", sourceName='" + sourceName + '\'' +
                ", couponValueType=" + couponValueType +
                '}';
    }
}
