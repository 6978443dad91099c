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
public class AccountHelper {
    private static String TAG = "AccountHelper";

    public static Map<String, Object> logInMap(Context context, String openId, String password, String loginType) {
        String time = DateUtils.nowMillisTimestamp();
        Map<String, Object> map = new HashMap<>(32);
        map.put("openId", openId);
        map.put("loginType", loginType);
        map.put("password", password);
        map.put("imei", "");

        String mac = DeviceUtils.getMacAddress(context);
        map.put("mac", mac);
        map.put("os", "ANDROID");
        map.put("edition", "MAJOR");
        map.put("osVersion", DeviceUtils.getOsVersion(context));
        map.put("deviceType", DeviceUtils.getDeviceType());
        map.put("clientVersion", Utils.getAppVersion(context));
        map.put("promoPlatformCode", AppUtils.getMetValueStr(context, "UMENG_CHANNEL", "100000000"));
        map.put("manufacture", DeviceUtils.getManufacturer());
        map.put("time", time);
        map.put("verify", JNI.getInstance().getVerifyCode(DeviceUtils.getMacAddress(context), time));
        map.put("Signature", JNI.getInstance().getKeyHash(context));
        map.put("certification", JNI.getInstance().getCertification(context));
        map.put("packageName", context.getPackageName());
        String gaId = DeviceUtils.getAdvertisingId(context);
        String androidId = DeviceUtils.getAndroidId(context);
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

    public static void saveLoginData(Context context, Fields data, String password) {
        LogUtils.debug(TAG, "要保存的用于信息：" + data);
        if (context == null || data == null) {
            return;
        }
        //保存用户信息
        saveUserInfo(context, data, password);
        //记录登录类型
        UserManager.getInstance().setLoginType(context, data.getLoginType());
        //记录openId
        Utils.putString(context, "login_open_id", data.getOpenId());
    }

    public static void saveUserInfo(Context context, Fields data, String password) {
        if (context == null || data == null) {
            return;
        }

        //保存token
        if (data.getToken() != null && data.getToken().length() > 0) {
            UserManager.getInstance().setToken(context, data.getToken());
        }

        // 保存用户Id
        UserManager.getInstance().setUserId(context, data.getUserId());

        // 保存用户密码，密码小于6位，不保存密码
        if (password == null || password.length() < 6) {
            // do nothing;
        } else {
            UserManager.getInstance().setPassword(context, password);
        }

        //保存用户VIP状态
        UserManager.getInstance().setVip(context, data.isVip());
        //保存用户VIP状态截止时间
        Utils.putLong(context, "user_vip_end_time", data.getVipEndTime());
    }

    //清空用户信息
    public static void clearUser(Context context) {
        if (context == null) {
            return;
        }
        Utils.putString(context, "login_token", "");
        Utils.putLong(context, "login_user_id", 0L);
        Utils.putString(context, "login_user_name", "");
        Utils.putString(context, "login_user_pass", "");
        Utils.putInt(context, "login_type", 0);
        Utils.putString(context, "login_open_id", "");
        UserManager userManager = UserManager.getInstance();
        userManager.setUserName(context, "");
        userManager.setUserId(context, 0L);
        userManager.setToken(context, "");
        userManager.setNextAuthorityUpdateTime(0L);
        userManager.setPassword(context, "");
        userManager.setVip(context, false);
        userManager.setLoginType(context, 0);
        userManager.setLoginState(context, UserManager.LOGIN_STATE_NONE);
        Utils.putInt(context, "unread_count", 0);
        Utils.putLong(context, "next_check_in_time", 0L);
        //清空VPN的认证信息
        Utils.putString(context, "vpn_authority_info", "");
        //清空关键字权限表
        Utils.putString(context, "key_user_property_list", "");
    }

    //检测是否登录
    public static boolean isLoggedIn(Context context) {
        return Utils.getLong(context, "login_user_id", 0L) > 0;
    }

    public static void saveVipConnectParam(Context context, Fields data) {
        if (data == null) {
            return;
        }
        ConnectParam info = new ConnectParam();
        info.setAuthKey(data.getAuthKey());
        info.setFlowLimit(data.getFlowLimit());
        info.setFlowCurrent(data.getFlowCurrent());
        info.setToken(data.getToken());
        Utils.putString(context, "vpn_authority_info", JsonUtils.toJson(info));
    }

    //获取VPN权限信息
    public static ConnectParam getVipConnectParam(Context context) {
        String json = Utils.getString(context, "vpn_authority_info", "");
        LogUtils.debug(TAG, "存储的author" + json);
        return !TextUtils.isEmpty(json) ? JsonUtils.fromJson(json, ConnectParam.class) : null;
    }

    /***
     * 判断VPN认证信息有效性
     */
    public static boolean isParamValid(ConnectParam param) {
        return param != null &&
                !TextUtils.isEmpty(param.getToken()) &&
                !TextUtils.isEmpty(param.getAuthKey());
    }

    public static ConnectParam saveFreeConnectParam(Context context, Fields data) {
        ConnectParam info = new ConnectParam();
        if (data == null || TextUtils.isEmpty(data.getAuthKey()) || TextUtils.isEmpty(data.getToken())) {
            return info;
        }
        info.setAuthKey(data.getAuthKey());
        info.setToken(data.getToken());
        String infoStr = JsonUtils.toJson(info);
        if (!TextUtils.isEmpty(infoStr)) {
            Utils.putString(context, "free_vpn_authority_info", Utils.encrypt(infoStr, false));
        }
        return info;
    }

    public static ConnectParam getFreeConnectParam(Context context) {
        if (context == null) {
            return null;
        }
        String encryptStr = Utils.getString(context, "free_vpn_authority_info", "");
        if (TextUtils.isEmpty(encryptStr)) {
            return null;
        }
        String decodeStr = Utils.decrypt(encryptStr, false);
        return JsonUtils.fromJson(decodeStr, ConnectParam.class);
    }

    //保存配置
    public static void saveClientConfig(Context context, Fields fields) {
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
            ServerDomain server = JsonUtils.fromJson(serverDomain, ServerDomain.class);
            if (server != null && !TextUtils.isEmpty(server.getWs())) {
                UserManager.getInstance().setServerHost(context, server.getWs());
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

    public static boolean isSmartMode(Context context) {
        return Utils.getBoolean(context, "smartmodels_switch_b", false);
    }

    // 保存支付通道Key
    public static void savePayConfig(Context context, Fields data) {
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
