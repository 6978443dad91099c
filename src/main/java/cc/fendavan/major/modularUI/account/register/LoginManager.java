/*
 * Logs the device in under an account built from device identifiers, and registers that account on
 * the server first when the login says it does not exist. login does the lookup and network calls
 * on a ThreadHelper thread, then posts one Message to a Handler built on the calling thread. That
 * Handler turns the Message into a LoginCallback code and, on success, runs the post-login
 * tracking and prefetches. getLoginAccount supplies the account, saveLoginData keeps a successful
 * response, and the same fixed password goes to the login, the register call and the repeat login
 * so all three use one account.
 */
package cc.fendavan.major.modularUI.account.register;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.PayHelper;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.model.ServiceData;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装登录的操作
 * 用设备标识作为账号登录，账号不存在时先注册再登录
 */

public class LoginManager {

    /**
     * Result codes passed to LoginCallback.onFinish; CODE_SUCCESS is also reused as msg.arg1 on
     * the internal Message, where any other arg1 counts as failure.
     */
    public static final int CODE_SUCCESS = 1;
    //设备信息获取失败
    public static final int CODE_DEVICE_INFO_ERROR = 257;
    //登录失败
    public static final int CODE_LOGIN_FAILED = 258;

    /**
     * Receives the outcome on the thread that called login, with an empty msg on success.
     */
    public interface LoginCallback {
        void onFinish(int code, String msg);
    }

    private static LoginManager instance;
    private static final String TAG = "LoginManager";
    private int loginStatus = 0;

