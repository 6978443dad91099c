package cc.fendavan.major.generalZ.helperZ.gapayutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (store billing, not rebuilt): the inventory a query returns: SKU details and the owned purchases.
 */
public class FaintSheerArouse {
    public Map<String, ListenBoundRegulate> mSkuMap = new HashMap<>();
    final List<BuildHierarchyTransient> purchases = new ArrayList<>();

    public List<BuildHierarchyTransient> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
