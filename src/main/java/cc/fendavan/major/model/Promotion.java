/*
 * Pairs a list of PromotionGoods with a discount price string; both are held by reference exactly
 * as set and may be null.
 */
package cc.fendavan.major.model;

import java.util.List;

@SuppressWarnings("ALL")
public class Promotion {
    private List<PromotionGoods> goodsList;
    private String discountPrice;

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public List<PromotionGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PromotionGoods> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public String toString() {
        // Unlike the other string fields in these models, discountPrice is printed without
        // surrounding quotes.
        return "Promotion{" +
                "discountPrice=" + discountPrice +
                ", goodsList=" + goodsList +
                '}';
    }
}
