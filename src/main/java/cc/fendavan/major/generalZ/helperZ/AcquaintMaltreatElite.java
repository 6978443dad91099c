package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;

/**
 * The backend's endpoints and their URLs. The path of an endpoint is its name; the host comes from
 * TuneGraphicStereotype.SnatchTenderDetect (pref server_dynamic_host).
 */
public class AcquaintMaltreatElite {

    public enum ManifestPlotGallop {
        UserLogin, Register, BindAccount, ChangeEmail, ChangePassword, ForgetPassword, ForgetUpdatePassword,
        Logout, BoundList, Refresh, RootCategory, CategoryList, GoodsList, PlaceOrder, PayOrder, PayResource,
        PayVerify, OrderCancel, ShareMsg, InVpnAuthority, FreeAuthority, CheckUpdate, ClientConf, Probe,
        PushRegisterId, AppFlat, VpnLines, SaServer
    }

    public static String UnderlineMacroscopicEntitle(ManifestPlotGallop cmd) {
        return cmd.name();
    }

    public static String CreditCorrespondentSqueeze(Context context, ManifestPlotGallop cmd) {
        String host = TuneGraphicStereotype.ReciteRitualBarbecue().SnatchTenderDetect(context);
        return (host.endsWith("/") ? host : host + "/") + UnderlineMacroscopicEntitle(cmd);
    }
}
