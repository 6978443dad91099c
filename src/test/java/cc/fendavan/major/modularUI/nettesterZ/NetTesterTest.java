package cc.fendavan.major.modularUI.nettesterZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import backend.BackendStandIn;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants.Action;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.modularUI.AppTestSupport;
import cc.fendavan.major.modularUI.vpnline.VpnLineManager;

import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.VpnConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The probe tasks of the backend's speed_url and the per-line speed test through the VPN SDK. */
@RunWith(RobolectricTestRunner.class)
public class NetTesterTest {

    @Test
    public void probeTasksOfTheSpeedUrlAnswerRunOnADeviceOfTheirCountry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.backend();
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        new RemoteService().checkSpeedUrl(context, Action.Probe); // as the splash does
        AppTestSupport.await(() -> !Utils.getString(context, "speed_url", "").isEmpty());

        NetTester.runTestTask(context); // as the home does

        AppTestSupport.await(() -> PreferenceManager.getDefaultSharedPreferences(context).getLong("last_test_task_time7", 0) > 0);
    }

    @Test
    public void lineSpeedTestProbesBeforeConnectingAndStopsAtTheStartFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendStandIn backend = AppTestSupport.backend();
        AppTestSupport.deviceLogin();
        for (BackendStandIn.Account account : backend.accounts.values()) account.vipEndTime = System.currentTimeMillis() + 86400000L;
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer files = AppTestSupport.fileServer(asked);
        Utils.putInt(context, "line_probe_port", files.getAddress().getPort());
        Utils.putString(context, "speed_url_2", "http://127.0.0.1:" + files.getAddress().getPort() + "/speed.bin");
        VpnLineManager.getInstance().refreshLines(context);
        List<VpnLine> lines = VpnLineManager.getInstance().getLines("fragmentB").subList(0, 2);
        List<String> events = new CopyOnWriteArrayList<>();
        INEControler sdk = AppTestSupport.vpnSdk();
        NetTester tester = new NetTester(context, lines, sdk);

        tester.startTest(new NetTester.TestCallback() {
            public void recommend(List<SpeedResult> results) { events.add("recommend " + results.size()); }
            public void callback(String lineName) { events.add("line " + lineName); }
            public void exceptionStop(String exception) { events.add("stop " + exception.trim()); }
            public void resultCallback(List<SpeedResult> resultList) { events.add("result " + resultList.size()); }
        });
        AppTestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("stop")));

        // the first line's probe and speed file were fetched from this machine; its start error ends the whole test
        assertEquals(2, events.size());
        assertTrue(events.get(1), events.get(1).startsWith("stop") && events.get(1).endsWith(" 3006"));
        assertEquals("line Local free 1", events.get(0));
        assertTrue(asked.contains("/probe") && asked.contains("/speed.bin"));
        assertEquals(12001, ((VpnConfig) ReflectionHelpers.getField(sdk, "config")).port);

        // the SDK's report that the tunnel is down moves on: the next line is connected at its own port
        tester.vpnStatusChanged(3024, "");
        AppTestSupport.await(() -> events.size() == 4);
        files.stop(0);
        assertEquals("line Local free 2", events.get(2));
        assertEquals(12002, ((VpnConfig) ReflectionHelpers.getField(sdk, "config")).port);
    }
}
