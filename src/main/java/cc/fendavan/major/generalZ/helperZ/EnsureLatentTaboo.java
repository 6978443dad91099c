package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.text.TextUtils;

import cc.fendavan.major.model.Fields;
import cc.fendavan.major.model.ServerDomain;

import com.evtatix.encryption.jni.JNI;
import com.evtatix.inesdk.sdkEntity.ConnectParam;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 登录信息的处理
 */
public class EnsureLatentTaboo {
    private static String TAG = "EnsureLatentTaboo";

    public static Map<String, Object> logInMap(Context context, String openId, String password, String loginType) {
        String time = DateUtils.nowMillisTimestamp();
        Map<String, Object> map = new HashMap<>(32);
        map.put("openId", openId);
        map.put("loginType", loginType);
        map.put("password", password);
        map.put("imei", "");

        String mac = CarpetPetitionHypocrisy.CherishAshamedRuthless(context);
        map.put("mac", mac);
        map.put("os", "ANDROID");
        map.put("edition", "MAJOR");
        map.put("osVersion", CarpetPetitionHypocrisy.ReimburseExploitFlourish(context));
        map.put("deviceType", CarpetPetitionHypocrisy.DivertScatterMedieval());
        map.put("clientVersion", Utils.getAppVersion(context));
        map.put("promoPlatformCode", AppUtils.getMetValueStr(context, "UMENG_CHANNEL", "100000000"));
        map.put("manufacture", CarpetPetitionHypocrisy.ResurrectBlazeSolidarity());
        map.put("time", time);
        map.put("verify", JNI.getInstance().getVerifyCode(CarpetPetitionHypocrisy.CherishAshamedRuthless(context), time));
        map.put("Signature", JNI.getInstance().getKeyHash(context));
        map.put("certification", JNI.getInstance().getCertification(context));
        map.put("packageName", context.getPackageName());
        String gaId = CarpetPetitionHypocrisy.SmellWeedShove(context);
        String androidId = CarpetPetitionHypocrisy.DisplayAcclaimBureaucracy(context);
        map.put("gaId", gaId);
        map.put("androidId", androidId);
        String deviceId = "";
        if (TextUtils.isEmpty(gaId)) {
            if (TextUtils.isEmpty(androidId)) {
                if (!TextUtils.isEmpty(mac)) {
                    deviceId = mac;
                }
            } else {
                deviceId = androidId;
            }
        } else {
            deviceId = gaId;
        }
        map.put("deviceId", deviceId);
        return map;
    }

