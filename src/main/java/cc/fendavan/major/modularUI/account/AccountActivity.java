/*
 * Shows the signed-in user's account page with the user id and bound email, and offers ways to
 * change email or password and to log out. Network calls run on ThreadHelper worker threads and
 * post their results as Messages to two Handlers, which update the views on the thread that built
 * the activity. To log out, the user confirms a dialog, then logout() sends the request and
 * logoutHandler clears the local user, disconnects the INE controller when needed, logs in again
 * and finishes with RESULT_OK. A RESULT_OK result for REQUEST_CODE_ACCOUNT reloads the bound
 * logins through loadBoundList, whose handler fills boundList and runs refreshAccountInfo again.
 */
package cc.fendavan.major.modularUI.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.R;
import cc.fendavan.major.customWidget.AccountItemView;
import cc.fendavan.major.customWidget.LoadingDialog;
import cc.fendavan.major.customWidget.softdlg.ConfirmDialog;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.WindowFlagUtils;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.model.Bound;
import cc.fendavan.major.model.Fields;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.modularUI.account.register.LoginManager;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;
import com.evtatix.inesdk.INEControler;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActivity extends BaseActivity implements View.OnClickListener, AccountItemView.OnItemClickListener {

    private TextView emailNameText;
    private TextView userIdText;
    private ConfirmDialog logoutDialog;

    private LoadingDialog progressHelper;
    private int retryCount;
    private View logoutText;
    private View logoutProgress;
    private View logoutButton;
    private TextView titleText;
    /**
     * Starts empty and is replaced only by boundHandler after a successful response with a
     * non-empty bound list.
     */
    private List<Bound> boundList = new ArrayList<>();
    /**
     * Set by refreshAccountInfo, along with account, from the last bound entry whose login type is
     * 4.
     */
    private Bound selectedBound;
    private String account;
    private RelativeLayout emailItem;
    /**
     * Only a result carrying this request code, together with RESULT_OK, triggers a reload of the
     * bound list in onActivityResult.
     */
    private static final int REQUEST_CODE_ACCOUNT = 0x102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setAppLanguage(this);
        setContentView(R.layout.activity_account);
        initViews();
        setListeners();
        // boundList is still empty here, so this call fills in only the user id.
        refreshAccountInfo();
    }

    private void initViews() {
        titleText = findViewById(R.id.actionbar_title);
        logoutButton = findViewById(R.id.id_account_logout);
        logoutText = findViewById(R.id.id_tv_logout);
        logoutProgress = findViewById(R.id.id_logout_progress);
        titleText.setText(R.string.settings_account_number);
        emailItem = findViewById(R.id.id_ac_item_e_mail);
        emailNameText = findViewById(R.id.id_tv_email_name);
        userIdText = findViewById(R.id.id_tv_user_id);
        progressHelper = new LoadingDialog();
    }

    private void setListeners() {
        findViewById(R.id.actionbar_back_btn).setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        findViewById(R.id.id_change_password).setOnClickListener(this);
        findViewById(R.id.id_ac_item_e_mail).setOnClickListener(this);
    }

    private void refreshAccountInfo() {
        userIdText.setText(String.valueOf(UserManager.getInstance().getUserId(this)));
        // If several entries have login type 4, the last one sets account and selectedBound, but
        // the email text keeps the last non-empty account. For example, with entries [type 4
        // "a@x", type 4 ""], account becomes "", selectedBound becomes the second entry, and the
        // text stays "a@x".
        if (boundList.size() > 0) {
            for (Bound bound : boundList) {
                if (bound.getLoginType() == 4) {
                    account = bound.getAccount();
                    selectedBound = bound;
                    if (TextUtils.isEmpty(bound.getAccount())) {
                        // An empty account still updates account and selectedBound above but
                        // leaves the email text as it was.
                        continue;
                    }
                    emailNameText.setText(bound.getAccount());
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_btn:
                AccountActivity.this.finish();
                break;
            case R.id.id_ac_item_e_mail:
                startActivity(new Intent(this, ChangeEmailActivity.class));
                break;
            case R.id.id_account_logout:
                // A new dialog is built on each click and kept in logoutDialog so that
                // logoutHandler can close it once the request returns.
                logoutDialog = new ConfirmDialog(this)
                        .setMessageText(getString(R.string.account_logout_prompt))
                        .setConfirmText(getString(R.string.confirm))
                        .setCancelText(getString(R.string.cancel))
                        .setTitleText(null)
                        .setSureListener(new ConfirmDialog.SureListener() {
                            @Override
                            public void onSure(String pwd) {
                                // The string passed to onSure is not used; confirming simply
                                // starts the logout request.
                                logout();
                            }
                        });
                logoutDialog.show();
                break;
            case R.id.id_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            default:
                break;
        }
        // Click tracking runs after every branch, including the back button that finishes the
        // activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(TAG, "onActivityResult request:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_ACCOUNT:
                // Any other result code leaves the bound list and the views unchanged.
                if (resultCode == RESULT_OK) {
                    loadBoundList();
                }
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void logout() {
        // The text is swapped for a progress view and touch is blocked until logoutHandler
        // reverses both. The finally block below sends a message on the success, null and
        // exception paths alike.
        logoutProgress.setVisibility(View.VISIBLE);
        logoutText.setVisibility(View.GONE);
        WindowFlagUtils.blockTouch(this);
        // The parameters are read on the calling thread before the work is handed to the worker
        // thread.
        final Map<String, Object> map = new HashMap<>(3);
        map.put("userId", UserManager.getInstance().getUserId(this));
        map.put("token", UserManager.getInstance().getToken(this));
        map.put("lang", Utils.getLocaleCode(this));
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {

                ServiceData serviceData = null;
                // Obtaining the message from logoutHandler makes that handler its target.
                Message message = logoutHandler.obtainMessage();
                try {
                    serviceData = new RemoteService().request(getApplicationContext(), ApiConstants.Action.Logout, map);
                    if (serviceData != null) {
                        // The server status is passed through unchanged. The value -1 is used
                        // locally to mean no response or an exception.
                        message.what = serviceData.getStatus();
                    } else {
                        serviceData = new ServiceData();
                        serviceData.setMsg(getString(R.string.common_bad_net));
                        message.what = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceData = new ServiceData();
                    serviceData.setMsg(getString(R.string.common_bad_net));
                    message.what = -1;
                } finally {
                    message.obj = serviceData;
                    logoutHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * activity, so handleMessage changes the views on that thread and not on the worker thread.
     */
    private Handler logoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            logoutProgress.setVisibility(View.GONE);
            logoutText.setVisibility(View.VISIBLE);
            WindowFlagUtils.unblockTouch(AccountActivity.this);
            ServiceData serviceData = (ServiceData) msg.obj;
            if (logoutDialog != null) {
                logoutDialog.closeDialog();
            }
            progressHelper.dismiss();
            // Statuses other than -1, -5 and 1 only restore the views and close the dialogs,
            // without showing any message.
            switch (msg.what) {
                case -1:
                    // The fallback applies when the server itself returns -1 without a message.
                    // The local -1 paths always set common_bad_net.
                    String msgStr = serviceData.getMsg() == null ? getString(R.string.common_bad_server) : serviceData.getMsg();
                    ToastUtils.showShort(AccountActivity.this, msgStr);
                    break;
                // an expired session also counts as logged out
                case -5:
                case 1:
                    AccountHelper.clearUser(AccountActivity.this);
                    MobclickAgent.onProfileSignOff();
                    VpnLine line = Utils.getSelectedLine(getApplicationContext());
                    if (line != null) {
                        // The controller is disconnected only when the selected line has mode 1
                        // and the controller state is 1 or 2.
                        if (line.getMode() == 1) {
                            INEControler ineControler = MajorApplication.getInstance().getIneController();
                            if (ineControler.getINEState() == 1 || ineControler.getINEState() == 2) {
                                ineControler.disconnect(getApplicationContext());
                            }
                        }
                    }
                    // This runs after the stored user has been cleared, with null as the second
                    // argument.
                    LoginManager.getInstance().login(getApplicationContext(), null);
                    // RESULT_OK tells the calling activity that the logout completed before this
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and on every return to the screen, so a non-empty user name
        // replaces the email text, including text set earlier from the bound list.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserName(getApplicationContext()))) {
            emailNameText.setText(UserManager.getInstance().getUserName(getApplicationContext()));
        }

    }

    @Override
    public void onClickAcItem(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    private void showSplashDemo(){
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

        //--Set desired font properties--//

        Typeface mFont = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        config.getAfterLogoTextView().setTypeface(mFont);
        config.getHeaderTextView().setTextColor(Color.WHITE);
        config.create();
    }

    private void setupSwipeBackDemo(){
        final SwipeBackLayout layout = new SwipeBackLayout(this);
        boolean down = layout.canChildScrollDown();
        boolean up = layout.canChildScrollUp();
        layout.computeScroll();
        layout.setEnableFlingBack(true);
        layout.setEnablePullToBack(true);
        layout.setFinishAnchor(0.2f);
        layout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

            }
        });
    }

    private void setupSwipeRevealDemo(){
        ViewBinderHelper helper = new ViewBinderHelper();
        SwipeRevealLayout layout = new SwipeRevealLayout(this);
        layout.close(true);
        layout.computeScroll();
        layout.getMinFlingVelocity();
        layout.isClosed();
        layout.isDragLocked();
        layout.isOpened();
        layout.setDragEdge(23);
        layout.setLockDrag(true);
        layout.setMinFlingVelocity(23);
        layout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener());
        helper.bind(layout, "esdd");
        helper.closeLayout("esdd");
        helper.lockSwipe("aaaa");
        helper.unlockSwipe("esfg");
        helper.openLayout("vieter Ci");
        helper.restoreStates(new Bundle());
        helper.saveStates(new Bundle());
        helper.setOpenOnlyOne(true);
        helper.unlockSwipe("Uloeds");


    }

    private void loadBoundList() {
        // The loading dialog shown here is dismissed first thing in boundHandler, whatever the
        // outcome.
        progressHelper.show(this, getString(R.string.common_loading));
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", UserManager.getInstance().getUserId(getApplicationContext()));
                params.put("token", UserManager.getInstance().getToken(getApplicationContext()));
                params.put("lang", Utils.getLocaleCode(getApplicationContext()));
                ServiceData serviceData = new RemoteService().request(getApplicationContext(), ApiConstants.Action.BoundList, params);
                Message msg = boundHandler.obtainMessage();
                // 4097 marks a missing response and is kept separate from the statuses the server
                // returns.
                if (serviceData == null) {
                    msg.what = 4097;
                } else {
                    // On success, obj holds a Fields object; otherwise it holds the server's
                    // message String. boundHandler picks the cast by the value of what.
                    if (serviceData.getStatus() == 1) {
                        msg.what = 1;
                        msg.obj = serviceData.getFields();
                    } else {
                        msg.what = serviceData.getStatus();
                        msg.obj = serviceData.getMsg();
                    }
                }
                boundHandler.sendMessage(msg);
            }
        });
    }

    private Handler boundHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressHelper.dismiss();
            switch (msg.what) {
                case 1:
                    Fields fields = (Fields) msg.obj;
                    // A null or empty bound list leaves the previous boundList and the views
                    // unchanged.
                    if (fields != null && fields.getBound() != null && fields.getBound().size() > 0) {
                        boundList.clear();
                        boundList.addAll(fields.getBound());
                        LogUtils.debug(TAG, "初始化数据");
                        refreshAccountInfo();
                    }
                    break;
                case 4097:
                    ToastUtils.showShort(getApplicationContext(), R.string.common_bad_net);
                    break;
                case -5:
                    // An expired session opens the login screen without finishing this activity.
                    LoginActivity.start(AccountActivity.this);
                    break;
                default:
                    // The cast to String holds here because every status other than 1 and 4097
                    // carries the value of getMsg() as obj.
                    Utils.showServerError(getApplicationContext(), (String) msg.obj);
                    break;
            }
            return true;
        }
    });

}
