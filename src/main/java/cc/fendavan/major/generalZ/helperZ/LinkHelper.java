package cc.fendavan.major.generalZ.helperZ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cc.fendavan.major.modularUI.WebActivity;
import cc.fendavan.major.modularUI.SettingsActivity;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.account.AccountActivity;
import cc.fendavan.major.modularUI.account.ChangePasswordActivity;
import cc.fendavan.major.modularUI.account.ChangeEmailActivity;
import cc.fendavan.major.modularUI.account.register.LoginActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

public class LinkHelper {
    private static final String TAG = LinkHelper.class.getSimpleName();

    // common router
    private static final String SCHEME = "alienvpn://";
    private static final String HTTP_SCHEME = "http";

    // builtin router patterns
    public static final String ROUTER_TAG = SCHEME + "tag";
    public static final String ROUTER_CATEGORY = SCHEME + "category?";
    
    // extra key
    public static final String EXTRA_MESSAGE_INFO = "MessageInfo";
    
    // extra key value match perfix
    public static final String MSG_BROWSER = SCHEME + "browser?";

    public static void openLink(Context context, String url) {
        LogUtils.debug("----->", "跳转地址" + url);
        openLink(context, url, null);
    }

    public static void openLink(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ((SCHEME + "home").equalsIgnoreCase(url)) {
            openActivity(context, url, VpnMainActivity.class);
        } else if ((SCHEME + "myVip").equalsIgnoreCase(url)) {
            openActivity(context, url, MyVipActivity.class);
        } else if ((SCHEME + "setting").equalsIgnoreCase(url)) {
            openActivity(context, url, SettingsActivity.class);
        } else if ((SCHEME + "login").equalsIgnoreCase(url)) {
            openActivity(context, url, LoginActivity.class);
        } else if ((SCHEME + "signup").equalsIgnoreCase(url)) {
            openActivity(context, url, LoginActivity.class);
        } else if ((SCHEME + "changeMail").equalsIgnoreCase(url)) {
            openIfLoggedIn(context, url, ChangeEmailActivity.class);
        } else if ((SCHEME + "changePwd").equalsIgnoreCase(url)) {
            openIfLoggedIn(context, url, ChangePasswordActivity.class);
        } else if ((SCHEME + "personal").equalsIgnoreCase(url)) {
            openIfLoggedIn(context, url, AccountActivity.class);
        } else if (url.contains(MSG_BROWSER)) {
            openBrowser(context, url);
        }else if (url.toLowerCase().contains( SCHEME + "web")) {
            String u = url.replaceAll("[\"']", "");
            int first = u.indexOf("=");
            if (first > 0 && first < u.length()) {
                u = u.substring(first + 1);
            }
            LogUtils.debug(TAG, "u:" + u);

            if (u != null && u.length() > 0) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("web_title","SpeedIn");
                intent.putExtra("web_url", u);
                context.startActivity(intent);
            }
        } else if( url.toLowerCase().contains(HTTP_SCHEME + "://") || url.toLowerCase().contains(HTTP_SCHEME + "s" + "://")){
            Intent intent = new Intent(context, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String t = title;
            if ( TextUtils.isEmpty(t) ){
                t = "SpeedIn";
            }
            intent.putExtra("web_title", t);
            intent.putExtra("web_url", url);
            context.startActivity(intent);
        } else if (url.toLowerCase().contains(ROUTER_CATEGORY) || url.toLowerCase().contains(ROUTER_TAG)) {
            // category and tag links open nothing here
        } else {
            WebActivity.start(context, "SpeedIn", "https://www.tunnelapp.example/");
        }
    }

    private static void openBrowser(Context context, String url) {
        String u = url.replaceAll("[\"']", "");
        int first = u.indexOf("=");
        if (first > 0 && first < u.length()) {
            u = u.substring(first + 1);
        }
        LogUtils.debug(TAG, "0u:" + u);

        openExternalUrl(context, u);
    }

    private static void openExternalUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
        }
    }

    private static void openActivity(Context context, String url, Class<? extends Activity> aty) {
        LogUtils.debug(TAG, "aty name:" + aty.getName());
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MESSAGE_INFO, url);
        intent.setClass(context, aty);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openIfLoggedIn(Context context, String point, Class<? extends Activity> aty) {
        boolean isLoggedIn = UserManager.getInstance().isLoggedIn(context);
        if (isLoggedIn) {
            LinkHelper.openActivity(context, point, aty);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("point", point);
            context.startActivity(intent);
        }
    }
}
