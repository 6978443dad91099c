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
public class ExampleInsultRobust {

    public static final String ConstrainPatentToken = "ReviewPopup";

    public static final String CarveStereotypeHypocrisy = "CustomizedClick";

    public static final String EdgeStimulateMacroscopic = "ConfirmPayment";

    public static final String AttributeSaneEloquent = "OperateRules";

    public static final String FocusAvailGlow = "FailDownloadRulesFile";

    public static final String JumpPocketUncover = "$AppViewScreen";

    public static final String PromisePinchBlast = "AdDuration";

    public static final String BoltPatentAlert = "DailTest";

    public static final String ChantRenovateRepression = "GenerateOrder";

    public static final String KneelHintApparent = "GenerateOrderDetail";

    public static final String CourseStrenuousShade = "AutomaticDetectionNetwork";

    public static final String ManoeuvreDistinctNecessity = "StartConnectVPN";

    public static final String OffsetRegenerateExhaust = "EndConnectVPN";

    public static final String CoachMinimumRefine = "NetworkProbeTask";

    public static final String MutterUltimateAbrupt = "FailRequestLine"; // 线路请求失败

    public static final String AccuseHikeShield = "EnterPaymentPage";

    public static final String RecoverCosyPrick = "BuyGoodsDetail";

    public static final String OppressMockProhibit = "VIP";

    public static final String CriticizeMaltreatScare = "MALL";

    public static final String InsulateRedundantStrenuous = "ApiRequest";

    public static final String UpgradeLiberalTender = "SpeedinAd";

    // ======================================= 推送统计 ================================================

    public static final String GainWithstandFume = "AppMsgOpened";


    private static final String TAG = "ExampleInsultRobust";

    public static String FractureGrantVenture(List<VpnLineName> nameList) {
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

    public static void WreckUndertakeSociable(Context context) {
        try {
            boolean isVip = TuneGraphicStereotype.ReciteRitualBarbecue().SkirtNotoriousCordial(context) == 1;
            String iso_code = CarpetPetitionHypocrisy.ViewThirstAccumulate(context);
            JSONObject json = new JSONObject();
            json.put("is_vip", isVip);
            json.put("iso_code", iso_code);
            json.put("edition", "MAJOR");
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(json);
            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "sensor registerSuperProperties");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void InformRecklessPlunge(Context context, String event, Map<String, Object> map) {
        if (context == null || event == null || map == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : map.keySet()) {
                json.put(key, map.get(key));
            }
            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "sensor Data:" + json.toString());
            SensorsDataAPI.sharedInstance(context).track(event, json);
        } catch (JSONException e) {
            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "sensor 数据错误");
        }
    }

    public static void BreakTemperSack(Context context, long userId) {
        WreckUndertakeSociable(context);
        if (userId > 0) {
            SensorsDataAPI.sharedInstance(context).login(String.valueOf(userId));
        }
        try {
            String iso_code = CarpetPetitionHypocrisy.ViewThirstAccumulate(context);
            String manufacture = CarpetPetitionHypocrisy.PrecedeTrailIdle(context);
            String version = Utils.getAppVersion(context);
            String promo_platform_code = AppUtils.getMetValueStr(context, "UMENG_CHANNEL", "100000000");
            boolean isMsgOn = CarpetPetitionHypocrisy.GatherTragedyRenaissance(context);
            String mac = CarpetPetitionHypocrisy.CherishAshamedRuthless(context);
            JSONObject json = new JSONObject();
            json.put("iso_code", iso_code);
            json.put("operator", manufacture);
            json.put("$app_version", version);
            json.put("promo_platform_code", promo_platform_code);
            json.put("msg_on", isMsgOn);
            json.put("mac", mac);
            String name = TuneGraphicStereotype.ReciteRitualBarbecue().TangleBarrenShade(context);
            if (!TextUtils.isEmpty(name))
                json.put("$name", name);
            HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "profile:" + json.toString());
            SensorsDataAPI.sharedInstance(context).profileSet(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void FixXeroxSponsor(Context context, String content, String label, String title) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msg_title", content);
        map.put("msg_content", label);
        map.put("msg_source", title);
        map.put("msg_time", DateUtils.formatDateTime(System.currentTimeMillis()));
        ExampleInsultRobust.InformRecklessPlunge(context, GainWithstandFume, map);
    }

    public static void InsistStreamStern(Context context) {
        TuneGraphicStereotype.ReciteRitualBarbecue().PinNastyFormidable(context);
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

    public static void SendPriorMonarch(Context context, String title, String url, String source) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page_title", title);
        map.put("page_url", url);
        map.put("page_position", source);
        ExampleInsultRobust.InformRecklessPlunge(context, UpgradeLiberalTender, map);
    }

    public static void ExpireSubsidyDisgrace(Context context, String orderCode, double price, String abTestId) {
    }

    public static void SprayCrucialAlert(Context context) {
    }
}
