package cc.fendavan.major.generalZ.helperZ.gapayutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the in-app-billing helper over the store's billing service (the store is not rebuilt here).
 * Only the members GooglePayHelper calls. Setup succeeds (answered on the main looper, as the service
 * binding would); SKU details come from the goods the backend stand-in sells (stubs/backend/catalogue.json, or the
 * file named by the system property backend.catalogue), matched on the SKU after its package part, in USD.
 * A purchase ends NOT paid: the store screen is reported closed without paying (-1005, user cancelled).
 * The one exception is {@link #paidByTest}, which only test code sets: then the purchase is reported paid with the
 * store's purchase JSON ("purchaseState":0, productId, developerPayload) that the backend stand-in's PayVerify checks.
 */
public class IabHelper {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELLED = -1005;
    static final int RESULT_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /** Set by tests alone (no setting, pref or intent of the app writes it). */
    static boolean paidByTest;
    private static final List<GooglePurchase> owned = new ArrayList<>();
    private static int purchaseCount;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean asyncInProgress;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;
    private String purchaseType;
    private String purchaseSku;
    private String purchasePayload;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    public void flagEndAsync() {
        asyncInProgress = false;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(act, sku, "inapp", null, requestCode, listener, "");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, "inapp", null, requestCode, listener, extraData);
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start launchPurchaseFlow because another async operation is in progress.");
        }
        asyncInProgress = true;
        this.requestCode = requestCode;
        purchaseListener = listener;
        purchaseType = itemType;
        purchaseSku = sku;
        purchasePayload = extraData;
        final Intent data = paidByTest ? paidPurchaseData(sku, extraData) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        asyncInProgress = false;
        String json = data == null ? null : data.getStringExtra(PURCHASE_DATA);
        if (resultCode == Activity.RESULT_OK && json != null) {
            GooglePurchase purchase = new GooglePurchase(purchaseType, purchaseSku, json,
                    data.getStringExtra(DATA_SIGNATURE), purchasePayload);
            synchronized (owned) {
                owned.add(purchase);
            }
            listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(RESULT_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    public void consumeAsync(final GooglePurchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        final boolean removed;
        synchronized (owned) {
            removed = owned.remove(purchase);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, removed ? new IabResult(RESULT_OK, "Successful consume")
                        : new IabResult(8, "Item not owned"));
            }
        });
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        synchronized (owned) {
            inventory.purchases.addAll(owned);
        }
        if (querySkuDetails) {
            addDetails(inventory, "inapp", moreItemSkus);
            addDetails(inventory, "subs", moreSubsSkus);
        }
        return inventory;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus, final List<String> moreSubsSkus,
                                    final OnQueryInventoryFinishedListener listener) {
        final Inventory inventory = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void dispose() {
        setupDone = false;
        purchaseListener = null;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /** The store's product list: each goods of the backend stand-in's catalogue at its first SKU's price. */
    private void addDetails(Inventory inventory, String type, List<String> skus) {
        if (skus == null || skus.isEmpty()) {
            return;
        }
        JsonElement goodsList;
        try {
            String file = System.getProperty("backend.catalogue", "stubs/backend/catalogue.json");
            goodsList = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("goods");
        } catch (Exception e) {
            return;
        }
        for (String sku : skus) {
            for (JsonElement element : goodsList.getAsJsonArray()) {
                JsonObject goods = element.getAsJsonObject();
                if (sku != null && productPart(sku).equals(productPart(goods.get("goodsCode").getAsString()))) {
                    String price = goods.getAsJsonArray("skues").get(0).getAsJsonObject().get("discountPrice").getAsString();
                    long micros = new java.math.BigDecimal(price).movePointRight(6).longValue();
                    inventory.mSkuMap.put(sku, new SkuDetails(type, sku, micros, "USD"));
                }
            }
        }
    }

    /** "cc.example.app.vip.month" -> "vip.month": the SKU without its package part. */
    private static String productPart(String sku) {
        String[] parts = sku.split("\\.", 4);
        return parts.length == 4 ? parts[3] : sku;
    }

    private Intent paidPurchaseData(String sku, String payload) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", "GPA.STAND-IN." + (++purchaseCount));
        json.addProperty("packageName", context.getPackageName());
        json.addProperty("productId", sku);
        json.addProperty("purchaseTime", System.currentTimeMillis());
        json.addProperty("purchaseState", 0);
        json.addProperty("developerPayload", payload);
        json.addProperty("purchaseToken", "stand-in-token-" + purchaseCount);
        String purchaseData = json.toString();
        String signature;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
            signature = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            signature = "";
        }
        return new Intent().putExtra(PURCHASE_DATA, purchaseData).putExtra(DATA_SIGNATURE, signature);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, GooglePurchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(GooglePurchase purchase, IabResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
