package cc.fendavan.major.modularUI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendStandIn;
import cc.fendavan.major.generalZ.helperZ.TuneGraphicStereotype;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.modularUI.account.register.LoginManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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
        TuneGraphicStereotype.ReciteRitualBarbecue().RequireBowelShield(context, backend.url());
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
}
