/*
 * Bundles one Goods entry with the Sku picked for it and the picked quantity as a Serializable
 * unit. Serializing it succeeds only if the Goods and Sku objects it holds are serializable too,
 * and the count is not checked against zero or stock here.
 */
package cc.fendavan.major.model;

import java.io.Serializable;

public class GoodsForOrder implements Serializable {
    private Goods goods;
    private Sku selectedSku;
    private int selectedCount;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Sku getSelectedSku() {
        return selectedSku;
    }

    public void setSelectedSku(Sku selectedSku) {
        this.selectedSku = selectedSku;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    @Override
    public String toString() {
        return "GoodsForOrder{" +
                "goods=" + goods +
                ", selectedSku=" + selectedSku +
                ", selectedCount=" + selectedCount +
                '}';
    }
}
