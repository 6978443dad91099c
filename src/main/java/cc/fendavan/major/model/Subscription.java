/*
 * Mutable bean describing one subscription by type and status strings, an end time in
 * milliseconds, a goods id and a goods property id string, with plain accessors and no checks.
 */
package cc.fendavan.major.model;

@SuppressWarnings("ALL")
public class Subscription {
    private String type;
    private String status;
    /**
     * endMillis and goodsId read 0 until set, and nothing here compares endMillis with the current
     * time.
     */
    private long endMillis;
    private long goodsId;
    /**
     * Kept as one raw string; nothing in this class splits or parses it.
     */
    private String goodsPropIds;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsPropIds() {
        return goodsPropIds;
    }

    public void setGoodsPropIds(String goodsPropIds) {
        this.goodsPropIds = goodsPropIds;
    }

    @Override
    public String toString() {
        return "Subscription{" +
                "type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", endMillis=" + endMillis +
                ", goodsId=" + goodsId +
                ", goodsPropIds='" + goodsPropIds + '\'' +
                '}';
    }
}
