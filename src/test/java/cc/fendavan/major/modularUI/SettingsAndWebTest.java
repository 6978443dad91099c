package cc.fendavan.major.modularUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.modularUI.account.AccountActivity;
import cc.fendavan.major.modularUI.account.register.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndWebTest {

    private String accountRowTarget(int loginState) {
        Context context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().setLoginState(context, loginState);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_user_account).performClick();
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accountRowOpensAccountPageForEmailUserAndLoginForDeviceUser() {
        assertEquals(AccountActivity.class.getName(), accountRowTarget(2));
        assertEquals(LoginActivity.class.getName(), accountRowTarget(1));
    }

    @Test
    public void webPageLoadsItsUrlAndReadsAMissingTitleThroughTheBridge() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_user_agreement).performClick();
        android.content.Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("http://www.app-host.example/privacypolicy.html", intent.getStringExtra("web_url"));
        intent.putExtra("web_title", "");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.web_activity_wb);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://www.app-host.example/privacypolicy.html", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" " + Constants.USER_AGENT_SUFFIX));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:support@mail.example"));
        android.content.Intent external = shadowOf(web).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, external.getAction());
        assertEquals("mailto:support@mail.example", external.getDataString());

        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HtmlViewer.showHTML("));
        Object bridge = shadow.getJavascriptInterface("HtmlViewer");
        Method showHtml = bridge.getClass().getMethod("showHTML", String.class);
        showHtml.setAccessible(true);
        showHtml.invoke(bridge, "<html><head><title>Privacy policy</title></head><body></body></html>");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Privacy policy", ((TextView) web.findViewById(R.id.actionbar_title)).getText().toString());
    }
}
