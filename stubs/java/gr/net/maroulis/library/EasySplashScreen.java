/*
 * Stand-in for the EasySplashScreen library (gr.net.maroulis.library), which no registry serves.
 * Only the members the app calls: builds a plain splash view (texts, logo, background) and, once shown
 * for the time out, opens the target activity.
 */
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasySplashScreen {

    private final Activity activity;
    private final LinearLayout root;
    private final TextView headerText;
    private final TextView beforeLogoText;
    private final ImageView logo;
    private final TextView afterLogoText;
    private final TextView footerText;
    private Class<?> targetActivity;
    private long timeOut = 2000;
    private boolean fullScreen;

    public EasySplashScreen(Activity activity) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        headerText = new TextView(activity);
        beforeLogoText = new TextView(activity);
        logo = new ImageView(activity);
        afterLogoText = new TextView(activity);
        footerText = new TextView(activity);
        root.addView(headerText);
        root.addView(beforeLogoText);
        root.addView(logo);
        root.addView(afterLogoText);
        root.addView(footerText);
    }

    public EasySplashScreen withFullScreen() {
        fullScreen = true;
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> target) {
        targetActivity = target;
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int millis) {
        timeOut = millis;
        return this;
    }

    public EasySplashScreen withBackgroundResource(int resId) {
        root.setBackgroundResource(resId);
        return this;
    }

    public EasySplashScreen withHeaderText(String text) {
        headerText.setText(text);
        return this;
    }

    public EasySplashScreen withFooterText(String text) {
        footerText.setText(text);
        return this;
    }

    public EasySplashScreen withBeforeLogoText(String text) {
        beforeLogoText.setText(text);
        return this;
    }

    public EasySplashScreen withLogo(int resId) {
        logo.setImageResource(resId);
        return this;
    }

    public EasySplashScreen withAfterLogoText(String text) {
        afterLogoText.setText(text);
        return this;
    }

    public TextView getHeaderTextView() {
        return headerText;
    }

    public TextView getAfterLogoTextView() {
        return afterLogoText;
    }

    public View create() {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (targetActivity != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, targetActivity));
                    activity.finish();
                }
            }, timeOut);
        }
        return root;
    }
}
