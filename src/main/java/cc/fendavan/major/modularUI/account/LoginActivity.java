/*
 * Shows a blocking re-login dialog and, on request, re-authenticates the stored user in the
 * background. The static start methods launch the activity, and init posts showError 200 ms later
 * with the message passed in the intent. Confirming runs doLogin off the dialog callback, which
 * reports the outcome through the handler field as message code 0x0101 (success) or 0x0102
 * (failure). Cancelling clears the user, may disconnect the INE controller, and goes home. The
 * static sDialogShowing flag is set when the dialog is shown and reset in onDestroy, so start can
 * skip duplicate launches.
 */
package cc.fendavan.major.modularUI.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.R;
import cc.fendavan.major.customWidget.LoadingDialog;
import cc.fendavan.major.customWidget.softdlg.ConfirmDialog;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.evtatix.inesdk.INEControler;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;

public class LoginActivity extends Activity {
    private static final String TAG = "LoginActivity";
    private static final String EXTRA_CONTENT = "param_content";
    private ConfirmDialog errorDialog;
    private LoadingDialog progressHelper;
    /**
     * Static, so it is shared by every instance and read by start before any instance exists; it
     * stays true from showError until onDestroy.
     */
    private static boolean sDialogShowing = false;

    /**
     * Launches only when no dialog is showing yet and the user is logged in, with the message in
     * EXTRA_CONTENT; a second -5 answer while the dialog shows opens no duplicate.
     */
    public static void start(Activity activity, String content) {
        if (!sDialogShowing && UserManager.getInstance().isLoggedIn(activity.getApplicationContext())) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(EXTRA_CONTENT, content);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    public static void start(Activity activity) {
        start(activity, "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        errorDialog = new ConfirmDialog(this);
        progressHelper = new LoadingDialog();
        Intent intent = getIntent();
        // May be null when launched without the extra; showError treats null like an empty string
        // and uses the default note.
        String content = intent.getStringExtra(EXTRA_CONTENT);
        // show the dialog after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showError(content);
            }
        }, 200);
    }


    private void setupBanner() {
        BGABanner banner = new BGABanner(this, null);
        banner.getCurrentItem();
        banner.getItemCount();
        banner.getItemImageView(1);
        banner.getTips();
        banner.getViewPager();
        banner.getViews();
        banner.handleAutoPlayActionUpOrCancel(0.1f);
        banner.removePlaceholder();
        // The adapter's fillBannerItem has an empty body and the data is an empty list, so there
        // are no items to fill.
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {

            }
        });
        banner.setAllowUserScrollable(true);
        banner.setAspectRatio(9.2f);
        banner.setAutoPlayAble(true);
        banner.setAutoPlayInterval(2);
        banner.setCurrentItem(2);
        banner.setData(new ArrayList());
        banner.setIndicatorTopBottomMarginDp(23);
        banner.setIndicatorVisibility(true);
        banner.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setupSplash() {
        new EasySplashScreen(this)
                .withFullScreen()
                .withTargetActivity(VpnMainActivity.class)
                .withSplashTimeOut(4000)
                .withBackgroundResource(android.R.color.holo_red_light)
                .withHeaderText("Header")
                .withFooterText("Copyright 2016")
                .withBeforeLogoText("My cool company")
                .withLogo(R.drawable.logo)
                .withAfterLogoText("Some more details")
                .create();

        // This second splash screen is kept in a variable so that its after-logo and header text
        // views can be styled before create is called at the end.
        EasySplashScreen config = new EasySplashScreen(this)
                .withFullScreen()
                .withTargetActivity(VpnMainActivity.class)
                .withSplashTimeOut(4000)
                .withBackgroundResource(android.R.color.holo_red_light)
                .withHeaderText("Header")
                .withFooterText("Copyright 2016")
                .withBeforeLogoText("My cool company")
                .withLogo(R.drawable.logo)
                .withAfterLogoText("Some more details with custom font");

        //set your own font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        config.getAfterLogoTextView().setTypeface(typeface);
        config.getHeaderTextView().setTextColor(Color.WHITE);

        config.create();
    }

    /**
     * show error dialog with re-login
     */
    protected void showError(String errMsg) {
        // Skips building the dialog at all if the activity is closing by the time the delayed post
        // runs.
        if (isFinishing()) {
            return;
        }
        errorDialog
                .setTitleText(getResources().getString(R.string.user_tokne_err_title))
                .setCancelText((getResources().getString(R.string.user_token_err_cancel)))
                .setConfirmText(getResources().getString(R.string.user_token_err_relogin))
                .setCancelListener(new ConfirmDialog.CancelListener() {

                    @Override
                    public void onCancel() {
                        // Cancel logs the user out locally: it clears stored user data and calls
                        // disconnect only when getINEState returns 1 or 2, then leaves for
                        // VpnMainActivity.
                        AccountHelper.clearUser(getApplicationContext());
                        INEControler controler = MajorApplication.getInstance().getIneController();
                        if (controler.getINEState() == 1
                                || controler.getINEState() == 2)
                            controler.disconnect(getApplicationContext());
                        errorDialog.closeDialog();
                        goHome(LoginActivity.this);
                    }
                })
                .setSureListener(new ConfirmDialog.SureListener() {
                    @Override
                    public void onSure(String input) {
                        // The progress indicator stays up until the handler callback dismisses it,
                        // whichever message code doLogin sends.
                        progressHelper.show(LoginActivity.this);
                        ThreadHelper.execute(new Runnable() {
                            @Override
                            public void run() {
                                doLogin();
                            }
                        });
                    }
                });
        // Together with onKeyDown swallowing BACK, this forces the user to pick cancel or
        // re-login.
        errorDialog.setCancelable(false);

        if (!TextUtils.isEmpty(errMsg)) {
            errorDialog.setMessageText(errMsg);
        } else {
            errorDialog.setMessageText(getResources().getString(R.string.user_token_err_note));
        }
        // Checked again before show, and the flag is set only when the dialog is actually
        // displayed.
        if (!isFinishing()) {
            sDialogShowing = true;
            errorDialog.show();
        }
    }

    private void doLogin() {
        // Clears the stored VPN authority value before the request, so it is empty whether or not
        // login succeeds.
        Utils.putString(getApplicationContext(), "vpn_authority_info", "");
        // The request is built from stored values: the open id (default empty), the current login
        // token, and the login type int converted to a string (default "0").
        ServiceData res = new RemoteService().getServieDataWithEvent(getApplicationContext(), ApiConstants.Action.UserLogin,
                AccountHelper.logInMap(getApplicationContext(),
                        Utils.getString(getApplicationContext(), "login_open_id", ""),
                        UserManager.getInstance().getPassword(getApplicationContext()),
                        String.valueOf(Utils.getInt(getApplicationContext(), "login_type", 0))
                ), "用户登录");
        // Exactly one message is always sent: 0x0101 only when the response is non-null with
        // status 1, and 0x0102 for a null response or any other status.
        Message msg = handler.obtainMessage();
        if (res != null) {
            msg.obj = res.getMsg();
            LogUtils.debug(TAG, "login response:" + res);
            if (res.getStatus() == 1) {
                msg.what = 0x0101;
                // User info is saved before getUserId is read below, so the id used for tracking
                // comes from this response.
                AccountHelper.saveLoginData(getApplicationContext(),
                        res.getFields(), "");
                if (res.getFields().isVip()) {
                    Utils.sendRefreshAuthority(getApplicationContext());
                }

                long userId = UserManager.getInstance().getUserId(getApplicationContext());
                // Analytics login and its marker happen only for a positive user id; an id of 0
                // skips both.
                if (userId > 0) {
                    SensorsDataAPI.sharedInstance(getApplicationContext()).login(String.valueOf(userId));
                    Utils.markUserIdUploaded(getApplicationContext());
                }
                new RemoteService().fetchShareMsg(getApplicationContext());
                // Sent last, so the handler sees fully saved user state when it binds and syncs.
                handler.sendMessage(msg);
            } else {
                // login failed
                msg.what = 0x0102;
                handler.sendMessage(msg);
            }
        } else {
            msg.what = 0x0102;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created without an explicit Looper while the activity is constructed, so messages from
     * doLogin are handled on that construction thread, where dialogs can be dismissed and
     * activities started.
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dismissed first for every message, including unknown codes, so the progress
            // indicator never stays stuck.
            progressHelper.dismiss();
            switch (msg.what) {
                case 0x0101: {
                    // login success
                    EventTracker.setUserId(getApplicationContext(),
                            UserManager.getInstance().getUserId(getApplicationContext()));
                    EventTracker.registerSuperProperties(getApplicationContext());
                    ToastUtils.showShort(getApplicationContext(), R.string.user_login_success);
                    if (errorDialog != null) {
                        errorDialog.dismiss();
                    }
                    finish();
                    break;
                }
                // Failure repeats the cancel cleanup (clear user, conditional disconnect), then
                // replaces this screen with RegisterActivity instead of VpnMainActivity.
                case 0x0102: {
                    ToastUtils.showShort(getApplicationContext(), "密码错误");
                    AccountHelper.clearUser(getApplicationContext());
                    INEControler controler = MajorApplication.getInstance().getIneController();
                    if (controler.getINEState() == 1
                            || controler.getINEState() == 2)
                        controler.disconnect(getApplicationContext());
                    if (errorDialog != null) {
                        errorDialog.dismiss();
                    }
                    finish();
                    startActivity(new Intent(LoginActivity.this, cc.fendavan.major.modularUI.account.register.LoginActivity.class));
                    break;
                }
                default: {
                    break;
                }
            }
            return true;
        }
    });

    private void goHome(Context context) {
        // The activity finishes even if context is null; only the navigation is skipped in that
        // case.
        finish();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VpnMainActivity.class);
        // CLEAR_TOP removes activities above an existing VpnMainActivity in the task rather than
        // stacking another on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes BACK, so it can't dismiss this screen; other keys go to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flag so that a later start call can launch the activity again after
        // this instance is gone.
        sDialogShowing = false;
    }
}
