package cc.fendavan.major.modularUI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import backend.BackendStandIn;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.modularUI.account.register.LoginManager;

import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.INEService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the account, VIP and settings tests: the backend stand-in, waiting, a device account. */
public final class AppTestSupport {
    private static BackendStandIn backend;

    private AppTestSupport() {
    }

    /** Starts the backend stand-in once and points the app (both hosts) at it. */
    public static BackendStandIn backend() throws Exception {
        if (backend == null) {
            backend = BackendStandIn.start(0);
        }
        Context context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().setServerHost(context, backend.url());
        Utils.putString(context, "client_conf_host", backend.url());
        return backend;
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Taps a view as a finger can: only one that is shown and clickable. */
    public static void tap(View view) {
        assertTrue("not shown or not clickable", view.isShown() && view.isClickable());
        view.performClick();
    }

    /** The silent device account of LoginManager (login state 1). */
    public static void deviceLogin() throws InterruptedException {
        final int[] code = {0};
        LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), (c, msg) -> code[0] = c);
        await(() -> code[0] != 0);
    }

    /** Play services are a device part: tests make them present. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The app's VPN SDK, new for this test's app (as in a process), its INEService bound and VPN permission granted. */
    public static INEControler vpnSdk() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowVpnService.setPrepareResult(null);
        ReflectionHelpers.setStaticField(INEControler.class, "ineControler", null);
        ReflectionHelpers.setField(app, "ineControler", INEControler.getInstance(app));
        Intent bind = new Intent("cc.fendavan.major.SERVICE");
        IBinder binder = Robolectric.buildService(INEService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, INEService.class), binder);
        return INEControler.getInstance(app);
    }

    /** An HTTP server on 127.0.0.1 answering every request with 4 KiB; it records the paths asked. */
    public static HttpServer fileServer(List<String> asked) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", e -> {
            asked.add(e.getRequestURI().getPath());
            e.sendResponseHeaders(200, 4096);
            e.getResponseBody().write(new byte[4096]);
            e.close();
        });
        server.start();
        return server;
    }
}
