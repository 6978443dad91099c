package cc.fendavan.major.generalZ.helperZ.gapayutil;

/**
 * STAND-IN (store billing, not rebuilt): the store's details of one SKU (type, price in micros, currency).
 */
public class SkuDetails {
    private final String type;
    private final String sku;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String type, String sku, long priceAmountMicros, String priceCurrencyCode) {
        this.type = type;
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPrice() {
        return java.math.BigDecimal.valueOf(priceAmountMicros, 6).stripTrailingZeros().toPlainString() + " " + priceCurrencyCode;
    }
}
