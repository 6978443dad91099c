package cc.fendavan.major.generalZ.helperZ.gapayutil;

/**
 * STAND-IN (store billing, not rebuilt): a purchase as the store reports it: the purchase JSON and its signature.
 */
public class GooglePurchase {
    private final String itemType;
    private final String sku;
    private final String originalJson;
    private final String signature;
    private final String developerPayload;

    public GooglePurchase(String itemType, String sku, String originalJson, String signature, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
        this.developerPayload = developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** One-time items never renew. */
    public boolean isAutoRenewing() {
        return false;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
