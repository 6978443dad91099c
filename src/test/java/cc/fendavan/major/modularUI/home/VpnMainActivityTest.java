package cc.fendavan.major.modularUI.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import backend.BackendStandIn;

import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.R;
import cc.fendavan.major.customWidget.softdlg.ConfirmDialog;
import cc.fendavan.major.customWidget.softdlg.MainTabDialog;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.sqlData.DBUtils;
import cc.fendavan.major.modularUI.AppTestSupport;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.account.register.LoginActivity;
import cc.fendavan.major.modularUI.serverLine.LineServerActivity;
import cc.fendavan.major.modularUI.vpnline.VpnLineManager;

import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.INEService;
import com.evtatix.inesdk.IneService;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Home connects through the SDK (INEService bound as INEControlerTest does), picks auto lines, takes the line list's choice. */
@RunWith(RobolectricTestRunner.class)
public class VpnMainActivityTest {

    @Test
    public void connectedCallbackShowsDisconnectAndCountsConnectsForTheVipPage() throws Exception {
        AppTestSupport.backend();
        Context context = RuntimeEnvironment.getApplication();
        VpnMainActivity home = Robolectric.buildActivity(VpnMainActivity.class).setup().get();

        VpnCallbackDispatcher.getInstance().vpnStatusChanged(3022, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getString(R.string.disconnect), ((Button) home.findViewById(R.id.id_iv_vpn_btn)).getText().toString());
        assertEquals(1, Utils.getInt(context, "connect_vpn_time", 0));
        assertEquals(0, Utils.getInt(context, "", 0));
        // the first of every three connects of a non-VIP user opens the VIP page
        assertEquals(MyVipActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home opened after the splash fetched the stand-in's lines (the line on port {@code selected} chosen, 0: none), SDK bound. */
    private static VpnMainActivity home(int selected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.backend();
        MajorApplication.isVpnConnected = false; // no VPN left on by an earlier test of this JVM
        VpnLineManager.getInstance().refreshLines(app);
        DBUtils rules = new DBUtils(app, Constants.databasePath);
        for (VpnLine line : VpnLineManager.getInstance().getLines("fragmentB")) { // rule files download in the background
            AppTestSupport.await(() -> rules.getLineRuleFile(line.getRuleUrl()).getRuleFile() != null);
        }
        if (selected > 0) Utils.saveSelectedLine(app, line(selected));
        // the host's connected network has no type name, which the home reads as offline
        ReflectionHelpers.setField(app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo(), "mTypeName", "MOBILE");
        AppTestSupport.vpnSdk();
        return Robolectric.buildActivity(VpnMainActivity.class).setup().get();
    }

    private static VpnLine line(int port) {
        for (VpnLine line : VpnLineManager.getInstance().getLines("fragmentB")) if (line.getPort() == port) return line;
        return null;
    }

    private static String sentRule(Context context) throws Exception {
        return new String(Files.readAllBytes(new File(context.getApplicationInfo().dataDir, "ine-rule.conf").toPath()));
    }

    @Test
    public void freeLineConnectGetsTheFreeAuthorityAndShowsTheStartFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VpnMainActivity home = home(12001);
        Button button = home.findViewById(R.id.id_iv_vpn_btn);

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_tab_dlg_confirm).performClick();
        AppTestSupport.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(home.getString(R.string.ine_err_3006), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.launch), button.getText().toString());
        assertTrue(button.isClickable());
        assertNotEquals("", Utils.getString(context, "free_vpn_authority_info", ""));
        assertTrue(sentRule(context).contains("127.0.0.1,12001,stand-in-key"));
    }

    @Test
    public void autoGroupPicksAFreeLineThatAnswersTheProbe() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer probe = AppTestSupport.fileServer(asked);
        Utils.putInt(context, "line_probe_port", probe.getAddress().getPort());
        home(0);
        VpnLine[] picked = new VpnLine[1];
        int[] code = {0};

        VpnLineManager.getInstance().getTestableLines(context, Utils.getInt(context, "KEY_AUTO_GROUP_ID", 0), (c, line) -> {
            code[0] = c;
            picked[0] = line;
        });
        AppTestSupport.await(() -> code[0] != 0);
        probe.stop(0);

        assertEquals(1, code[0]);
        assertEquals(0, picked[0].getMode());
        assertTrue(asked.contains("/"));
    }

    @Test
    public void cachedLinesServeARefusingServerAndAPickWithNoOverseasLineAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.backend();
        VpnLineManager.getInstance().refreshLines(context); // cached two days ago
        Utils.putLong(context, "lasttime_request_line", System.currentTimeMillis() - 2 * 86400000L);
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", e -> {
            byte[] body = "{\"status\":0,\"msg\":\"busy\"}".getBytes();
            e.sendResponseHeaders(200, body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        refusing.start();
        UserManager.getInstance().setServerHost(context, "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        VpnLineManager running = VpnLineManager.getInstance();
        ReflectionHelpers.setStaticField(VpnLineManager.class, "INSTANCE", new VpnLineManager()); // a new process
        int[] what = {-1};

        // the home's retry on the line error
        VpnLineManager.getInstance().sendLinesMessage(context, false, new Handler(Looper.getMainLooper(), m -> {
            what[0] = m.what;
            return true;
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        refusing.stop(0);
        assertEquals(1, what[0]);
        assertEquals(3, VpnLineManager.getInstance().getLines("fragmentB").size());

        // only domestic lines cached: the fastest-line pick answers "no lines"
        Utils.putString(context, "managered_line_china", Utils.getString(context, "managered_line_ohter", ""));
        Utils.putString(context, "managered_line_ohter", "");
        ReflectionHelpers.setStaticField(VpnLineManager.class, "INSTANCE", new VpnLineManager());
        int[] code = {0};
        VpnLineManager.getInstance().getTestableLines(context, (c, line) -> code[0] = c);
        AppTestSupport.await(() -> code[0] != 0);
        assertEquals(-2, code[0]);
        ReflectionHelpers.setStaticField(VpnLineManager.class, "INSTANCE", running);
    }

    @Test
    public void lineChosenInTheListIsConnectedOnReturn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VpnMainActivity home = home(0);
        Utils.putBoolean(context, "dialog_flag_b", false);

        home.findViewById(R.id.home_line_item).performClick();
        Intent list = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LineServerActivity.class.getName(), list.getComponent().getClassName());
        Utils.saveSelectedLine(context, line(12002));
        Utils.putString(context, "KEY_AUTO_GROUP_NAME", "");
        shadowOf(home).receiveResult(list, Activity.RESULT_OK, null);
        AppTestSupport.await(() -> ShadowToast.getLatestToast() != null);

        assertTrue(sentRule(context).contains("127.0.0.1,12002,stand-in-key"));
    }

    /** The SDK in state 2 with its connected callback, a connection {@code minutes} old, then the VPN button: the rating dialog or null. */
    private static Dialog tapWhileConnected(VpnMainActivity home, int minutes) throws Exception {
        INEControler sdk = INEControler.getInstance(home);
        IneService service = ReflectionHelpers.getField(sdk, "bgService");
        service.registerCallback(ReflectionHelpers.getField(sdk, "callback")); // as each connect does
        ((INEService) ReflectionHelpers.getField(service, "owner")).state = 2;
        VpnCallbackDispatcher.getInstance().vpnStatusChanged(3022, "");
        ReflectionHelpers.setField(VpnCallbackDispatcher.getInstance(), "connectedTime", System.currentTimeMillis() - minutes * 60000L);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.id_iv_vpn_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.launch), ((Button) home.findViewById(R.id.id_iv_vpn_btn)).getText().toString());
        DialogFragment rating = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("praiseFrag");
        return rating == null ? null : rating.getDialog();
    }

    @Test
    public void tapWhileConnectedDisconnectsAndAsksForARatingByTheRule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VpnMainActivity home = home(12001);

        assertNull(tapWhileConnected(home, 1)); // short connection on the first day of use
        tapWhileConnected(home, 31).findViewById(R.id.id_iv_start_b).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("feedbackFrag")).getDialog()
                .findViewById(R.id.id_tv_go_feedback).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertNull(tapWhileConnected(home, 31)); // rated under 4 stars less than 7 days ago
        Utils.putLong(app, "last_praise_time", System.currentTimeMillis() - 8 * 86400000L);
        tapWhileConnected(home, 31).findViewById(R.id.id_iv_start_e).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("https://play.google.com/store/apps/details?id=cc.fendavan.major", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeOpenShowsTheForcedOrOptionalUpdateThatOpensTheServersUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject update = AppTestSupport.backend().data.getAsJsonObject("update");
        for (boolean forced : new boolean[]{true, false}) {
            update.addProperty("enforce", forced);
            ShadowDialog.reset();
            Robolectric.buildActivity(VpnMainActivity.class).setup();
            AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(forced ? ConfirmDialog.class : MainTabDialog.class, dialog.getClass());
            assertEquals(!forced, shadowOf(dialog).isCancelable());
            if (forced) assertFalse(dialog.findViewById(R.id.confirm_dlg_cancel).isShown());
            shadowOf(app).clearNextStartedActivities();
            dialog.findViewById(forced ? R.id.confirm_dlg_confirm : R.id.main_tab_dlg_confirm).performClick();
            assertEquals(update.get("url").getAsString(), shadowOf(app).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void vipLineSendsToLoginThenToTheVipPageAndConnectsForAVip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VpnMainActivity home = home(12003);
        Utils.putBoolean(app, "dialog_flag_b", false);
        Button button = home.findViewById(R.id.id_iv_vpn_btn);
        shadowOf(app).clearNextStartedActivities();

        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.deviceLogin();
        button.performClick();
        assertEquals(MyVipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        for (BackendStandIn.Account account : AppTestSupport.backend().accounts.values()) account.vipEndTime = System.currentTimeMillis() + 86400000L;
        AppTestSupport.deviceLogin(); // the app learns of VIP from the backend
        button.performClick();
        AppTestSupport.await(() -> home.getString(R.string.ine_err_3006).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(sentRule(app).contains("127.0.0.1,12003,stand-in-key"));
    }

    @Test
    public void tokenErrorsAskToLogInAgainAndTheVipErrorOpensTheVipPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.backend();
        AppTestSupport.vpnSdk();
        VpnMainActivity home = Robolectric.buildActivity(VpnMainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        VpnCallbackDispatcher.getInstance().proxyServerStatusChanged(3034, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyVipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.deviceLogin();
        Dialog relogin = null;
        for (int code : new int[]{3031, 3032}) {
            VpnCallbackDispatcher.getInstance().proxyServerStatusChanged(code, "");
            shadowOf(Looper.getMainLooper()).idle();
            relogin = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).reduce((a, b) -> b).get();
            assertEquals(home.getString(code == 3031 ? R.string.ine_err_3031 : R.string.ine_err_3032),
                    ((TextView) relogin.findViewById(R.id.confirm_dlg_message)).getText().toString());
        }
        long user = UserManager.getInstance().getUserId(app);
        AppTestSupport.tap(relogin.findViewById(R.id.confirm_dlg_confirm)); // "Log in again" sends the session token
        AppTestSupport.await(() -> home.getString(R.string.user_login_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, UserManager.getInstance().getLoginState(app));
        assertEquals(user, UserManager.getInstance().getUserId(app).longValue());
    }
}
