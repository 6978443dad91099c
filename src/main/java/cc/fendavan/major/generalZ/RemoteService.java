/*
 * Wraps one HTTP transport to call backend actions. Each call builds a parameter map, usually
 * stamps it through addCommonParams, posts it to the URL that ApiConstants resolves for the
 * action, and parses the JSON reply into ServiceData, ShareMsgData or a class the caller supplies.
 * The fetch, check, login, refresh, bind and push-update methods run this path on ThreadHelper's
 * executor. They either save results in Utils preferences under fixed keys or report back through
 * a Handler Message whose what field carries a status. Parameter maps passed in are changed in
 * place, so callers see the added time, lang and nonce entries afterwards.
 */
package cc.fendavan.major.generalZ;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.AppConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.reqUtil.HttpTransport;
import cc.fendavan.major.model.RepMsg;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.ShareMsgData;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.evtatix.inesdk.sdkEntity.ConnectParam;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class RemoteService {
    /**
     * Static SecureRandom read only by createNonce, so every instance draws nonce digits from the
     * same generator.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();
    private final String TAG = RemoteService.class.getSimpleName();
    /**
     * Set once in the constructor; every request method in this class posts through this
     * transport.
     */
    private HttpTransport client = null;

    public RemoteService() {
        client = new HttpTransport();
    }

    /**
     * 请求数据
     *
     * @param source       来源Context
     * @param serviceCmder 服务指令：进行哪项服务的指令
     * @param params       请求的参数
     * @return ServiceData 服务器返回的数据
     */
    public ServiceData request(Context source, ApiConstants.Action serviceCmder, @NonNull Map<String, Object> params) {
        // Common parameters are added to the caller's map before posting. Whatever JsonUtils
        // returns for an empty or unparseable reply, including null, is passed straight back to
        // the caller.
        LogUtils.verbose(TAG, "调用" + serviceCmder + "接口");
        addCommonParams(source, serviceCmder, params);
        String serviceDataString = client.postForString(ApiConstants.getUrl(source, serviceCmder), params);
        LogUtils.debug(TAG, serviceCmder + "接口 服务器返回来的数据：" + serviceDataString);
        return JsonUtils.fromJson(serviceDataString, ServiceData.class);
    }

    public ServiceData request(String serviceUrl, @NonNull Map<String, Object> params) {
        // Posts to an absolute URL exactly as given and adds no common parameters, so callers that
        // need time, lang or nonce must add them first, as fetchClientConfig does.
        String serviceDataString = client.postForString(serviceUrl, params);
        LogUtils.debug(TAG, serviceUrl + "接口 服务器返回来的数据：" + serviceDataString);
        return JsonUtils.fromJson(serviceDataString, ServiceData.class);
    }

    /**
     * 请求数据
     *
     * @param source 来源Context
     * @param cmder  服务指令：进行哪项服务的指令
     * @param params 请求的参数
     * @param clazz  要返回的类
     * @return <T> 服务器返回的数据
     */
    public <T> T request(Context source, ApiConstants.Action cmder, @NonNull Map<String, Object> params, Class<T> clazz) {
        LogUtils.verbose(TAG, "调用" + cmder + "接口");
        // Same flow as the ServiceData overload; only the class used for JSON parsing differs, so
        // callers decide the result shape.
        addCommonParams(source, cmder, params);
        String serviceDataString = client.postForString(ApiConstants.getUrl(source, cmder), params);
        LogUtils.debug(TAG, cmder + "接口 服务器返回来的数据：" + serviceDataString);
        return JsonUtils.fromJson(serviceDataString, clazz);
    }

    public ShareMsgData requestShareMsg(Context context, ApiConstants.Action cmd, Map<String, Object> params) {
        LogUtils.verbose(TAG, "调用" + cmd + "接口");
        // Shared by the three share fetchers below; it differs from request only in parsing into
        // ShareMsgData.
        addCommonParams(context, cmd, params);
        String serviceDataString = client.postForString(ApiConstants.getUrl(context, cmd), params);
        LogUtils.debug(TAG, cmd + "接口 服务器返回来的数据：" + serviceDataString);
        return JsonUtils.fromJson(serviceDataString, ShareMsgData.class);
    }

    /**
     * 请求数据
     */
    public ServiceData getServieDataWithEvent(Context context, ApiConstants.Action cmd, @NonNull Map<String, Object> params, String event) {
        LogUtils.debug(TAG, "调用" + cmd + "接口");
        addCommonParams(context, cmd, params);
        // Uses postWithEvent, which also takes an event label and returns a RepMsg instead of a
        // plain string.
        RepMsg repMsg = client.postWithEvent(context, ApiConstants.getUrl(context, cmd), params, event);
        // Only state 200 leads to parsing strA; any other state returns null, so callers handle it
        // the same way as an unparseable reply.
        if (repMsg.getState() == 200) {
            LogUtils.debug(TAG, cmd + "接口 服务器返回来的数据：" + repMsg.getStrA());
            return JsonUtils.fromJson(repMsg.getStrA(), ServiceData.class);
        } else {
            return null;
        }
    }

    /**
     * 添加通用参数
     */
    private void addCommonParams(Context src, ApiConstants.Action cmd, Map<String, Object> params) {
        // A null map is silently ignored, so nothing is added. Existing entries under time, lang
        // or nonce are overwritten.
        if (params == null) return;
        // UserLogin is the only action that gets no time stamp. For example, a login map gains
        // just lang and nonce, while any other action gains all three. A null cmd, as
        // fetchClientConfig passes, also gets the time.
        if (!ApiConstants.Action.UserLogin.equals(cmd)) {
            params.put("time", DateUtils.nowMillisTimestamp());
        }
        params.put("lang", Utils.getLocaleCode(src));
        params.put("nonce", createNonce());
    }

    private static String createNonce() {
        // Builds exactly eight characters, each a decimal digit from nextInt(10) in 0..9, for
        // example "04719382". Leading zeros survive because the value is a string, which gives
        // 10^8 possible nonces.
        StringBuilder nonce = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            nonce.append(NONCE_RANDOM.nextInt(10));
        }
        return nonce.toString();
    }

    /**
     * 请求数据
     *
     * @param source 来源Context
     * @param cmder  服务指令：进行哪项服务的指令
     * @param params 请求的参数
     * @return 服务器返回的消息
     */
    public RepMsg requestRaw(Context source, ApiConstants.Action cmder, Map<String, Object> params) {
        // Skips common parameters, logging and JSON parsing, and returns the transport's RepMsg
        // unchanged.
        return client.post(ApiConstants.getUrl(source, cmder), params);
    }

    /**
     * 请求分享消息的数据
     *
     * @param context
     */
    public void fetchShareMsg(final Context context) {
        LogUtils.debug(TAG, "AlienSplashActivity 开启子线程请求分享数据");
        // Returns at once; the result is visible only through the share_msg_string preference
        // written on the worker thread.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", UserManager.getInstance().getUserId(context));
                params.put("token", UserManager.getInstance().getToken(context));
                // shareType 1 is the only difference from the daily (2) and activity (3) fetchers,
                // which otherwise follow the same flow with their own preference keys.
                params.put("shareType", 1);
                ShareMsgData shareMsgData = requestShareMsg(context,
                        ApiConstants.Action.ShareMsg, params);
                // Only status 1 with a non-null, non-empty info list is saved. Any other outcome
                // leaves the previously cached list and its timestamp as they were.
                if (shareMsgData != null && shareMsgData.getStatus() == 1) {
                    if (shareMsgData.getFields() != null) {
                        if (shareMsgData.getFields().getInfo() != null) {
                            if (shareMsgData.getFields().getInfo().size() > 0) {
                                Utils.putString(context, "share_msg_string",
                                        JsonUtils.listToJson(shareMsgData.getFields().getInfo()));
                                // Written together with the list, so the timestamp always records
                                // the last successful save.
                                Utils.putLong(context, "share_msg_success_time", System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取每日分享消息
     *
     * @param context
     */
    public void fetchEveryShareMsg(Context context) {
        LogUtils.info(TAG, "开启子线程请求每日分享数据");
        // Same flow as fetchShareMsg, with shareType 2 and the every_share_msg keys.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", UserManager.getInstance().getUserId(context));
                params.put("token", UserManager.getInstance().getToken(context));
                params.put("shareType", 2);
                ShareMsgData shareMsgData = requestShareMsg(context,
                        ApiConstants.Action.ShareMsg, params);
                if (shareMsgData != null && shareMsgData.getStatus() == 1) {
                    if (shareMsgData.getFields() != null) {
                        if (shareMsgData.getFields().getInfo() != null) {
                            // An empty info list is not saved, so a good earlier daily list is not
                            // replaced with an empty one.
                            if (shareMsgData.getFields().getInfo().size() > 0) {
                                Utils.putString(context, "every_share_msg",
                                        JsonUtils.listToJson(shareMsgData.getFields().getInfo()));
                                Utils.putLong(context, "every_share_msg_success_time", System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取最新活动分享消息的数据
     *
     * @param context
     */
    public void fetchActivityShareMsg(Context context) {
        LogUtils.info(TAG, "开启子线程请求最新活动分享数据");
        // Same flow again, with shareType 3 and the activity_share_msg keys.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", UserManager.getInstance().getUserId(context));
                params.put("token", UserManager.getInstance().getToken(context));
                params.put("shareType", 3);
                ShareMsgData shareMsgData = requestShareMsg(context,
                        ApiConstants.Action.ShareMsg, params);
                if (shareMsgData != null && shareMsgData.getStatus() == 1) {
                    if (shareMsgData.getFields() != null) {
                        if (shareMsgData.getFields().getInfo() != null) {
                            if (shareMsgData.getFields().getInfo().size() > 0) {
                                Utils.putString(context, "activity_share_msg",
                                        JsonUtils.listToJson(shareMsgData.getFields().getInfo()));
                                Utils.putLong(context, "activity_share_msg_success_time", System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        });
    }

    //检测速度快的地址
    public void checkSpeedUrl(final Context context, final ApiConstants.Action type) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "调用测速地址接口");
                // Posts with a null parameter map and never calls addCommonParams.
                String speedUrl = client.postForString(ApiConstants.getUrl(context, type), null);
                LogUtils.debug(TAG, "测速地址 接口 服务器返回来的数据："
                        + speedUrl);
                // The whole raw reply string is saved, not just its fields, and only after it
                // parses with status 1 and non-null fields.
                if (!TextUtils.isEmpty(speedUrl)) {
                    ServiceData serviceData = JsonUtils.fromJson(speedUrl, ServiceData.class);
                    if (serviceData != null && serviceData.getStatus() == 1) {
                        if (serviceData.getFields() != null) {
                            //保存快速地址
                            Utils.putString(context, "speed_url", speedUrl);
                            // Saves an expiry rather than a download time. For example, a save at
                            // time T stores T + ONE_DAY_MILLIS, so readers compare the current
                            // time against this value.
                            Utils.putLong(context, "speed_url_download_time", System.currentTimeMillis() + AppConstants.ONE_DAY_MILLIS);
                        }
                    }

                }
            }
        });
    }

    /**
     * 直接请求banner服务
     *
     * @param context
     */
    private String requestAppFlat(final Context context, @NonNull Map<String, Object> params) {
        // Synchronous. It reads position from params as a String and uses that code to choose
        // which preference key stores the raw response.
        LogUtils.verbose(TAG, "调用 AppFlat 接口");
        String responseBody = client.postForString(ApiConstants
                .getUrl(context, ApiConstants.Action.AppFlat), params);
        String shouldRefreshId = "";
        LogUtils.debug(TAG, "AppFlat 服务器返回来的数据：" + responseBody);
        // An empty response skips all storage and time marking and returns an empty string.
        if (!TextUtils.isEmpty(responseBody)) {
            //保存banner文件
            String position = (String) params.get("position");
            // Positions not listed here write no preference, but they still get a time mark and
            // are still returned below.
            switch (position) {
                case "600":
                    Utils.putString(context, "home_page_ad", responseBody);
                    LogUtils.verbose(TAG, "保存首页广告位换量json" + responseBody);
                    break;
                case "900":
                    Utils.putString(context, "lines_top_ad", responseBody);
                    LogUtils.verbose(TAG, "保存线路页头部广告位换量json" + responseBody);
                    break;
                case "200":
                    Utils.putString(context, "user_info_banner", responseBody);
                    LogUtils.verbose(TAG, "保存banner换量json" + responseBody);
                    break;
                case "800":
                    Utils.putString(context, "home_check_ad", responseBody);
                    LogUtils.verbose(TAG, "保存首页签到广告位换量json" + responseBody);
                    break;
                case "1000":
                    Utils.putString(context, "home_stop_vpn_ad", responseBody);
                    LogUtils.verbose(TAG, "保存断开VPN广告位换量json" + responseBody);
                    break;
                case "1500":
                    Utils.putString(context, "home_cycler_ad", responseBody);
                    break;
                case "1400":
                    Utils.putString(context, "vip_page_head_ad", responseBody);
                    LogUtils.verbose(TAG, "保存VIP头部广告位换量json" + responseBody);
                    break;
                case "700":
                    Utils.putString(context, "store_page_ad", responseBody);
                    LogUtils.verbose(TAG, "保存首页广告位换量json" + responseBody);
                    break;
                case "1700":
                    Utils.putString(context, "lines_top_unLogin_ad", responseBody);
                    break;
                case "1100":
                    Utils.putString(context, "home_tab_video_ad", responseBody);
                    LogUtils.verbose(TAG, "保存断开VPN广告位换量json" + responseBody);
                    break;
            }
            // Recorded for every non-empty response, whatever its content or status.
            UserManager.getInstance().recordTimeMark(position);
            shouldRefreshId = position;
        }
        // Returns the position on a non-empty response and an empty string otherwise, so the
        // caller can tell which ad slot was refreshed.
        return shouldRefreshId;
    }

    /**
     * 刷新用户相关的权益
     *
     * @param context
     */
    public void refreshAuthority(Context context) {
        // Runs on the caller's thread. On status 1 it saves the VIP connection parameters from the
        // reply.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getUserId(context));
        params.put("token", UserManager.getInstance().getToken(context));
        ServiceData serviceData = request(context, ApiConstants.Action.InVpnAuthority, params);
        if (serviceData != null && serviceData.getStatus() == 1) {
            AccountHelper.saveVipConnectParam(context, serviceData.getFields());
            //设置下次权益刷新时刻
            Utils.putLong(context, "next_time_authority_update", System.currentTimeMillis() + 60000);
        }
    }

    /**
     * 请求免费线路权益
     *
     * @param context
     */
    public ConnectParam requestFreeAuthority(Context context) {
        // Runs on the caller's thread and sends only the MAC address plus common parameters.
        String mac = DeviceUtils.getMacAddress(context.getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        params.put("mac", mac);
        ServiceData serviceData = request(context, ApiConstants.Action.FreeAuthority, params);
        if (serviceData != null && serviceData.getStatus() == 1) {
            // Returns the ConnectParam that saveFreeConnectParam produces from the reply fields;
            // any failure or non-1 status gives null.
            return AccountHelper.saveFreeConnectParam(context, serviceData.getFields());
        } else {
            return null;
        }
    }

    /**
     * 登录异步
     *
     * @param emailName   登录邮箱
     * @param pwd         密码
     * @param requestCode 请求码
     */
    public void loginReq(final Context context, final String emailName, final String pwd, final int requestCode, final Handler handler) {
        // The login map comes from AccountHelper with requestCode passed as a string. The label
        // "用户登录" is sent through postWithEvent, and UserLogin means no time parameter is added.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                ServiceData serviceData = getServieDataWithEvent(context,
                        ApiConstants.Action.UserLogin,
                        AccountHelper.logInMap(context, emailName, pwd, String.valueOf(requestCode)),
                        "用户登录");
                Message message = handler.obtainMessage();
                if (serviceData != null) {
                    // Statuses 1 and 119 both follow the success path: the user name and login
                    // data are stored, and an authority refresh is triggered for VIP accounts.
                    if (serviceData.getStatus() == 1 || serviceData.getStatus() == 119) {//登录成功
                        Utils.putString(context, "login_user_name", emailName);
                        AccountHelper.saveLoginData(context, serviceData.getFields(), pwd);
                        if (serviceData.getFields().isVip()) {
                            Utils.sendRefreshAuthority(context.getApplicationContext());
                        }
                        // Read after saveLoginData; only a positive id triggers the analytics
                        // login and the uploaded mark.
                        long userId = UserManager.getInstance().getUserId(context);
                        if (userId > 0) {
                            SensorsDataAPI.sharedInstance(context).login(String.valueOf(userId));
                            Utils.markUserIdUploaded(context);
                        }
                    }
                    // what is the server status for every parsed reply, including failures, and
                    // 256 when no reply was parsed.
                    message.what = serviceData.getStatus();
                    message.obj = serviceData.getMsg();
                } else {
                    message.what = 256;
                }
                // Echoes requestCode in arg1 so the handler can match the reply to the call that
                // made it.
                message.arg1 = requestCode;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * 初始化数据-刷新数据
     */
    public void refresh(final Context context, final Handler handler) {
        // A null context returns at once without starting any work.
        if (context == null) return;
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", UserManager.getInstance().getUserId(context));
                params.put("token", UserManager.getInstance().getToken(context));
                ServiceData serviceData = request(context, ApiConstants.Action.Refresh, params);
                // Starts at -1. Only 1 and -5 are reported as themselves; every other status, and
                // a failed parse, reaches the handler as -1.
                int status = -1;
                if (serviceData != null) {
                    if (serviceData.getStatus() == 1) {//更新用户信息
                        // User info is saved with an empty third argument before the super
                        // properties are registered.
                        AccountHelper.saveUserInfo(context, serviceData.getFields(), "");
                        EventTracker.registerSuperProperties(context);
                        LogUtils.debug(TAG, "得到的刷新信息：" + serviceData);
                        status = 1;
                    } else if (serviceData.getStatus() == -5) {
                        status = -5;
                    }
                }
                // The handler is optional, so the refresh still saves user info when no listener
                // is given.
                if (handler != null) {
                    handler.sendEmptyMessage(status);
                }
            }
        });
    }

    /**
     * 检查更新
     *
     * @param context
     */
    public void checkUpdate(final Context context, final Handler handler) {
        // A null context returns at once without starting a request.
        if (context == null) return;
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("clientVersion", Utils.getAppVersion(context));
                params.put("os", "ANDROID");
                params.put("edition", "MAJOR");
                ServiceData serviceData = request(context, ApiConstants.Action.CheckUpdate, params);
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    // Any parsed reply is sent with what = 1 and the whole ServiceData, whatever
                    // its status, so the handler must check the status itself; 256 means nothing
                    // was parsed.
                    if (serviceData != null) {
                        message.what = 1;
                        message.obj = serviceData;
                    } else {
                        message.what = 256;
                    }
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 获取根目录类别
     *
     * @param context
     * @param rootCategoryName 根目录名称
     */
    public RepMsg getRootCategory(Context context, String rootCategoryName) {
        // Runs on the caller's thread. The result comes back in a RepMsg: state 1 with the id in
        // longA on success, or an error state.
        RepMsg repMsg = new RepMsg();
        if (rootCategoryName == null || rootCategoryName.length() == 0) {//没有传入rootCategoryName
            repMsg.setState(8193);//请求参数有误
            return repMsg;
        }
        long rootCategoryId = 0;//缓存的根目录id
        // Only these two names have a cache, held in UserManager's sync and check time slots. Any
        // other name always goes to the network and is never cached.
        switch (rootCategoryName) {
            case "AlienVIP": {
                rootCategoryId = UserManager.getInstance().getSyncTime();
            }
            break;
            case "SpeedinGoods": {
                rootCategoryId = UserManager.getInstance().getCheckTime();
            }
            break;
        }
        // A cached positive id skips the network call completely.
        if (rootCategoryId > 0) {
            repMsg.setState(1);
            repMsg.setLongA(rootCategoryId);
            return repMsg;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("rootCategoryName", rootCategoryName);
        ServiceData serviceData = request(context, ApiConstants.Action.RootCategory, params);
        if (serviceData != null) {
            if (serviceData.getStatus() == 1) {
                // Status 1 with null fields or a non-positive id falls through and returns the
                // RepMsg with no state set here.
                if (serviceData.getFields() != null
                        && serviceData.getFields().getRootCategoryId() > 0) {
                    //缓存新的rootCategoryId
                    long newRootCategoryId = serviceData.getFields().getRootCategoryId();
                    // The new id is cached in the same slot that the lookup above reads, so the
                    // next call for this name returns without a request.
                    switch (rootCategoryName) {
                        case "AlienVIP": {
                            UserManager.getInstance().setSyncTime(newRootCategoryId);
                        }
                        break;
                        case "SpeedinGoods": {
                            UserManager.getInstance().setCheckTime(newRootCategoryId);
                        }
                        break;
                    }
                    repMsg.setState(1);
                    repMsg.setLongA(newRootCategoryId);
                    return repMsg;
                }
            } else {
                // Copies a non-1 status and its message into the RepMsg for the caller.
                repMsg.setState(serviceData.getStatus());
                repMsg.setStrA(serviceData.getMsg());
            }
        } else {
            // A failed parse is reported as state 4097.
            repMsg.setState(4097);
        }
        return repMsg;
    }

    /**
     * 请求数据
     *
     * @param source 来源Context
     * @param cmder  服务指令：进行哪项服务的指令
     * @param params 请求的参数
     * @return ServiceData 服务器返回的数据
     */
    public ServiceData requestWithPayData(Context source, ApiConstants.Action cmder, @NonNull Map<String, Object> params) {
        // Adds no common parameters and parses with fromJsonWithPayData instead of the plain
        // fromJson.
        LogUtils.verbose(TAG, "调用" + cmder + "接口");
        String serviceDataString = client.postForString(ApiConstants.getUrl(source, cmder), params);
        LogUtils.debug(TAG, cmder + "接口 服务器返回来的数据：" + serviceDataString);
        return JsonUtils.fromJsonWithPayData(serviceDataString, ServiceData.class);
    }

    public ServiceData requestWithPropertyValue(Context source, ApiConstants.Action cmder, @NonNull Map<String, Object> params) {
        LogUtils.verbose(TAG, "调用" + cmder + "接口");
        // Same as requestWithPayData apart from the JSON parser, fromJsonWithPropertyValue.
        String serviceDataString = client.postForString(ApiConstants.getUrl(source, cmder), params);
        LogUtils.debug(TAG, cmder + "接口 服务器返回来的数据：" + serviceDataString);
        return JsonUtils.fromJsonWithPropertyValue(serviceDataString, ServiceData.class);
    }

    /**
     * 请求客户端配置信息（标明OS）
     *
     * @param context
     * @param handler
     */
    public void fetchClientConfig(final Context context, final Handler handler) {
        if (context == null) return;
        // Holds the time of the last successful config fetch; 0 when nothing has been fetched yet.
        long lastReqTime = Utils.getLong(context, "req_client_cfg_info_time", 0L
        );
        // Fires only when strictly more than one day has passed. For example, with the last
        // success at T, a call at exactly T + ONE_DAY_MILLIS does nothing, and a call 1 ms later
        // starts the fetch.
        if (System.currentTimeMillis() > lastReqTime + AppConstants.ONE_DAY_MILLIS) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // The host comes from the saved client_conf_host value, falling back to the
                    // debug or release default, and the ClientConf path is appended to it.
                    String serviceUrl = Utils.getString(context, "client_conf_host", LogUtils.isDebug() ? "https://devws.app-backend.example/" : "https://ws.app-backend.example/");
                    serviceUrl += ApiConstants.getPath(ApiConstants.Action.ClientConf);
                    Map<String, Object> params = new HashMap<>();
                    params.put("os", "ANDROID");
                    // The null action still receives time, lang and nonce, because the map is
                    // posted through the URL overload, which adds no parameters of its own.
                    addCommonParams(context, null, params);
                    ServiceData serviceData = request(serviceUrl, params);
                    if (serviceData != null && serviceData.getStatus() == 1) {
                        if (serviceData.getFields() != null) {
                            AccountHelper.saveClientConfig(context, serviceData.getFields());
                        }
                        //缓存时间
                        Utils.putLong(context, "req_client_cfg_info_time", System.currentTimeMillis());
                        if (handler != null) {
                            // The handler hears only about success; failures send no message.
                            handler.sendEmptyMessage(4097);
                        }
                    }
                }
            });
        }
    }

    /**
     * 绑定账号
     *
     * @param context
     * @param params
     * @param handler
     */
    public void bindAccount(final Context context, final Map<String, Object> params, final Handler handler) {
        // The caller's map is posted as is, apart from the common parameters that request adds to
        // it.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                ServiceData serviceData = request(context, ApiConstants.Action.BindAccount, params);
                Message message = handler.obtainMessage();
                if (serviceData != null) {
                    // Every parsed status is passed through with its message; 4097 means nothing
                    // was parsed.
                    message.what = serviceData.getStatus();
                    message.obj = serviceData.getMsg();
                } else {
                    message.what = 4097;
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 更新推送注册ID
     *
     * @param context
     * @param params
     */
    public void updatePushRegistId(final Context context, final Map<String, Object> params, final String pushProvider) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // The caller's map receives the common parameters, then is posted to the push
                // registration action.
                ServiceData serviceData = request(context, ApiConstants.Action.PushRegisterId, params);
                if (serviceData != null && serviceData.getStatus() == 1) {
                    // Only a JPUSH provider, matched without regard to case, records a success
                    // flag; success for any other provider is not stored.
                    if ("JPUSH".equalsIgnoreCase(pushProvider)) {
                        Utils.putBoolean(context, "j_push_updata_id_success", true);
                    }
                }
            }
        });
    }

    /**
     * FCM 上传 token 接口
     *
     * @param context
     * @param cmder
     */
    public void uploadFcmToken(Context context, ApiConstants.Action cmder) {
        // Runs on the caller's thread and does nothing unless there is a positive user id and a
        // saved, non-empty FCM token.
        long userId = UserManager.getInstance().getUserId(context);
        String token = Utils.getString(context, "fcm_token", "");
        // Logs the token as *** when it is present, so the log never shows the token's value.
        LogUtils.info(TAG, "调用FCM推送上传接口 userId === " + userId + " token === " + (TextUtils.isEmpty(token) ? "" : "***"));
        if (userId > 0 && !TextUtils.isEmpty(token)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("pushProvider", "FCM");
            params.put("userId", userId);
            params.put("registid", token);
            // Posts its own map without addCommonParams; the result is only logged and never
            // saved.
            String serviceReturnJson = client.postForString(ApiConstants.getUrl(context, cmder), params);
            LogUtils.debug(TAG, "FCM上传 接口 服务器返回来的数据：" + serviceReturnJson);
            ServiceData serviceData = JsonUtils.fromJson(serviceReturnJson, ServiceData.class);
            if (serviceData != null) {
                LogUtils.info(TAG, "FCM上传 接口 上传结果 status === " + serviceData.getStatus() + " msg === " + serviceData.getMsg());
            } else {
                LogUtils.debug(TAG, "FCM上传 接口 网络请求失败");
            }
        }
    }
}