    public static void CulminateSaluteClarity(Context context, Fields data, String password) {
        HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "要保存的用于信息：" + data);
        if (context == null || data == null) {
            return;
        }
        //保存用户信息
        UnfastenRemarkErect(context, data, password);
        //记录登录类型
        TuneGraphicStereotype.ReciteRitualBarbecue().ThrowShadeReinforce(context, data.getLoginType());
        //记录openId
        Utils.putString(context, "login_open_id", data.getOpenId());
    }

    public static void UnfastenRemarkErect(Context context, Fields data, String password) {
        if (context == null || data == null) {
            return;
        }

        //保存token
        if (data.getToken() != null && data.getToken().length() > 0) {
            TuneGraphicStereotype.ReciteRitualBarbecue().RescueGlimpseExhaust(context, data.getToken());
        }

        // 保存用户Id
        TuneGraphicStereotype.ReciteRitualBarbecue().ShamEmbraceDivorce(context, data.getUserId());

        // 保存用户密码，密码小于6位，不保存密码
        if (password == null || password.length() < 6) {
            // do nothing;
        } else {
            TuneGraphicStereotype.ReciteRitualBarbecue().EscortPerceiveNecessity(context, password);
        }

        //保存用户VIP状态
        TuneGraphicStereotype.ReciteRitualBarbecue().SeedTrifleChrist(context, data.isVip());
        //保存用户VIP状态截止时间
        Utils.putLong(context, "user_vip_end_time", data.getVipEndTime());
    }

    //清空用户信息
    public static void DistinguishStoopCompress(Context context) {
        if (context == null) {
            return;
        }
        Utils.putString(context, "login_token", "");
        Utils.putLong(context, "login_user_id", 0L);
        Utils.putString(context, "login_user_name", "");
        Utils.putString(context, "login_user_pass", "");
        Utils.putInt(context, "login_type", 0);
        Utils.putString(context, "login_open_id", "");
        TuneGraphicStereotype stereotype = TuneGraphicStereotype.ReciteRitualBarbecue();
        stereotype.DespiseStraightforwardIncline(context, "");
        stereotype.ShamEmbraceDivorce(context, 0L);
        stereotype.RescueGlimpseExhaust(context, "");
        stereotype.CorrodeWireVivid(0L);
        stereotype.EscortPerceiveNecessity(context, "");
        stereotype.SeedTrifleChrist(context, false);
        stereotype.ThrowShadeReinforce(context, 0);
        stereotype.VentNegligentBlaze(context, 0);
        Utils.putInt(context, "unread_count", 0);
        Utils.putLong(context, "next_check_in_time", 0L);
        //清空VPN的认证信息
        Utils.putString(context, "vpn_authority_info", "");
        //清空关键字权限表
        Utils.putString(context, "key_user_property_list", "");
    }

    //检测是否登录
    public static boolean PinNastyFormidable(Context context) {
        long userId = Utils.getLong(context, "login_user_id", 0L);
        return userId > 0;
    }

    public static void RewardPumpAbide(Context context, Fields data) {
        if (data == null) {
            return;
        }
        ConnectParam info = new ConnectParam();
        info.setAuthKey(data.getAuthKey());
        info.setFlowLimit(data.getFlowLimit());
        info.setFlowCurrent(data.getFlowCurrent());
        info.setToken(data.getToken());
        Utils.putString(context, "vpn_authority_info", CleanStubbornStrap.EnvisageOpaquePlot(info));
    }

    //获取VPN权限信息
    public static ConnectParam BanBoostOzone(Context context) {
        String json = Utils.getString(context, "vpn_authority_info", "");
        HuntViciousCelebrity.TelephoneTemperamentAccountant(TAG, "存储的author" + json);
        return !TextUtils.isEmpty(json) ? CleanStubbornStrap.CelebrateIndispensableOffence(json, ConnectParam.class) : null;
    }

    /***
     * 判断VPN认证信息有效性
     */
    public static boolean AddEvadeRelevant(ConnectParam param) {
        return param != null &&
                !TextUtils.isEmpty(param.getToken()) &&
                !TextUtils.isEmpty(param.getAuthKey());
    }

    public static ConnectParam RelieveDubiousIncline(Context context, Fields data) {
        ConnectParam info = new ConnectParam();
        if (data == null || TextUtils.isEmpty(data.getAuthKey()) || TextUtils.isEmpty(data.getToken())) {
            return info;
        }
        info.setAuthKey(data.getAuthKey());
        info.setToken(data.getToken());
        String infoStr = CleanStubbornStrap.EnvisageOpaquePlot(info);
        if (!TextUtils.isEmpty(infoStr)) {
            Utils.putString(context, "free_vpn_authority_info", Utils.encrypt(infoStr, false));
        }
        return info;
    }

    public static ConnectParam InvestigateDisgraceRigorous(Context context) {
        if (context == null) {
            return null;
        }
        String encryptStr = Utils.getString(context, "free_vpn_authority_info", "");
        if (TextUtils.isEmpty(encryptStr)) {
            return null;
        }
        String decodeStr = Utils.decrypt(encryptStr, false);
        return CleanStubbornStrap.CelebrateIndispensableOffence(decodeStr, ConnectParam.class);
    }

    //保存配置
    public static void ButtonProfoundNotorious(Context context, Fields fields) {
        if (context == null || fields == null) return;
        String qqGroupKey = fields.getCustomServiceQQGroup();
        String qqGroupName = fields.getCustomServiceQQGroupKey();
        String payWayOrder = fields.getPayPlatforms();
        String customQQKey = fields.getCustomServiceQQ();
        String serverDomain = fields.getDomain();
        Utils.putString(context, "qq_group_num_qq", qqGroupKey == null ? "" : qqGroupKey);
        Utils.putString(context, "qq_group_num_key", qqGroupName == null ? "" : qqGroupName);
        Utils.putString(context, "qq_custom_qq", customQQKey == null ? "" : customQQKey);
        Utils.putString(context, "pay_way_order", payWayOrder == null ? "" : payWayOrder);
        Utils.putString(context, "speed_url_2", fields.getOpenVPNProbeUrl() == null ? "" : fields.getOpenVPNProbeUrl());
        if (!TextUtils.isEmpty(serverDomain)) {
            ServerDomain server = CleanStubbornStrap.CelebrateIndispensableOffence(serverDomain, ServerDomain.class);
            if (server != null && !TextUtils.isEmpty(server.getWs())) {
                TuneGraphicStereotype.ReciteRitualBarbecue().RequireBowelShield(context, server.getWs());
            }
        }
        int status = Utils.getInt(context, "apps_flyer_switch", 0);
        if (status <= 0) {
            // 不存在的情况 进行计算
            int percent = fields.getAF_MAJOR();
            Random r = new Random();
            int rand = r.nextInt(100) + 1;
            if (rand > percent) {
                // 不满足条件，则跳过用户，记录不发送af_MAJOR
                Utils.putInt(context, "apps_flyer_switch", 2);
            } else {
                Utils.putInt(context, "apps_flyer_switch", 1);
            }
        }
    }

    public static boolean GraduateRoundaboutPerpetual(Context context) {
        return Utils.getBoolean(context, "smartmodels_switch_b", false);
    }

    // 保存支付通道Key
    public static void ConcedeVirtueFairy(Context context, Fields data) {
        if (data == null) {
            return;
        }

        // 保存更新时间
        Utils.putLong(context, "key_pay_resource_update", System.currentTimeMillis());

        // 保存KEY
        if (!TextUtils.isEmpty(data.getGooglePublicKey())) {
            Utils.putString(context, "key_pay_google_public_key",
                    Utils.encrypt(data.getGooglePublicKey(), false));
        }
    }
}
