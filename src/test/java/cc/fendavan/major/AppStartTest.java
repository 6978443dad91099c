package cc.fendavan.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Lifecycle;

import cc.fendavan.major.modularUI.AppTestSupport;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Application of the manifest starts, the splash hands on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashOpensHomeWithVpnButtonAndLineRow() throws Exception {
        AppTestSupport.backend();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MajorApplication);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VpnMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        VpnMainActivity home = Robolectric.buildActivity(VpnMainActivity.class, next).setup().get();
        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        Button vpnButton = home.findViewById(R.id.id_iv_vpn_btn);
        assertEquals(home.getString(R.string.launch), vpnButton.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_line_item).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.current_line_desc).getVisibility());
    }
}
