package cc.fendavan.major.generalZ.helperZ.gapayutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (store billing, not rebuilt): the inventory a query returns: SKU details and the owned purchases.
 */
public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<>();
    final List<GooglePurchase> purchases = new ArrayList<>();

    public List<GooglePurchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
