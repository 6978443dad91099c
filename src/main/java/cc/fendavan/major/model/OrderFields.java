/*
 * Gathers the values describing one order request, either filled field by field through setters or
 * seeded from a Fields object by the second constructor. That constructor copies only order id,
 * order code, pay platform, preferential, sale price and shortage. Goods name, code and count,
 * discount way and coupon id keep their defaults until they are set afterwards.
 */
package cc.fendavan.major.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderFields implements Serializable {

    private long   orderId;
    private String goodsName;
    private String goodsCode;
    private String orderCode;
    private String salePrice;
    private String preferential;
    private String payPlatform;
    private int goodsCount;
    /**
     * Defaults to -1 rather than 0, unlike the other numeric fields, so a freshly built object
     * holds -1 here until setDiscountWay is called.
     */
    private int discountWay = -1;
    private long couponId;

    /**
     * Declared as ArrayList rather than List, so setShortage accepts only that concrete type; the
     * list is stored by reference without copying.
     */
    private ArrayList<Long> shortage;

    public OrderFields() {
    }

    public OrderFields(Fields fields) {
        // A null argument is tolerated and leaves every field at its default, giving the same
        // state as the no-argument constructor.
        if (fields != null) {
            setOrderId(fields.getOrderId());
            setOrderCode(fields.getOrderCode());
            setPayPlatform(fields.getPayPlatform());
            setPreferential(fields.getPreferential());
            setSalePrice(fields.getSalePrice());
            setShortage(fields.getShortage());
        }
    }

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

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public ArrayList<Long> getShortage() {
        return shortage;
    }

    public void setShortage(ArrayList<Long> shortage) {
        this.shortage = shortage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getDiscountWay() {
        return discountWay;
    }

    public void setDiscountWay(int discountWay) {
        this.discountWay = discountWay;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    @Override
    public String toString() {
        // Prints eight of the eleven fields; goodsCount, discountWay and couponId are left out, so
        // log lines do not show them.
        return "OrderFields{" +
                "orderId=" + orderId +
                ", goodsName='" + goodsName + '\'' +
                ", goodsCode='" + goodsCode + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", preferential='" + preferential + '\'' +
                ", payPlatform='" + payPlatform + '\'' +
                ", shortage=" + shortage +
                '}';
    }
}
