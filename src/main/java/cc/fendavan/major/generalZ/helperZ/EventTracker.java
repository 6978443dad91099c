package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cc.fendavan.major.model.VpnLineName;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计
 */
public class EventTracker {

    public static final String REVIEW_POPUP = "ReviewPopup";

    public static final String CUSTOMIZED_CLICK = "CustomizedClick";

    public static final String CONFIRM_PAYMENT = "ConfirmPayment";

    public static final String OPERATE_RULES = "OperateRules";

    public static final String FAIL_DOWNLOAD_RULES_FILE = "FailDownloadRulesFile";

    public static final String APP_VIEW_SCREEN = "$AppViewScreen";

    public static final String AD_DURATION = "AdDuration";

    public static final String DAIL_TEST = "DailTest";

    public static final String GENERATE_ORDER = "GenerateOrder";

    public static final String GENERATE_ORDER_DETAIL = "GenerateOrderDetail";

    public static final String AUTOMATIC_DETECTION_NETWORK = "AutomaticDetectionNetwork";

    public static final String START_CONNECT_VPN = "StartConnectVPN";

    public static final String END_CONNECT_VPN = "EndConnectVPN";

    public static final String NETWORK_PROBE_TASK = "NetworkProbeTask";

    public static final String FAIL_REQUEST_LINE = "FailRequestLine"; // 线路请求失败

    public static final String ENTER_PAYMENT_PAGE = "EnterPaymentPage";

    public static final String BUY_GOODS_DETAIL = "BuyGoodsDetail";

    public static final String VIP = "VIP";

    public static final String MALL = "MALL";

    public static final String API_REQUEST = "ApiRequest";

    public static final String SPEEDIN_AD = "SpeedinAd";

    // ======================================= 推送统计 ================================================

    public static final String APP_MSG_OPENED = "AppMsgOpened";


    private static final String TAG = "EventTracker";

    public static String getLineNameText(List<VpnLineName> nameList) {
        if (nameList == null || nameList.size() == 0) {
            return "";
        }

        for (VpnLineName lineName :
                nameList) {
            if (lineName != null && lineName.getLanguage() != null &&
                    lineName.getLanguage().equalsIgnoreCase("zh_cn")) {
                return lineName.getName();
            }
        }
        return "";
    }

    public static void registerSuperProperties(Context context) {
        try {
            boolean isVip = UserManager.getInstance().getVipState(context) == 1;
            String iso_code = DeviceUtils.getCountryCode(context);
            JSONObject json = new JSONObject();
            json.put("is_vip", isVip);
            json.put("iso_code", iso_code);
            json.put("edition", "MAJOR");
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(json);
            LogUtils.debug(TAG, "sensor registerSuperProperties");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(Context context, String event, Map<String, Object> map) {
        if (context == null || event == null || map == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : map.keySet()) {
                json.put(key, map.get(key));
            }
            LogUtils.debug(TAG, "sensor Data:" + json.toString());
            SensorsDataAPI.sharedInstance(context).track(event, json);
        } catch (JSONException e) {
            LogUtils.debug(TAG, "sensor 数据错误");
        }
    }

    public static void setUserId(Context context, long userId) {
        registerSuperProperties(context);
        if (userId > 0) {
            SensorsDataAPI.sharedInstance(context).login(String.valueOf(userId));
        }
        try {
            String iso_code = DeviceUtils.getCountryCode(context);
            String manufacture = DeviceUtils.getOperator(context);
            String version = Utils.getAppVersion(context);
            String promo_platform_code = AppUtils.getMetValueStr(context, "UMENG_CHANNEL", "100000000");
            boolean isMsgOn = DeviceUtils.isNotificationEnabled(context);
            String mac = DeviceUtils.getMacAddress(context);
            JSONObject json = new JSONObject();
            json.put("iso_code", iso_code);
            json.put("operator", manufacture);
            json.put("$app_version", version);
            json.put("promo_platform_code", promo_platform_code);
            json.put("msg_on", isMsgOn);
            json.put("mac", mac);
            String name = UserManager.getInstance().getUserName(context);
            if (!TextUtils.isEmpty(name))
                json.put("$name", name);
            LogUtils.debug(TAG, "profile:" + json.toString());
            SensorsDataAPI.sharedInstance(context).profileSet(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void uploadAppMsgOpenedEvent(Context context, String content, String label, String title) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msg_title", content);
        map.put("msg_content", label);
        map.put("msg_source", title);
        map.put("msg_time", DateUtils.formatDateTime(System.currentTimeMillis()));
        EventTracker.trackEvent(context, APP_MSG_OPENED, map);
    }

    public static void trackLogin(Context context) {
        UserManager.getInstance().isLoggedIn(context);
    }

    /**
     * @param firebaseAnalytics
     * @param revenue           金额
     * @param currency          货币类型
     * @param payWay            支付提供商、第三方支付提供商
     * @param orderId           订单ID
     * @param coupon            优惠券
     */
    public static void uploadFireBasePurchaseEvent(FirebaseAnalytics firebaseAnalytics,
                                                   double revenue,
                                                   String currency,
                                                   String payWay,
                                                   String orderId,
                                                   String coupon) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", currency);
        params.putString("pay_platform", payWay);
        params.putString("order_code", orderId);
        params.putString("coupon", coupon);
        firebaseAnalytics.logEvent("ecommerce_purchase", params);
    }

    /**
     *
     * @param context
     * @param title 页面标题
     * @param url 页面路径
     * @param source 广告来源
     */

    public static void uploadSpeedinAdEvent(Context context, String title, String url, String source) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page_title", title);
        map.put("page_url", url);
        map.put("page_position", source);
        EventTracker.trackEvent(context, SPEEDIN_AD, map);
    }

    public static void trackPurchase(Context context, String orderCode, double price, String abTestId) {
    }

    public static void trackRegister(Context context) {
    }
}
