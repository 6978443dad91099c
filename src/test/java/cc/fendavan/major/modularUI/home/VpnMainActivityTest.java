package cc.fendavan.major.modularUI.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.modularUI.AppTestSupport;
import cc.fendavan.major.modularUI.MyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 6: the SDK's connected callback turns home into the connected state and counts the connect. */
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
}
