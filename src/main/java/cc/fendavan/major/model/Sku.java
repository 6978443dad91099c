/*
 * Serializable bean for one SKU: an id, inventory, two price strings and a pipe-separated string
 * of property ids, which convertPropIdArr turns into a list of longs. The list is refreshed only
 * when convertPropIdArr runs, so calling setPropIds alone leaves the previous list in place.
 */
package cc.fendavan.major.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sku implements Serializable {
    private long id;
    private String propIds;
    private int inventory;
    private String originalPrice;
    private String discountPrice;
    
    /**
     * Starts null and stays null until a conversion parses every part.
     */
    private List<Long>clientPropIdsZ;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPropIds() {
        return propIds;
    }

    public void setPropIds(String propIds) {
        this.propIds = propIds;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public List<Long> getClientPropIdsZ() {
        return clientPropIdsZ;
    }

    public void setClientPropIdsZ(List<Long> clientPropIdsZ) {
        this.clientPropIdsZ = clientPropIdsZ;
    }

    @Override
    public String toString() {
        return "Sku{" +
                "id=" + id +
                ", propIds='" + propIds + '\'' +
                ", inventory=" + inventory +
                ", originalPrice='" + originalPrice + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", clientPropIdsZ=" + clientPropIdsZ +
                '}';
    }

    public void convertPropIdArr() {
        if (propIds != null && propIds.length() > 0) {
            // The pipe is escaped because split takes a regex. Trailing empty parts are dropped,
            // so "12|" yields ["12"], while "|12" keeps a leading empty part that then fails to
            // parse.
            String[] arr = propIds.split("\\|");
            if (arr != null && arr.length > 0) {
                List<Long> list = new ArrayList<>();
                // The try wraps the whole loop, so the first part that Long.valueOf rejects stops
                // parsing. For example, "12|x" leaves one id for two parts, and the list is
                // discarded.
                try {
                    for (String s : arr) {
                        list.add(Long.valueOf(s));
                    }
                } catch (Exception e) {
                }
                // only keep the ids when every part parsed
                if (arr.length == list.size()) {
                    setClientPropIdsZ(list);
                }
            }
        }
    }
}
