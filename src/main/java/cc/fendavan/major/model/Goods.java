package cc.fendavan.major.model;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable, Comparable<Goods> {
    private long goodsId;
    private long categoryId;
    private String goodsCode;
    private String name;
    private String payPlatform;
    private String discountPrice;
    private String googlePlayPrice;
    private String priceCurrencyCode;
    private List<Sku> skues;
    private List<Property> properties;

    public long getGoodsId() {
        return goodsId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getName() {
        return name;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setGooglePlayPrice(String googlePlayPrice) {
        this.googlePlayPrice = googlePlayPrice;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public List<Sku> getSkues() {
        return skues;
    }

    public List<Property> getProperties() {
        return properties;
    }

    @Override
    public int compareTo(Goods other) {
        return Long.compare(goodsId, other.goodsId);
    }

    @Override
    public String toString() {
        return "Goods{goodsId=" + goodsId + ", goodsCode='" + goodsCode + "', name='" + name + "', discountPrice='" + discountPrice + "'}";
    }
}
