package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;

/**
 * The backend's endpoints and their URLs. The path of an endpoint is its name; the host comes from
 * UserManager.getServerHost (pref server_dynamic_host).
 */
public class ApiConstants {

    public enum Action {
        UserLogin, Register, BindAccount, ChangeEmail, ChangePassword, ForgetPassword, ForgetUpdatePassword,
        Logout, BoundList, Refresh, RootCategory, CategoryList, GoodsList, PlaceOrder, PayOrder, PayResource,
        PayVerify, OrderCancel, ShareMsg, InVpnAuthority, FreeAuthority, CheckUpdate, ClientConf, Probe,
        PushRegisterId, AppFlat, VpnLines, SaServer
    }

    public static String getPath(Action cmd) {
        return cmd.name();
    }

    public static String getUrl(Context context, Action cmd) {
        String host = UserManager.getInstance().getServerHost(context);
        return (host.endsWith("/") ? host : host + "/") + getPath(cmd);
    }
}