    private LoginManager() {
    }

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static LoginManager getInstance() {
        if (null == instance) {
            synchronized (LoginManager.class) {
                if (null == instance) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called on a thread with a Looper, because the Handler binds to the current thread's
     * Looper; the callback then runs on that thread. callback may be null, in which case only the
     * success side effects happen.
     */
    public void login(Context context, LoginCallback callback) {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                loginStatus = 0;
                // 4096 is posted when no device account could be built, and 4097 after a login
                // attempt with arg1 holding the outcome; other what values are ignored.
                switch (msg.what) {
                    // 登录结果
                    case 4097:
                        LogUtils.debug(TAG, "是否登录成功：" + ((msg.arg1 == CODE_SUCCESS) ? "登录成功" : "登录失败"));
                        if (msg.arg1 == CODE_SUCCESS) {
                            // The post-login work is started before the callback, so by the time
                            // onFinish(CODE_SUCCESS) fires, the tracking and pay resource calls
                            // have already been issued.
                            afterLogin(context);
                        }
                        if (null != callback) {
                            if (msg.arg1 == CODE_SUCCESS) {
                                callback.onFinish(CODE_SUCCESS, "");
                            } else {
                                callback.onFinish(CODE_LOGIN_FAILED, "登录失败");
                            }
                        }
                        break;
                    // 设备信息获取失败
                    case 4096:
                        if (null != callback) {
                            callback.onFinish(CODE_DEVICE_INFO_ERROR, "get device Info Err");
                        }
                        break;
                }
                return true;
            }
        });
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                loginStatus = 1;
                String account = getLoginAccount(context);
                boolean isSuccess = false;
                String failMsg = "";
                // An empty account means every identifier source failed; the worker stops here
                // without contacting the server.
                if (TextUtils.isEmpty(account)) {
                    Message message = handler.obtainMessage();
                    message.what = 4096;
                    handler.sendMessage(message);
                    return;
                }
                String password = "111111";
                ServiceData loginServiceData = new RemoteService().getServieDataWithEvent(context, ApiConstants.Action.UserLogin, AccountHelper.logInMap(context, account, password, String.valueOf(4)), "用户登录");

                if (null != loginServiceData) {
                    // Status 1 and 119 both count as a successful login; -1 leads to registration,
                    // and any other status fails with the server's message.
                    if (loginServiceData.getStatus() == 1
                            || loginServiceData.getStatus() == 119) {
                        isSuccess = true;

                        //保存相关的数据
                        saveLoginData(context, account, password, loginServiceData);
                    } else {
                        if (loginServiceData.getStatus() != -1) {
                            failMsg = loginServiceData.getMsg();
                        } else {
                            //需要注册
                            ServiceData registerServiceData = register(context, account, password);
                            if (null == registerServiceData) {
                                failMsg = context.getString(R.string.common_bad_net);
                            } else if (registerServiceData.getStatus() != 1) {
                                isSuccess = false;
                                failMsg = registerServiceData.getMsg();
                            } else {
                                //注册完成后再次登录
                                ServiceData againLoginData = new RemoteService().getServieDataWithEvent(context, ApiConstants.Action.UserLogin, AccountHelper.logInMap(context, account, password, String.valueOf(4)), "用户登录");
                                if (null == againLoginData) {
                                    failMsg = context.getString(R.string.common_bad_net);
                                } else if (againLoginData.getStatus() == 1
                                        || againLoginData.getStatus() == 119) {
                                    isSuccess = true;
                                    //保存相关的数据
                                    saveLoginData(context, account, password, againLoginData);
                                } else {
                                    isSuccess = false;
                                    failMsg = againLoginData.getMsg();
                                }
                            }
                        }
                    }
                } else {
                    isSuccess = false;
                    failMsg = context.getString(R.string.common_bad_net);
                }

                Message msg = handler.obtainMessage();
                msg.what = 4097;
                // Failure is encoded as 2, but the handler only compares arg1 with CODE_SUCCESS,
                // so any value other than 1 would act the same.
                msg.arg1 = isSuccess ? CODE_SUCCESS : 2;
                msg.obj = failMsg;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on the worker thread with whichever login response succeeded, first try or after
     * registration. It marks the state as a device login, stores the account name, and saves the
     * returned fields with the password; for VIP users it also asks the app to refresh
     * permissions.
     */
    private void saveLoginData(Context context, String account, String password, ServiceData againLoginData) {
        UserManager.getInstance().setLoginState(context, UserManager.LOGIN_STATE_DEVICE);
        UserManager.getInstance().setUserName(context, account);
        AccountHelper.saveLoginData(context, againLoginData.getFields(), password);
        //会员用户的额外处理
        if (againLoginData.getFields().isVip()) {
            Utils.sendRefreshAuthority(context.getApplicationContext());
        }
    }

    /**
     * Returns null or the server response; login treats null as a network failure and any status
     * other than 1 as a failed registration. loginType "4" matches the String.valueOf(4) sent with
     * the login requests.
     */
    private ServiceData register(Context context, String userName, String password) {
        Map<String, Object> param = new HashMap<>(16);
        param.put("openId", userName);
        param.put("password", password);
        param.put("smsCode", "");
        param.put("loginType", "4");
        param.put("time", DateUtils.nowMillisTimestamp());
        param.put("lang", Utils.getLocaleCode(context));
        return new RemoteService().getServieDataWithEvent(context, ApiConstants.Action.Register, param, "用户注册");
    }

    private static String getLoginAccount(Context context) {
        String serialNo = DeviceUtils.getAdvertisingId(context);
        if (!TextUtils.isEmpty(serialNo)) {
            return serialNo + "@device.example";
        } else {
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            //如果取到的android id不为空，且不是已知的无效值
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equalsIgnoreCase(androidId)) {
                return androidId + "@device.example";
            } else {
                String macId = DeviceUtils.getMacAddress(context);
                // The listed MAC values are rejected the same way as the Android ID above, which
                // leaves the empty-string result.
                if (!TextUtils.isEmpty(macId) && !"020000000000".equalsIgnoreCase(macId) && !"020000000002".equalsIgnoreCase(macId)) {
                    return macId + "@device.example";
                }
            }
        }
        return "";
    }

    /**
     * 登录后埋点
     */
    private static void afterLogin(Context context) {
        // Runs on the Handler's thread after a successful login. The analytics login and the
        // upload flag are set only when a positive user id is stored, while the share message,
        // login tracking and pay resource fetch run in every case.
        long uid = UserManager.getInstance().getUserId(context);
        if (uid > 0) {
            SensorsDataAPI.sharedInstance(context).login(String.valueOf(uid));
            Utils.markUserIdUploaded(context);
        }

        new RemoteService().fetchShareMsg(context);

        EventTracker.trackLogin(context);
        EventTracker.setUserId(context, UserManager.getInstance().getUserId(context));

        PayHelper.fetchPayResource(context);
    }
}
