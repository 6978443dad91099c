/*
 * Receives callbacks from the INE VPN SDK and turns selected ones into Handler messages. Connect
 * and disconnect become MSG_CONNECTED and MSG_DISCONNECTED. Listed start errors become
 * MSG_START_ERROR and listed proxy codes become MSG_PROXY_STATUS, with the SDK code in arg1 and
 * its text in obj. Screens join with registerHandler under a tag and leave with unregisterHandler,
 * and each dispatch goes to every registered handler. Traffic, rate and service-binding callbacks
 * are accepted and ignored.
 */
package cc.fendavan.major.modularUI.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.fendavan.major.generalZ.helperZ.LogUtils;

import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.INECallback;

import java.util.HashMap;
import java.util.Map;

/**
 * VPN callback dispatcher for VPN connection status updates.
 * Uses singleton pattern to dispatch VPN status changes to registered Handlers.
 */
public class VpnCallbackDispatcher implements INECallback {
    private static final String TAG = "VpnCallbackDispatcher";
    public static final String NOTIFICATION_TAG = "notification";
    static final String VPN_MAIN_TAG = "vpn_main";

    private static VpnCallbackDispatcher instance;
    /**
     * Keyed by tag, such as NOTIFICATION_TAG or VPN_MAIN_TAG; registering an existing tag replaces
     * its handler.
     */
    private Map<String, Handler> handlers = new HashMap<>();
    /**
     * Zero until the first successful connect, and not reset on disconnect.
     */
    private long connectedTime;

    public static final int MSG_CONNECTED = 257;
    public static final int MSG_START_ERROR = 258;
    public static final int MSG_DISCONNECTED = 259;
    static final int VALUE_ONE = 1;
    static final int VALUE_TWO = 2;
    static final int VALUE_THREE = 3;
    static final int VALUE_FOUR = 4;
    static final int PROXY_CODE_3031 = 3031;
    static final int PROXY_CODE_3032 = 3032;
    static final int PROXY_CODE_3034 = 3034;
    public static final int MSG_PROXY_STATUS = 260;

    private VpnCallbackDispatcher() {
    }

    /**
     * Double-checked creation: the lock is only taken while no instance exists yet.
     */
    public static VpnCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (VpnCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new VpnCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void vpnStatusChanged(int i, String s) {
        LogUtils.debug(TAG, i + "vpnStatusChanged  " + s);
        if (i == Const.vpnStatus.INE_CONNECT_SUCCESS) {
            // Set before notifying, so a handler that reads getConnectedTime sees this
            // connection's time.
            connectedTime = System.currentTimeMillis();
            notifyHandlers(MSG_CONNECTED);
        }
        if (i == Const.vpnStatus.INE_DISCONNECT_SUCCESS) {
            notifyHandlers(MSG_DISCONNECTED);
        }
    }

    @Override
    public void vpnStartError(int i, String s) {
        LogUtils.debug(TAG, i + "vpnStartError  " + s);
        // Only -1 and the listed SDK codes reach the handlers; any other start error is logged and
        // dropped.
        if (i == -1
                || i == Const.StartVpnErrorCode.INE_VPN_PREPARE_NULL
                || i == Const.StartVpnErrorCode.INE_INVALID_PROXY
                || i == Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL
                || i == Const.StartVpnErrorCode.INE_ERROR_INE_STATE
                || i == Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL
                || i == Const.StartVpnErrorCode.INE_USER_REFUSED
                || i == Const.StartVpnErrorCode.INE_START_FAIL_VPN
                || i == Const.StartVpnErrorCode.INE_PARAMET_ERROR
                || i == Const.StartVpnErrorCode.INE_AUTHKEY_ERROR) {
            notifyHandlers(MSG_START_ERROR, i, s);
        }
    }

    @Override
    public void bindServiceBack(boolean b) {

    }

    @Override
    public void currentTotalTrafficData(long l, long l1) {

    }

    @Override
    public void proxyServerStatusChanged(int i, String s) {
        LogUtils.debug(TAG, i + " proxyServerStatusChanged " + s);
        // The listed SDK constants and the literal codes 3031, 3032 and 3034 are forwarded; any
        // other proxy code is only logged.
        if (i == Const.ProxyServerErrorCode.INE_PROXY_ABNORMAL_DISCONNECT
                || i == PROXY_CODE_3031
                || i == PROXY_CODE_3032
                || i == Const.ProxyServerErrorCode.INE_PROXY_TRAFFIC_EXCEED
                || i == PROXY_CODE_3034
                || i == Const.ProxyServerErrorCode.INE_PROXY_NODE_ERROR
                || i == Const.ProxyServerErrorCode.INE_PROXY_TIMESTAMP_ERROR
                || i == Const.ProxyServerErrorCode.INE_PROXY_PARAM_MISSING
                || i == Const.ProxyServerErrorCode.INE_PROXY_AUTH_FAILED) {
            notifyHandlers(MSG_PROXY_STATUS, i, s);
        }
    }

    @Override
    public void currentRate(String s, String s1) {

    }

    /**
     * Each handler gets its own Message from obtainMessage, since one Message cannot be queued on
     * several handlers; entries with an empty tag or a null handler are skipped.
     */
    private void notifyHandlers(int what, int arg1, String obj) {
        for (String tag : handlers.keySet()) {
            if (!TextUtils.isEmpty(tag) && handlers.get(tag) != null) {
                Message message = handlers.get(tag).obtainMessage();
                message.what = what;
                message.arg1 = arg1;
                message.obj = obj;
                handlers.get(tag).sendMessage(message);
            }
        }
    }

    /**
     * Sends only the what code, with no arg1 or obj, to each handler whose tag is non-empty.
     */
    private void notifyHandlers(int what) {
        for (String tag : handlers.keySet()) {
            if (!TextUtils.isEmpty(tag) && handlers.get(tag) != null) {
                handlers.get(tag).sendEmptyMessage(what);
            }
        }
    }

    public void registerHandler(String tag, Handler handler) {
        handlers.put(tag, handler);
    }

    /**
     * Removing a tag that was never registered does nothing.
     */
    public void unregisterHandler(String tag) {
        handlers.remove(tag);
    }

    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis at the last successful
     * connect.
     */
    public long getConnectedTime() {
        return connectedTime;
    }
}
