package cc.fendavan.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import backend.BackendStandIn;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.LinkHelper;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.modularUI.AppTestSupport;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.SettingsActivity;
import cc.fendavan.major.modularUI.WebActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;
import cc.fendavan.major.service.RefreshAuthorityService;
import com.evtatix.inesdk.sdkEntity.ConnectParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** Deep links, the refresh-authority service and the back-to-front broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkServiceAndLifecycleTest {

    @Test
    public void deepLinksOpenTheMappedScreenAndFinish() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] cases = {
                {"alienvpn://home", VpnMainActivity.class.getName(), null},
                {"alienvpn://myVip", MyVipActivity.class.getName(), null},
                {"alienvpn://setting", SettingsActivity.class.getName(), null},
                {"https://www.app-host.example/help.html", WebActivity.class.getName(), "https://www.app-host.example/help.html"},
                {"alienvpn://unknown", WebActivity.class.getName(), "https://www.tunnelapp.example/"},
        };
        for (String[] c : cases) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(c[0])).setPackage(app.getPackageName());
            assertEquals(IntentViewActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            IntentViewActivity activity = Robolectric.buildActivity(IntentViewActivity.class, view).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[0], c[1], next.getComponent().getClassName());
            assertEquals(c[0], c[2], next.getStringExtra("web_url"));
            assertTrue(activity.isFinishing());
        }
        LinkHelper.openLink(app, "https://www.app-host.example/help.html");
        assertEquals(WebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshAuthorityServiceStoresTheBackendsVpnAuthority() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn backend = AppTestSupport.backend();
        AppTestSupport.deviceLogin();
        backend.account(Utils.getString(app, "login_user_name", "")).vipEndTime = System.currentTimeMillis() + 86400000L;

        Utils.sendRefreshAuthority(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RefreshAuthorityService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        Robolectric.buildService(RefreshAuthorityService.class, started).create().startCommand(0, 1);
        AppTestSupport.await(() -> !Utils.getString(app, "vpn_authority_info", "").isEmpty());
        ConnectParam stored = AccountHelper.getVipConnectParam(app);
        assertTrue(AccountHelper.isParamValid(stored));
        String params = new String(java.util.HexFormat.of().parseHex(stored.getAuthKey()), "UTF-8");
        assertTrue(params, params.contains("\"token\":\"" + stored.getToken() + "\""));
        assertTrue(params, params.contains("\"userId\":" + backend.account(Utils.getString(app, "login_user_name", "")).userId));
    }

    @Test
    public void comingBackFromTheBackgroundSendsTheBackFrontBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.pause().stop();
        assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "cc.speedin.delta.back.front".equals(i.getAction())));
        settings.start();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "cc.speedin.delta.back.front".equals(i.getAction())));
    }

    @Test
    public void onlyASystemLanguageChangeFinishesTheScreens() {
        MajorApplication app = (MajorApplication) RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Configuration rotated = new Configuration(app.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(rotated);
        assertFalse(settings.isFinishing());

        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            app.onConfigurationChanged(rotated);
            assertTrue(settings.isFinishing());
        } finally {
            Locale.setDefault(before);
        }
    }
}
