package cc.fendavan.major.generalZ.helperZ.gapayutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.interfaceEz.GooglePayInitCallback;
import cc.fendavan.major.model.Goods;
import cc.fendavan.major.model.GooglePayExtra;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GooglePayHelper {

    public static final int REQUEST_CODE = 12289;

    private static final String TAG = "GooglePayHelper";

    /**
     * 支付帮助类对象
     */
    public IabHelper billingHelper;
    /**
     * Activity对象,进行购买支付界面 基于Activity
     */
    private Activity activity;
    /**
     * 是否已开始初始化
     */
    private boolean started;
    /**
     * 是否初始化成功
     */
    private boolean setupDone;
    private GooglePurchase lastPurchase;

    /**
     * 初始化
     *
     * @param activity 活动对象 必填
     * @param key      Google Play 公钥，必填
     */
    public void init(Activity activity, String key, GooglePayInitCallback listener) {
        LogUtils.debug(TAG, "public key " + key);

        if (activity == null || TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.initCallback(false);
            }
            return;
        }
        started = true;
        this.activity = activity;
        // create new IabHelper
        billingHelper = new IabHelper(activity, key);

        // disable debug logging
        billingHelper.enableDebugLogging(false);

        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                LogUtils.debug(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    LogUtils.debug(TAG, "Problem setting up in-app billing: " + result);
                    if (listener != null) {
                        listener.initCallback(false);
                    }
                    return;
                }

                setupDone = true;
                LogUtils.debug(TAG, "Setup successfully.");
                if (listener != null) {
                    listener.initCallback(true);
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /**
     * 发起支付
     *
     * @param goodsCode     商品编号
     * @param oldSkuStrings 旧版商品编号（未使用）
     * @param payResult     支付结果接口
     */
    public void purchase(final String goodsCode, final List<String> oldSkuStrings, final PurchaseResultCallback payResult) {
        if (billingHelper == null || activity == null) {
            return;
        }
        if (payResult == null) {
            return;
        }
        try {

            billingHelper.flagEndAsync();
            billingHelper.launchPurchaseFlow(activity, goodsCode, REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, GooglePurchase info) {
                    LogUtils.debug(TAG, "result:" + result + ",info:" + info);
                    lastPurchase = info;
                    if (result != null && result.isSuccess()) {
                        LogUtils.debug(TAG, "支付成功");
                        payResult.onCallBack(1, "", lastPurchase,0);
                    } else {
                        LogUtils.debug(TAG, "支付失败" + result.getResponse());
                        payResult.onCallBack(0, result != null ? result.getMessage() : "", null, result != null ? result.getResponse() : 0);
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "google Pay 支付失败");
            // Error in launching purchase flow
        }
    }

    /**
     * 发起支付
     *
     * @param goodsCode     商品编号
     * @param oldSkuStrings 旧版商品编号（未使用）
     * @param payResult     支付结果接口
     */
    public void purchase(final String goodsCode, final List<String> oldSkuStrings, final PurchaseResultCallback payResult, final String extraInfo) {
        if (billingHelper == null || activity == null) {
            return;
        }
        if (payResult == null) {
            return;
        }
        LogUtils.debug(TAG, "商品idA" + goodsCode + "end");
        try {

            billingHelper.flagEndAsync();
            billingHelper.launchPurchaseFlow(activity, goodsCode, REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, GooglePurchase info) {
                    LogUtils.debug(TAG, "result:" + result + ",info:" + info);
                    lastPurchase = info;
                    if (result != null && result.isSuccess()) {
                        LogUtils.debug(TAG, "支付成功");
                        payResult.onCallBack(1, "", lastPurchase, 0);
                    } else {
                        LogUtils.debug(TAG, "支付失败" + result);
                        payResult.onCallBack(0, result != null ? result.getMessage() : "", null, result != null ? result.getResponse() : 0);
                    }
                }
            }, extraInfo);
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "google Pay 支付失败");
        }
    }

    /**
     * 发起支付
     *
     * @param goodsCode     商品编号
     * @param type          商品类型
     * @param oldSkuStrings 旧版商品编号（未使用）
     * @param payResult     支付结果接口
     */
    public void purchase(final String goodsCode, final String type, final List<String> oldSkuStrings, final PurchaseResultCallback payResult, final String extraInfo) {
        if (billingHelper == null || activity == null) {
            return;
        }
        if (payResult == null) {
            return;
        }
        try {
            billingHelper.flagEndAsync();
            billingHelper.launchPurchaseFlow(activity, goodsCode, type, null, REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, GooglePurchase info) {
                    LogUtils.debug(TAG, "result:" + result + ",info:" + info);
                    lastPurchase = info;
                    if (result != null && result.isSuccess()) {
                        LogUtils.debug(TAG, "支付成功");
                        payResult.onCallBack(1, "", lastPurchase, 0);
                    } else {
                        LogUtils.debug(TAG, "支付失败" + result);
                        payResult.onCallBack(0, result != null ? result.getMessage() : "", null, result != null ? result.getResponse() : 0);
                    }
                }
            }, extraInfo);
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "google Pay 支付失败");
            // Error in launching purchase flow
            payResult.onCallBack(0, e.toString(), null, -1);
        }
    }

    /**
     * 消耗商品
     *
     * @param info 购买信息
     */
    public void consumePurchase(GooglePurchase info) {
        try {
            billingHelper.consumeAsync(info, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(GooglePurchase purchase, IabResult result) {
                    LogUtils.debug(TAG, "puchase:" + purchase + "result" + result);
                    if (result != null && result.isSuccess()) {
                        LogUtils.debug(TAG, "消耗成功");
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Activity结果交给支付帮助类处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return 支付帮助类是否已创建
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (billingHelper == null) {
            // not initialized.
            return false;
        }
        billingHelper.handleActivityResult(requestCode, resultCode, data);
        return true;
    }

    /**
     * 查询商品库存
     */
    public void queryInventory(final List<String> productNameList) {
        if (billingHelper == null) {
            return;
        }
        LogUtils.debug(TAG, productNameList + "");
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    billingHelper.queryInventory(true, productNameList, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void queryGoods(final List<Goods> googlePlayInAppGoodsList, final List<Goods>
            googlePlaySubsGoodsList, final Handler handler) {
        try {
            List<String> moreSkus = null;
            List<String> skuStrings = null;
            if (googlePlayInAppGoodsList != null && googlePlayInAppGoodsList.size() > 0) {
                skuStrings = new ArrayList<String>();
                for (Goods goods : googlePlayInAppGoodsList) {
                    skuStrings.add(goods.getGoodsCode());
                }
            }
            if (googlePlaySubsGoodsList != null && googlePlaySubsGoodsList.size() > 0) {
                moreSkus = new ArrayList<String>();
                for (Goods goods1 : googlePlaySubsGoodsList) {
                    moreSkus.add(goods1.getGoodsCode());
                }
            }
            billingHelper.queryInventoryAsync(true, skuStrings, moreSkus, new IabHelper.OnQueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    LogUtils.debug("FZL", "query order ,result:" + result + "inv:" + inv);
                    Message message = handler.obtainMessage();
                    if (result != null && result.isSuccess()) {
                        LogUtils.debug(TAG, "queryOrder success");
                        if (inv != null) {
                            Map<String, SkuDetails> skuDetailsMap = inv.mSkuMap;
                            if (skuDetailsMap != null && skuDetailsMap.size() > 0) {
                                message.what = 2;
                                Set<String> keys = skuDetailsMap.keySet();
                                for (String key : keys) {
                                    LogUtils.debug(TAG, "-----> key = " + key);
                                    SkuDetails skuDetails = skuDetailsMap.get(key);
                                    String type = skuDetails.getType();
                                    LogUtils.debug(TAG, "-----> type = " + type);
                                    if (googlePlaySubsGoodsList != null && googlePlaySubsGoodsList.size() > 0) {
                                        for (Goods subsGoods : googlePlaySubsGoodsList) {
                                            String sku = skuDetails.getSku();
                                            if (subsGoods.getGoodsCode().equals(sku)) {
                                                double price = skuDetails.getPriceAmountMicros();
                                                double discountTotalPrice = price / (1000000);
                                                LogUtils.debug
                                                        ("FZL", "计算后的商品总价格" + discountTotalPrice);
                                                String currencyCode = skuDetails.getPriceCurrencyCode();
                                                LogUtils.debug("FZL", "currencyCode = " + currencyCode);
                                                subsGoods.setDiscountPrice(String.valueOf(discountTotalPrice));
                                                subsGoods.setGooglePlayPrice(skuDetails.getPrice());
                                                subsGoods.setPriceCurrencyCode(currencyCode);
                                                subsGoods.getSkues().get(0).setDiscountPrice(String.valueOf
                                                        (discountTotalPrice));
                                            }
                                        }
                                    }
                                    if (googlePlayInAppGoodsList != null && googlePlayInAppGoodsList.size() > 0) {
                                        for (Goods inAppGoods : googlePlayInAppGoodsList) {
                                            String sku = skuDetails.getSku();
                                            if (inAppGoods.getGoodsCode().equals(sku)) {
                                                double price = skuDetails.getPriceAmountMicros();
                                                double discountTotalPrice = price / (1000000);
                                                LogUtils.debug
                                                        ("FZL", "_purchase计算后的商品总价格" + discountTotalPrice);
                                                String currencyCode = skuDetails.getPriceCurrencyCode();
                                                LogUtils.debug("FZL", "_purchasecurrencyCode = " + currencyCode);

                                                inAppGoods.setDiscountPrice(String.valueOf(discountTotalPrice));
                                                inAppGoods.setGooglePlayPrice(skuDetails.getPrice());
                                                inAppGoods.setPriceCurrencyCode(currencyCode);
                                                inAppGoods.getSkues().get(0).setDiscountPrice(String.valueOf
                                                        (discountTotalPrice));
                                            }
                                        }
                                    }
                                }
                            } else {
                                message.what = 16385;
                                LogUtils.debug("FZL", "============= 没有查到skuDetailsMap =================");
                            }
                            List<GooglePurchase> purchases = inv.getAllPurchases();
                            LogUtils.debug(TAG, "purchases:" + purchases);
                            if (purchases != null)
                                for (int i = 0; i < purchases.size(); i++) {
                                    GooglePurchase purchase = purchases.get(i);
                                    if (purchase != null && "inapp".equalsIgnoreCase(purchase.getItemType())) {
                                        consumePurchase(purchase);
                                    }
                                }
                        } else {
                            message.what = 16385;
                        }
                    } else {
                        message.what = 16385;
                        LogUtils.debug(TAG, "query order failed");
                    }
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            LogUtils.debug("FZL", "-------------6-----3------");
            e.printStackTrace();
            handler.sendEmptyMessage(16385);
        }
    }

    public void checkSubscription(final String goodsCode, final QueryFinishedCallback queryResult) {
        try {
            billingHelper.queryInventoryAsync(true, null, null, new IabHelper.OnQueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    LogUtils.debug(TAG, "query order ,result:" + result + "inv:" + inv);
                    boolean retResult = false;
                    boolean isAutoRenewing = false;
                    if (result != null && result.isSuccess()) {
                        LogUtils.debug(TAG, "queryOrder success");
                        if (inv != null) {
                            List<GooglePurchase> purchases = inv.getAllPurchases();
                            LogUtils.debug(TAG, "purchases:" + purchases);
                            if (purchases != null)
                                for (int i = 0; i < purchases.size(); i++) {
                                    GooglePurchase purchase = purchases.get(i);
                                    LogUtils.debug(TAG, "purchase:" + purchase +
                                            "type:" + purchase.getItemType() + "end");
                                    if (purchase != null) {
                                        if ("inapp".equalsIgnoreCase(purchase.getItemType())) {
                                            consumePurchase(purchase);
                                            continue;
                                        }
                                        if ("subs".equalsIgnoreCase(purchase.getItemType().trim())) {
                                            final String developerPayload = purchase.getDeveloperPayload();

                                            GooglePayExtra extra = null;
                                            if (!TextUtils.isEmpty(developerPayload)) {
                                                extra = JsonUtils.fromJson(developerPayload, GooglePayExtra.class);
                                            }
                                            LogUtils.debug(TAG, "extra App:" + extra +
                                                    "goodsCode :" + goodsCode);
                                            //是同一个
                                            if (goodsCode != null && extra != null && goodsCode.equalsIgnoreCase(extra.getGoodsCode())) {
                                                isAutoRenewing = purchase.isAutoRenewing();
                                                retResult = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                        } else {
                            LogUtils.debug(TAG, "===================>(inv == null)");
                        }
                    } else {
                        LogUtils.debug(TAG, "query order failed");
                    }
                    if (queryResult != null) {
                        queryResult.onQueryFinished(result != null && result.isSuccess() ? 1 : 0, retResult, isAutoRenewing);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dispose() {
        try {
            if (billingHelper != null && setupDone) {
                billingHelper.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测Google play service状况
     */
    public boolean checkGooglePlayServices(Activity context) {
        int status;
        boolean ret = false;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(context, status,
                        2404).show();
            }
            ret = false;
        } else {
            ret = true;
        }
        if (!ret) {
            LogUtils.debug(TAG, "说明不支持google服务");
        }
        return ret;
    }

    public interface PurchaseResultCallback {
        /**
         * 支付回调接口
         *
         * @param result       支付结果代码 1：成功，0：失败
         * @param message      支付结果消息
         * @param order        购买成功后的订单信息
         * @param purchaseCode 响应码
         */
        void onCallBack(int result, String message, GooglePurchase order, int purchaseCode);
    }

    public interface QueryFinishedCallback {
        /**
         * 查询回调接口
         *
         * @param result        查询结果代码
         * @param hasPurchase   是否已经购买
         * @param isAutoRenewal 是否自动续订
         */
        void onQueryFinished(int result, boolean hasPurchase, boolean isAutoRenewal);
    }

}
