/*
 * Supplies the VIP purchase screen with two lists of goods, subscriptions and one-time items,
 * filled either from a JSON copy kept in app storage or from the server. The constructor reads the
 * stored copy only if it was saved within the last day, while refreshFromLocal reads it regardless
 * of age. fetchCategories, on a ThreadHelper worker, resolves the root category and on the first
 * run picks and remembers the first child category. It then calls fetchGoods, which stores the new
 * list with its timestamp and sends one Message to the caller's Handler. Every load path rewrites
 * allGoods, swaps the package string and reclassifies, so the getters return the same list objects
 * with new contents.
 */
package cc.fendavan.major.modularUI.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.AppConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.model.Category;
import cc.fendavan.major.model.Fields;
import cc.fendavan.major.model.Goods;
import cc.fendavan.major.model.RepMsg;
import cc.fendavan.major.model.ServiceData;

import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipGoodsLoader {
    private String TAG = "VipDataInit";
    private Context context;
    /**
     * Child category chosen on the first successful category request; it stays -1 until then, and
     * once positive, later fetches skip the category list request.
     */
    private long selectedCategoryId = -1;

    private List<Goods> allGoods = new ArrayList<>();
    private List<Goods> subscriptionGoods = new ArrayList<>();
    private List<Goods> oneTimeGoods = new ArrayList<>();

    public VipGoodsLoader(Context context) {
        this.context = context;
        loadCachedGoodsIfFresh();
    }

    /**
     * Returns the live list, not a copy; its contents are replaced in place on each load.
     */
    public List<Goods> getSubscriptionGoods() {
        return subscriptionGoods;
    }

    public List<Goods> getOneTimeGoods() {
        return oneTimeGoods;
    }

    /**
     * Unlike the constructor path, this ignores the saved timestamp, so goods older than a day are
     * still used; empty or unparsable storage leaves the current lists untouched.
     */
    public void refreshFromLocal() {
        String localGoods = Utils.getString(context,
                "local_vip_goods", "");
        if (!TextUtils.isEmpty(localGoods)) {
            List<Goods> localList = JsonUtils.fromJsonList(localGoods, Goods[].class);
            if (localList != null && localList.size() > 0) {
                allGoods.clear();
                allGoods.addAll(localList);
                replacePackagePlaceholder();
                classifyGoods(allGoods);
            }
        }
    }

    // Cached goods are only used within one day of the last fetch
    private void loadCachedGoodsIfFresh() {
        // Example: for goods saved at time T, the stored list loads until T + ONE_DAY_MILLIS
        // inclusive; with no saved time the default 0 puts the limit one day after the epoch, so
        // nothing loads.
        if (System.currentTimeMillis() <= Utils.getLong(context,
                "last_time_local_vip_goods", 0L)
                + AppConstants.ONE_DAY_MILLIS) {
            String localGoods = Utils.getString(context,
                    "local_vip_goods", "");
            if (!TextUtils.isEmpty(localGoods)) {
                List<Goods> localList = JsonUtils.fromJsonList(localGoods, Goods[].class);
                if (localList != null && localList.size() > 0) {
                    allGoods.clear();
                    allGoods.addAll(localList);
                    replacePackagePlaceholder();
                    classifyGoods(allGoods);
                }
            }
        }
    }

    public void fetchCategories(final Handler handler) {
        ThreadHelper.execute(new Runnable() {
            @Override public void run() {
                // The Message is taken up front and filled by whichever failure or status branch
                // is reached; the success paths return early because fetchGoods sends its own
                // message.
                Message msg = handler.obtainMessage();
                RepMsg repMsg = new RemoteService().getRootCategory(context,
                        "AlienVIP");
                // Any root-category state other than 1 is forwarded as msg.what, with the text
                // from getStrA as msg.obj.
                if (repMsg.getState() == 1) {
                    long parentCategoryId = repMsg.getLongA();
                    // A category chosen earlier wins, so the child category list is requested only
                    // until one has been picked.
                    if (selectedCategoryId > 0) {
                        fetchGoods(handler, selectedCategoryId);
                        return;
                    }

                    Map<String, Object> jsonObject = new HashMap<>(16);
                    jsonObject.put("page", 1);
                    jsonObject.put("pageSize", 10);
                    jsonObject.put("parentCategoryId", parentCategoryId);
                    jsonObject.put("time", DateUtils.nowMillisTimestamp());
                    jsonObject.put("lang", Utils.getLocaleCode(context));

                    ServiceData serviceData = new RemoteService().request(context,
                            ApiConstants.Action.CategoryList, jsonObject);
                    if (serviceData != null) {
                        if (serviceData.getStatus() == 1) {
                            Fields categories = serviceData.getFields();
                            if (categories != null && categories.getCategorys() != null) {
                                List<Category> list = categories.getCategorys();
                                if (list != null && list.size() > 0) {
                                    // Only the first returned category is kept, both in storage
                                    // and as selectedCategoryId for later calls.
                                    Utils.putString(context,
                                            "vip_goods_category_info",
                                            JsonUtils.toJson(list.get(0)));
                                    selectedCategoryId = list.get(0).getCategoryId();
                                    fetchGoods(handler, selectedCategoryId);
                                    return;
                                }
                            }
                            // Status 1 with no categories sends 4098; a non-1 status is passed
                            // through with the server message, and a null response sends 4097.
                            msg.what = 4098;
                        } else {
                            msg.what = serviceData.getStatus();
                            msg.obj = serviceData.getMsg();
                        }
                    } else {
                        msg.what = 4097;
                    }
                    handler.sendMessage(msg);
                    return;
                }
                msg.what = repMsg.getState();
                msg.obj = repMsg.getStrA();
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on whatever thread calls it, here the fetchCategories worker. Outcomes are: what 1 on
     * success; 12289 when the goods list is missing or empty; the server status and message on a
     * non-1 status; and 4097 when there is no response.
     */
    private void fetchGoods(final Handler handler, long categoryId) {
        Map<String, Object> categoryJson = new HashMap<>(16);
        categoryJson.put("page", 1);
        categoryJson.put("pageSize", 30);
        categoryJson.put("categoryId", categoryId);
        categoryJson.put("time", DateUtils.nowMillisTimestamp());

        ServiceData goodsData = new RemoteService().requestWithPropertyValue(context,
                ApiConstants.Action.GoodsList, categoryJson);
        Message msg = handler.obtainMessage();
        if (goodsData != null) {
            if (goodsData.getStatus() == 1) {
                Fields field = goodsData.getFields();
                if (field != null && field.getGoods() != null) {
                    List<Goods> goods = field.getGoods();
                    LogUtils.debug(TAG, "goods:" + goods);
                    if (goods != null && goods.size() > 0) {
                        // The JSON and timestamp are written before sorting, so the stored copy
                        // keeps server order, and this time starts the one-day window checked by
                        // loadCachedGoodsIfFresh.
                        Utils.putString(context,
                                "local_vip_goods",
                                JsonUtils.toJson(goods));
                        Utils.putLong(context,
                                "last_time_local_vip_goods",
                                System.currentTimeMillis());

                        allGoods.clear();
                        allGoods.addAll(goods);
                        replacePackagePlaceholder();
                        // Collections.sort uses the natural ordering of Goods, so Goods must
                        // implement Comparable.
                        Collections.sort(allGoods);
                        classifyGoods(allGoods);
                        msg.what = 1;
                    } else {
                        msg.what = 12289;
                    }
                } else {
                    msg.what = 12289;
                }
            } else {
                msg.what = goodsData.getStatus();
                msg.obj = goodsData.getMsg();
            }
        } else {
            msg.what = 4097;
        }
        handler.sendMessage(msg);
    }

    /**
     * Replaces the literal package string inside each goods code with this app's package name;
     * null goods and null codes are skipped.
     */
    private void replacePackagePlaceholder() {
        if (allGoods.size() > 0) {
            for (Goods good : allGoods) {
                if (good != null && good.getGoodsCode() != null) {
                    if (good.getGoodsCode().contains("cc.alienvpn.major")) {
                        good.setGoodsCode(good.getGoodsCode().replaceAll("cc.alienvpn.major",
                                MajorApplication.getInstance().getPackageName()));
                    }
                }
            }
        }
    }

    /**
     * A null or empty list leaves both lists as they were. On the Google Play channel only goods
     * whose pay platform mentions GOOGLE are kept. Elsewhere, goods whose platform is exactly
     * GOOGLE are dropped. In either case a goods code containing "subscription" goes to
     * subscriptionGoods and the rest to oneTimeGoods.
     */
    private void classifyGoods(List<Goods> goods) {
        if (goods != null && goods.size() > 0) {
            subscriptionGoods.clear();
            oneTimeGoods.clear();
            for (Goods good : goods) {
                if (isGooglePlayChannel(context)) {
                    if (good.getPayPlatform().contains("GOOGLE")) {
                        if (good.getGoodsCode().contains("subscription")) {
                            subscriptionGoods.add(good);
                        } else {
                            oneTimeGoods.add(good);
                        }
                    }
                } else {
                    // A string that contains GOOGLE and is at most six characters long can only be
                    // GOOGLE itself; for example "GOOGLE" is dropped while "GOOGLE,WEB" is kept.
                    boolean isOnlyGoogleAll = good.getPayPlatform().contains("GOOGLE") && good.getPayPlatform().length() <= 6;
                    if (!isOnlyGoogleAll) {
                        if (good.getGoodsCode().contains("subscription")) {
                            subscriptionGoods.add(good);
                        } else {
                            oneTimeGoods.add(good);
                        }
                    }
                }
            }
        }
    }

    /**
     * The channel comes from the Umeng analytics configuration and is matched case-insensitively,
     * so "GooglePlay" counts; a null or empty channel returns false.
     */
    public boolean isGooglePlayChannel(Context context) {
        String channelName = AnalyticsConfig.getChannel(context);
        LogUtils.debug(TAG, "channelName ----> " + channelName);
        if (channelName != null && channelName.length() > 0) {
            if (channelName.equalsIgnoreCase("googleplay")) {
                return true;
            }
        }
        return false;
    }
}
