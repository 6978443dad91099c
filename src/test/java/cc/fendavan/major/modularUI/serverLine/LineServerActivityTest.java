package cc.fendavan.major.modularUI.serverLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;
import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.AppTestSupport;
import cc.fendavan.major.modularUI.vpnline.VpnLineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The line list shows the stand-in's groups and lines; a chosen free line comes back. */
@RunWith(RobolectricTestRunner.class)
public class LineServerActivityTest {

    private static RecyclerView layout(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.id_recycler_line);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row of the list whose TextView {@code id} shows {@code text}, or null. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv.isShown() && text.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void groupsExpandWithNoSavedLineAndAFreeLineIsChosen() throws Exception {
        AppTestSupport.backend();
        Context context = RuntimeEnvironment.getApplication();
        VpnLineManager.getInstance().refreshLines(context);
        assertNull(Utils.getSelectedLine(context));

        LineServerActivity screen = Robolectric.buildActivity(LineServerActivity.class).setup().get();
        RecyclerView list = layout(screen);
        assertNotNull(row(list, R.id.id_tv_group_name, "The Fastest Server"));
        assertNotNull(row(list, R.id.id_tv_group_name, "Local B"));
        row(list, R.id.id_tv_group_name, "Local A").findViewById(R.id.id_rl_group_switch).performClick();

        list = layout(screen);
        View line = row(list, R.id.id_tv_line_name, "Local free 1");
        assertEquals(View.GONE, line.findViewById(R.id.id_iv_is_vip).getVisibility());
        line.findViewById(R.id.id_item_rl_line_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        VpnLine chosen = Utils.getSelectedLine(context);
        assertEquals(12001, chosen.getPort());
        assertEquals("", Utils.getString(context, "KEY_AUTO_GROUP_NAME", "x"));
    }

    @Test
    public void aVipLineTappedWhileLoggedOutOpensTheVipPageAndStaysUnchosen() throws Exception {
        AppTestSupport.backend();
        Context context = RuntimeEnvironment.getApplication();
        VpnLineManager.getInstance().refreshLines(context);
        Utils.putString(context, "KEY_AUTO_GROUP_NAME", "The Fastest Server"); // as the home sets it at first
        LineServerActivity screen = Robolectric.buildActivity(LineServerActivity.class).setup().get();
        RecyclerView list = layout(screen);
        AppTestSupport.tap(row(list, R.id.id_tv_group_name, "Local B").findViewById(R.id.id_rl_group_switch));

        list = layout(screen);
        AppTestSupport.tap(row(list, R.id.id_tv_line_name, "Local VIP 1").findViewById(R.id.id_item_rl_line_content));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MyVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(Utils.getSelectedLine(context));
        assertEquals("The Fastest Server", Utils.getString(context, "KEY_AUTO_GROUP_NAME", ""));
    }

    @Test
    public void withTheBackendDownAndNoLinesEverFetchedAChinaDeviceSeesTheNetworkError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendStandIn down = BackendStandIn.start(0);
        down.stop();
        UserManager.getInstance().setServerHost(context, down.url());
        VpnLineManager.getInstance().refreshLines(context); // as the splash does
        // the line list shows the error only for a "cn" device (elsewhere the built-in fallback lines)
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("cn");

        LineServerActivity screen = Robolectric.buildActivity(LineServerActivity.class).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_line_err).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_recycler_line).getVisibility());
        assertEquals(screen.getString(R.string.common_net_err),
                ((TextView) screen.findViewById(R.id.id_err_layout_note)).getText().toString());
    }
}
