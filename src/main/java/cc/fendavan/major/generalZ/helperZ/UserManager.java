package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * User information storage
 */
public class UserManager {
    private String TAG = UserManager.class.getSimpleName();

    public static final int LOGIN_STATE_NONE = 0;
    public static final int LOGIN_STATE_DEVICE = 1;
    public static final int LOGIN_STATE_EMAIL = 2;

    private static UserManager instance;
    // next authority update time
    private long authorityUpdateTime;

    private long checkTime;

    private Map<String, Long> timeMarks = new HashMap<>();

    private long markTime;

    private long syncTime;

    // user token
    private String token;

    private String serverHost;

    private long expireTime;

    private long userId = 0;

    private String userName;
    private int loginType;
    private String password;
    private String passwordCopy;
    private String savedName;

    private boolean isVip;

    private int loginState = 0;

    private UserManager() {
        markTime = 0;
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public Long getUserId(Context context) {
        if (userId <= 0) {
            userId = Utils.getLong(context, "login_user_id", 0L);
            LogUtils.verbose(TAG, "数据库中读取userid=" + userId);
        }
        LogUtils.verbose(TAG, "缓存总读取userid=" + userId);
        return userId;
    }

    public void setUserId(Context context, long id) {
        if (id > 0) {
            Utils.putLong(context, "login_user_id", id);
        }
        userId = id;
    }

    public String getToken(Context context) {
        if (token == null || token.length() < 5) {
            token = Utils.getString(context, "login_token", "");
        }

        return token;
    }

    public void setToken(Context context, String input) {
        if (input != null && input.length() > 5) {
            Utils.putString(context, "login_token", input);
        }
        token = input;
    }

    public boolean isVip(Context context) {
        if (!isVip) {
            isVip = Utils.getBoolean(context, "user_is_vip", false);
        }
        final long now = System.currentTimeMillis();
        final long vipEndTime = Utils.getLong(context, "user_vip_end_time", 0L);
        final long range = vipEndTime - now;
        isVip = isVip && (range > 0);
        return isVip;
    }

    public int getVipState(Context context) {
        if (!isLoggedIn(context)) {
            return -1;
        }
        return isVip(context) ? 1 : 0;
    }

    public void setVip(Context context, boolean isVip) {
        this.isVip = isVip;
        Utils.putBoolean(context, "user_is_vip", isVip);
    }

    public long getNextAuthorityUpdateTime(Context context) {
        if (authorityUpdateTime <= 0) {
            authorityUpdateTime = Utils.getLong(context, "next_time_authority_update", 0L);
        }
        return authorityUpdateTime;
    }

    public void setNextAuthorityUpdateTime(long input) {
        authorityUpdateTime = input;
    }

    public void setPassword(Context context, String userPassword) {
        if (!TextUtils.isEmpty(userPassword)) {
            Utils.putString(context, "login_user_pass", userPassword);
        }
        password = userPassword;
    }

    public String getPassword(Context context) {
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            password = Utils.getString(context, "login_user_pass", "");
        }
        return password;
    }

    public void setUserName(Context context, String userName) {
        if (!TextUtils.isEmpty(userName)) {
            Utils.putString(context, "login_user_name", userName);
        }
        this.userName = userName;
    }

    public String getUserName(Context context) {
        if (TextUtils.isEmpty(userName)) {
            userName = Utils.getString(context, "login_user_name", "");
        }
        return userName;
    }

    public void setLoginType(Context context, int type) {
        if (type > 0) {
            Utils.putInt(context, "login_type", type);
        }
        loginType = type;
    }

    public int getLoginType(Context context) {
        if (loginType == 0) {
            loginType = Utils.getInt(context, "login_type", 0);
        }
        return loginType;
    }

    public String getSavedName(Context context) {
        if (TextUtils.isEmpty(savedName)) {
            savedName = Utils.getString(context, "login_user_name_copy", "");
        }
        return savedName;
    }
    public void setSavedName(Context context, String savedName) {
        if (!TextUtils.isEmpty(savedName)) {
            LogUtils.debug(TAG,"setSavedName"+savedName);
            Utils.putString(context, "login_user_name_copy", savedName);
            setUserName(context,savedName);
        }
        this.savedName = savedName;
    }

    public String getPasswordCopy(Context context) {
        if (TextUtils.isEmpty(passwordCopy)) {
            passwordCopy = Utils.getString(context, "login_user_pass_copy", "");
        }
        return passwordCopy;
    }
    public void setPasswordCopy(Context context, String passwordCopy) {
        if (!TextUtils.isEmpty(passwordCopy)) {
            Utils.putString(context, "login_user_pass_copy", passwordCopy);
            setPassword(context,passwordCopy);
        }
        this.passwordCopy = passwordCopy;
    }

    public void setLoginState(Context context, int state){
        loginState = state;
        Utils.putInt(context, "KEY_USER_LOGIN_STATE", state);
    }

    public int getLoginState(Context context){
        if (loginState == 0){
            loginState = Utils.getInt(context, "KEY_USER_LOGIN_STATE", 0);
        }
        return loginState;
    }

    public boolean isLoggedIn(Context context) {
        return getUserId(context) > 0;
    }


    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void recordTimeMark(String tag) {
        timeMarks.put(tag, markTime);
    }

    public void updateMarkTime(){
        markTime = System.currentTimeMillis();
    }

    public String getServerHost(Context context) {
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = Utils.getString(context, "server_dynamic_host", "");
        }
        return TextUtils.isEmpty(serverHost) ? LogUtils.isDebug() ? "https://devws.tunnelapp.example/" : "https://ws.tunnelapp.example/" : serverHost;
    }

    public void setServerHost(Context context, String serverHost) {
        if (!TextUtils.isEmpty(serverHost)) {
            this.serverHost = serverHost;
            Utils.putString(context, "server_dynamic_host", serverHost);
        }
    }

}
