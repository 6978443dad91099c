/*
 * Carries one order as a serializable bean: identifiers, status, the goods it contains and several
 * money amounts, each set and read through plain getters and setters. Prices and amounts are kept
 * as strings, so nothing here parses, rounds or adds them, and callers must do any arithmetic.
 * Times and the order lifetime are longs, and no method relates them to each other. toString
 * prints every field on one line for logging.
 */
package cc.fendavan.major.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an Order succeeds only when the goods list and each Goods element in it are
 * serializable too, because the list is written as part of the object.
 */
public class Order implements Serializable {
    private long   orderId;
    private String orderCode;
    /**
     * Stored as text exactly as set, including null or an empty string; no numeric format is
     * enforced.
     */
    private String salePrice;
    /**
     * orderStatus is a raw int with no validation, and orderStatusInfo beside it is a separate
     * string that is never derived from the code.
     */
    private int    orderStatus;
    private String orderStatusInfo;

    /**
     * Held by reference, so setGoods does not copy the list and later changes to the caller's list
     * show up here.
     */
    private List<Goods> goods;

    private long updateTime;
    /**
     * The getter and setter keep the spelling avaiablePoint, so the bean property name is
     * avaiablePoint too.
     */
    private int  avaiablePoint;
    private long   makeTime;
    /**
     * Kept apart from makeTime; no code here adds the two or checks expiry.
     */
    private long   orderLifeMillis;
    private String payPlatform;
    private String preferential;
    private String brokage;

    private String couponPrice;
    private String discountPrice;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusInfo() {
        return orderStatusInfo;
    }

    public void setOrderStatusInfo(String orderStatusInfo) {
        this.orderStatusInfo = orderStatusInfo;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getAvaiablePoint() {
        return avaiablePoint;
    }

    public void setAvaiablePoint(int avaiablePoint) {
        this.avaiablePoint = avaiablePoint;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public long getOrderLifeMillis() {
        return orderLifeMillis;
    }

    public void setOrderLifeMillis(long orderLifeMillis) {
        this.orderLifeMillis = orderLifeMillis;
    }


    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public String getBrokage() {
        return brokage;
    }

    public void setBrokage(String brokage) {
        this.brokage = brokage;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    @Override
    public String toString() {
        // Nested goods are rendered through the list's toString, which uses each Goods element's
        // own toString; a null list prints as null.
        return "Order{" +
                "orderId=" + orderId +
                ", orderCode='" + orderCode + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", orderStatus=" + orderStatus +
                ", orderStatusInfo='" + orderStatusInfo + '\'' +
                ", goods=" + goods +
                ", updateTime=" + updateTime +
                ", avaiablePoint=" + avaiablePoint +
                ", makeTime=" + makeTime +
                ", orderLifeMillis=" + orderLifeMillis +
                ", payPlatform='" + payPlatform + '\'' +
                ", preferential='" + preferential + '\'' +
                ", brokage='" + brokage + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                '}';
    }
}
