/*
 * Drives a two-tab screen where a user either signs in with email and password or registers an
 * email, binding it to the current guest account when one exists. onCreate wires the views through
 * initView, then initData settles userInfoState (0, 1 or 2) and prefills saved credentials. Each
 * request reports back through one of three Handlers (loginHandler, registerHandler,
 * bindEmailHandler), which release the touch mask and then either finish with RESULT_OK or show an
 * error. The register path reads registerEmail and registerPwd, which only registerTextWatcher
 * fills, while loginReq and saveLoginInfo read the edit views directly.
 */
package cc.fendavan.major.modularUI.account.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.R;
import cc.fendavan.major.customWidget.LoadingDialog;
import cc.fendavan.major.customWidget.StatusBarUtils;
import cc.fendavan.major.customWidget.softdlg.TipDialog;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.PayHelper;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.WindowFlagUtils;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.modularUI.account.ForgetPasswordActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.evtatix.inesdk.INEControler;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    //------------------------------------------------------------
    //------------------------常量----------------------------------
    //------------------------------------------------------------
    private static final int MODE_LOGIN = 0;
    private static final int MODE_REGISTER = 1;
    private static final int MODE_BIND = 2;

    /**
     * Values stored in currentTab and passed to setTab, which treats any value other than
     * TAB_LOGIN as the register tab.
     */
    private static final int TAB_LOGIN = 0;
    private static final int TAB_REGISTER = 1;


    //------------------------------------------------------------
    //------------------------组件变量-------------------------------
    //------------------------------------------------------------
    private View loginItem;
    private View registerItem;
    private TextView loginItemText;
    private TextView registerItemText;
    private View loginBottomLine;
    private View registerBottomLine;

    private EditText registerEmailEdit;           // 注册的邮箱
    private EditText loginEmailEdit;              // 登录的邮箱
    private EditText registerPwdEdit;               // 注册的密码
    private EditText loginPwdEdit;                // 登录的密码


    /**
     * loginBtn is a Button while registerBtn is held as a plain View; registerTextWatcher casts it
     * to TextView, so the register_btn element in the layout must be a TextView or a subclass.
     */
    private Button loginBtn;
    private View registerBtn;
    private View loginCard;
    private View registerCard;


    //------------------------------------------------------------
    //------------------------其他变量-----------------------------
    //------------------------------------------------------------
    private LoadingDialog loadingDialog;

    /**
     * These four strings start as null and are refreshed by the text watchers on every edit; until
     * the user types in the register fields, registerEmail and registerPwd stay null.
     */
    private String registerEmail;                   //注册 用户邮箱
    private String registerPwd;                //注册 用户密码
    private String loginEmail;                      //登录 用户邮箱
    private String loginPwd;                   //登录 用户密码
    private int loginSource;  //登录来源，4 为邮箱登录
    /**
     * Read by loginReq and saveLoginInfo to decide which pair of inputs applies.
     */
    private int currentTab = TAB_LOGIN;  // 0 login, 1 register

    /**
     * Set by initData, either at once from the stored login or later from an asynchronous
     * LoginManager callback; register reads it to choose between binding, registering and a fresh
     * LoginManager login.
     */
    private int userInfoState;            //0 无用户信息，1有用户信息未绑定， 2有用户信息已绑定
    /**
     * Becomes 1 in registerHandler after a successful register request, so a retry through
     * register or registerOrLogin logs in instead of registering the same email again.
     */
    private int registerState = 0;   //0 未注册，1 已经发邮箱验证码并未操作

    private boolean busy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because initView finds every view by id, and
        // initView must come before initData because initData writes into the login edits and
        // shows the loading dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        initView();
        initData();
    }

    /**
     * 功能描述：初始化视图,并监听事件
     */
    private void initView() {
        // Created first so that showLoading, which ignores a null dialog, has a dialog to show
        // from initData onward.
        loadingDialog = new LoadingDialog();
        loginItem = findViewById(R.id.login_item);
        registerItem = findViewById(R.id.register_item);
        loginItemText = findViewById(R.id.login_item_txt);
        registerItemText = findViewById(R.id.register_item_txt);
        loginBottomLine = findViewById(R.id.login_bottom_line);
        registerBottomLine = findViewById(R.id.register_bottom_line);
        loginCard = findViewById(R.id.login_card);
        registerCard = findViewById(R.id.register_card);

        loginBtn = findViewById(R.id.login_btn);
        loginEmailEdit = findViewById(R.id.login_email);
        loginPwdEdit = findViewById(R.id.login_pwd);

        registerBtn = findViewById(R.id.register_btn);
        registerEmailEdit = findViewById(R.id.register_email);
        registerPwdEdit = findViewById(R.id.register_pwd);

        loginItem.setOnClickListener(this);
        registerItem.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        findViewById(R.id.actionbar_back_btn).setOnClickListener(this);
        findViewById(R.id.forget_pwd).setOnClickListener(this);
        //如果Edit中的文字同时符合两个条件就让登录按钮为可点击的
        loginEmailEdit.addTextChangedListener(loginTextWatcher);
        loginPwdEdit.addTextChangedListener(loginTextWatcher);

        // One watcher serves each pair, so a change in either field re-evaluates both values and
        // the button state does not depend on which field was edited last.
        registerEmailEdit.addTextChangedListener(registerTextWatcher);
        registerPwdEdit.addTextChangedListener(registerTextWatcher);

        // Also sets currentTab, so saveLoginInfo uses the login inputs until the user switches
        // tabs.
        setTab(TAB_LOGIN);
    }

    /**
     * 功能描述：状态栏样式修改
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 功能描述：初始化数据
     */
    private void initData() {

        // A stored login settles the state without a network call: the device (guest) login state
        // gives 1, and any other state gives 2.
        boolean hasInfo = UserManager.getInstance().isLoggedIn(getApplicationContext());
        if (hasInfo) {
            boolean guest = (UserManager.getInstance().getLoginState(getApplicationContext()) == UserManager.LOGIN_STATE_DEVICE);
            userInfoState = guest ? 1 : 2;
        } else {
            // With no stored user, a LoginManager login runs and userInfoState keeps its default 0
            // until the callback sets it. Status 1 re-reads the login state, 257 gives 2, and 258
            // or any other status gives 0.
            showLoading(true);
            LoginManager.getInstance().login(getApplicationContext(), new LoginManager.LoginCallback() {
                @Override
                public void onFinish(int status, String msg) {
                    showLoading(false);
                    switch (status) {
                        case 1:
                            boolean guest = (UserManager.getInstance().getLoginState(LoginActivity.this.getApplicationContext()) == UserManager.LOGIN_STATE_DEVICE);
                            userInfoState = guest ? 1 : 2;
                            break;
                        case 258:
                            userInfoState = 0;
                            break;
                        case 257:
                            userInfoState = 2;
                            break;
                        default:
                            userInfoState = 0;
                            break;
                    }
                }
            });
        }

        // The prefill runs whichever branch was taken above. It needs a non-blank email and a
        // non-empty password, and setText fires loginTextWatcher, so the login button is enabled
        // when the saved values meet its length rule.
        String email = UserManager.getInstance().getUserName(getApplicationContext());
        String pwd = UserManager.getInstance().getPassword(getApplicationContext());
        LogUtils.debug(TAG, email);
        if (email != null && !TextUtils.isEmpty(email.trim()) && (!TextUtils.isEmpty(pwd))) {
            loginPwdEdit.setText(pwd);
            loginEmailEdit.setText(email);
        }
    }

    /**
     * 功能描述：设置状态栏颜色
     */
    @Override
    public void onContentChanged() {
        // The framework calls this once setContentView installs the layout, so the status bar
        // colour is applied as soon as the content exists.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.cl1B8FBF), 0);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                loginReq();
                break;

            case R.id.register_btn:
                register();
                break;

            case R.id.login_item:
                setTab(TAB_LOGIN);
                break;

            case R.id.register_item:
                setTab(TAB_REGISTER);
                break;

            case R.id.forget_pwd:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.actionbar_back_btn:
                finish();
                break;

        }
        // Runs after the switch, so every click on a listened view is reported to the tracker,
        // including clicks that finish the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 功能描述：控制登录界面注册界面的显示
     *
     * @param action 0登录，1注册
     */
    void setTab(int action) {
        // Stored before the visibility changes so that later calls to loginReq and saveLoginInfo
        // see the selected tab.
        currentTab = action;
        if (action == TAB_LOGIN) {
            //login
            loginBottomLine.setVisibility(View.VISIBLE);
            registerBottomLine.setVisibility(View.GONE);

            loginItemText.setTextColor(ContextCompat.getColor(this, R.color.cl222B2F));
            registerItemText.setTextColor(ContextCompat.getColor(this, R.color.cl8F989C));

            loginCard.setVisibility(View.VISIBLE);
            registerCard.setVisibility(View.GONE);

        } else {
            //register
            loginBottomLine.setVisibility(View.GONE);
            registerBottomLine.setVisibility(View.VISIBLE);

            loginItemText.setTextColor(ContextCompat.getColor(this, R.color.cl8F989C));
            registerItemText.setTextColor(ContextCompat.getColor(this, R.color.cl222B2F));

            loginCard.setVisibility(View.GONE);
            registerCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 功能描述：发起登录请求
     */
    void loginReq() {
        LogUtils.debug(TAG, "login req");
        // Trimmed text is read straight from the views. checkInput is called with register set to
        // false, so no 6 to 50 length check applies here; only the watcher's 6-character gate on
        // the button does.
        loginPwd = loginPwdEdit.getText().toString().trim();
        loginEmail = loginEmailEdit.getText().toString().trim();
        if (!checkInput(loginEmailEdit, loginPwdEdit, loginEmail, loginPwd, false)) {
            return;
        }
        // The button stays unclickable until loginHandler calls showMask(false), so a second tap
        // cannot send another request while this one is pending.
        loginBtn.setClickable(false);
        loginSource = 4;
        switch (currentTab) {
            case TAB_LOGIN:
                //登录
                INEControler controler = MajorApplication.getInstance().getIneController();
                // If the controller from MajorApplication reports state 1 or 2, it is disconnected
                // before the login request goes out.
                if (controler.getINEState() == 1 || controler.getINEState() == 2) {
                    controler.disconnect(getApplicationContext());
                }
                // loginHandler dismisses this dialog through showLoading(false), whatever the
                // result.
                loadingDialog.show(LoginActivity.this);
                doLogin(loginEmail, "", loginPwd, 4);
                break;
        }
    }

    /**
     * 功能描述：检验登录和注册的是否符合要求
     *
     * @param emailEdit 邮箱输入框
     * @param pwdEdit   密码输入框
     * @param email     用户名
     * @param pwd       密码
     */
    private boolean checkInput(EditText emailEdit, EditText pwdEdit, String email, String pwd, boolean register) {
        // Checks run in a fixed order and stop at the first failure, which shows a toast and
        // focuses the field at fault: empty email, empty password, invalid email, then, only when
        // register is true, a password length outside 6 to 50.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(getApplicationContext(), getString(R.string.user_login_input_email_hint));
            emailEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(getApplicationContext(), getString(R.string.user_login_input_pwd_hint));
            pwdEdit.requestFocus();
            return false;
        }
        if (!Utils.isValidEmail(email)) {
            ToastUtils.showShort(getApplicationContext(), getString(R.string.user_regist_input_valid_email));
            emailEdit.requestFocus();
            return false;
        }

        // Both ends of the range are accepted: with register true, a 6-character or 50-character
        // password passes, and a 5-character or 51-character one fails; with register false the
        // length is never checked.
        if (register && (pwd.length() < 6 || pwd.length() > 50)) {
            ToastUtils.showShort(getApplicationContext(), getString(R.string.user_login_input_pwd_hint));
            pwdEdit.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * 功能描述：更新本地保存的用户信息
     */
    private void onLoginSuccess() {
        // Post-login side effects: a success toast, fetching the share message and pay resources,
        // and reporting the login and the stored user id to EventTracker.
        LogUtils.debug(TAG, "loginAty success");
        ToastUtils.showShort(getApplicationContext(), getString(R.string.user_login_success));
        new RemoteService().fetchShareMsg(getApplicationContext());
        EventTracker.trackLogin(getApplicationContext());
        EventTracker.setUserId(getApplicationContext(), UserManager.getInstance().getUserId(getApplicationContext()));
        PayHelper.fetchPayResource(getApplicationContext());
    }

    /**
     * 功能描述：本地保存此次登录的邮箱和密码
     */
    private void saveLoginInfo() {
        // Chooses the input pair by currentTab. After registerHandler logs in a newly registered
        // user the register tab is still current, so the register email and password are stored. A
        // tab value matching neither constant stores nothing.
        switch (currentTab) {
            case TAB_LOGIN:
                //登录
                UserManager.getInstance().setUserName(getApplicationContext(), loginEmailEdit.getText().toString().trim());
                UserManager.getInstance().setPassword(getApplicationContext(), loginPwdEdit.getText().toString().trim());
                break;
            case TAB_REGISTER:
                //注册
                UserManager.getInstance().setUserName(getApplicationContext(), registerEmailEdit.getText().toString().trim());
                UserManager.getInstance().setPassword(getApplicationContext(), registerPwdEdit.getText().toString().trim());
                break;
        }
    }


    /**
     * 功能描述：注册，进行第一步输入绑定邮箱
     */
    private void register() {
        // Only the email is validated on this path, using the watcher's trimmed registerEmail;
        // checkInput is not called.
        if (!Utils.isValidEmail(registerEmail)) {
            ToastUtils.showShort(getApplicationContext(), R.string.user_regist_input_valid_email);
            return;
        }
        // State 1 binds the email to the current guest account. State 2 registers, or logs in if a
        // register request already succeeded. State 0 first runs a LoginManager login and decides
        // from its status.
        if (userInfoState == 1) {
            bindEmail();
        } else if (userInfoState == 2) {
            showMask(true);
            if (registerState == 1) {
                doLogin(registerEmail, "", registerPwd, 4);
            } else {
                registerReq(registerEmail, registerPwd);
            }

        } else if (userInfoState == 0) {
            //无用户信息
            showLoading(true);
            // Status 1 with a stored user binds the email, status 1 without one and status 257 go
            // to registerOrLogin, and 258 or any other status shows the returned message.
            LoginManager.getInstance().login(getApplicationContext(), new LoginManager.LoginCallback() {
                @Override
                public void onFinish(int status, String msg) {
                    showLoading(false);
                    switch (status) {
                        case 1:
                            if (UserManager.getInstance().isLoggedIn(getApplicationContext())) {
                                bindEmail();
                            } else {
                                registerOrLogin();
                            }
                            break;
                        case 258:
                            ToastUtils.showShort(LoginActivity.this, msg);
                            break;
                        case 257:
                            registerOrLogin();
                            break;
                        default:
                            ToastUtils.showShort(LoginActivity.this, msg);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 功能描述：已发过注册请求则直接登录，否则注册
     */
    private void registerOrLogin() {
        // The mask is raised before either request, and whichever handler receives the result
        // lowers it.
        showMask(true);
        if (registerState == 1) {
            doLogin(registerEmail, "", registerPwd, 4);
        } else {
            registerReq(registerEmail, registerPwd);
        }
    }


    /**
     * 功能描述：用邮箱和密码注册
     *
     * @param email 邮箱
     * @param pwd   密码
     */
    private void registerReq(final String email, final String pwd) {
        //在子线程中请求
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // The register payload uses the email as openId, an empty smsCode and loginType as
                // the string "4", plus the current millisecond timestamp and the locale code.
                Map<String, Object> regs = new HashMap<>(6);
                regs.put("openId", email);
                regs.put("password", pwd);
                regs.put("smsCode", "");
                regs.put("loginType", "4");
                regs.put("time", DateUtils.nowMillisTimestamp());
                regs.put("lang", Utils.getLocaleCode(getApplicationContext()));
                // This runs on a ThreadHelper worker. No view is touched here; the outcome goes
                // back through registerHandler instead.
                ServiceData servieData = new RemoteService().getServieDataWithEvent(getApplicationContext(), ApiConstants.Action.Register, regs, "用户注册");
                LogUtils.debug(TAG, "注册接口返回的数据" + servieData);
                Message message = registerHandler.obtainMessage();
                // A null response becomes status 256, which registerHandler shows as a network
                // error. Otherwise the server status and message are passed on unchanged as what
                // and obj.
                if (servieData != null) {
                    message.what = servieData.getStatus();
                    message.obj = servieData.getMsg();
                } else {
                    message.what = 256;
                }
                registerHandler.sendMessage(message);
            }
        });
    }

    /**
     * 功能描述：游客模式下绑定邮箱
     */
    private void bindEmail() {
        if (!Utils.isValidEmail(registerEmail)) {
            ToastUtils.showShort(this, R.string.user_regist_input_valid_email);
            return;
        }
        // Touch stays blocked for the whole request; bindEmailHandler lowers the mask before
        // acting on any result.
        showMask(true);
        // 邮箱绑定
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<>(16);
                param.put("openId", Utils.getString(getApplicationContext(), "login_open_id", ""));//访客模式生成的openID,用户唯一标识
                param.put("newAccount", registerEmail);
                param.put("password", "111111");
                param.put("newPassword", registerPwd);
                param.put("loginType", 4);
                param.put("lang", Utils.getLocaleCode(getApplicationContext()));
                // Token and user id are read from UserManager when the worker runs, so they come
                // from the session stored by the login that came before.
                param.put("token", UserManager.getInstance().getToken(getApplicationContext()));
                param.put("userId", UserManager.getInstance().getUserId(getApplicationContext()));

                ServiceData servieData = new RemoteService().request(getApplicationContext(), ApiConstants.Action.BindAccount, param);
                Message message = bindEmailHandler.obtainMessage();
                if (servieData != null) {
                    message.what = servieData.getStatus();
                    message.obj = servieData.getMsg();
                } else {
                    // A null response is mapped to 4097, which bindEmailHandler shows as a network
                    // error.
                    message.what = 4097;
                }
                bindEmailHandler.sendMessage(message);
            }
        });
    }

    /**
     * 功能描述：登录/注册遮罩层显示隐藏
     *
     * @param show true show, false gone
     */
    private void showMask(boolean show) {
        // Showing the mask disables both buttons. Hiding it makes both clickable again, regardless
        // of what the text watchers last set.
        loginBtn.setClickable(!show);
        registerBtn.setClickable(!show);
        if (show) {
            //正在登录

            WindowFlagUtils.blockTouch(this);
        } else {
            //登录结束
            WindowFlagUtils.unblockTouch(this);
        }
    }

    /**
     * 功能描述：显示或隐藏加载对话框
     */
    private void showLoading(boolean show) {
        // Ignores a null dialog, so any callback can call it safely.
        if (loadingDialog != null) {
            if (show) {
                loadingDialog.show(this);
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    //-------------------------------------------------------------
    //------------------------  请求接口 -------------------------
    //-------------------------------------------------------------

    /**
     * 登录发送登录请求
     *
     * @param email
     * @param phoneNum
     * @param pwd
     * @param loginType 4 -- 邮箱登录
     */
    private void doLogin(String email, String phoneNum, String pwd, int loginType) {
        // The result is delivered to loginHandler, which clears the mask and loading dialog before
        // reading the status.
        new RemoteService().loginReq(LoginActivity.this, email, pwd, loginType, loginHandler);
    }

    /**
     * 功能描述：提示邮箱已注册
     */
    private void showRegisteredDialog() {
        // The localized template takes registerEmail as its format argument. The dialog is skipped
        // once the activity is finishing, because it would have no window to attach to.
        String tips = String.format(getResources().getString(R.string.register_registered), registerEmail);
        if (!isFinishing()) {
            new TipDialog(this).setMessage(tips).show();
        }
    }


    //-------------------------------------------------------------
    //-------------------------- Handler  -------------------------
    //-------------------------------------------------------------
    //注册结果返回
    private Handler registerHandler = new Handler(new Handler.Callback() {
        // Built with a callback and no explicit Looper, the handler binds to the looper of the
        // thread that constructs the activity, the main thread. Messages sent from the
        // ThreadHelper worker are therefore handled where views may be changed.
        @Override
        public boolean handleMessage(Message msg) {
            // Status 1 keeps the mask, sets registerState to 1 (TAB_REGISTER has that value) and
            // logs in with the same credentials, so loginHandler completes the flow. Status 256 is
            // the null-response case. Any other status shows the server message, or a generic
            // server error when the message is empty.
            switch (msg.what) {
                case 1:
                    showMask(true);
                    registerState = TAB_REGISTER;
                    doLogin(registerEmail, "", registerPwd, 4);
                    EventTracker.trackRegister(getApplicationContext());
                    break;
                case 256:
                    showMask(false);
                    registerBtn.setClickable(true);
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.common_bad_net));
                    break;
                default:
                    showMask(false);
                    registerBtn.setClickable(true);
                    String errorString = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorString)) {
                        ToastUtils.showShort(getApplicationContext(), errorString);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), getString(R.string.common_bad_server));
                    }
                    break;
            }
            return true;
        }
    });
    //绑定邮箱
    private Handler bindEmailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The mask is lowered before branching, so every outcome, including an unknown status,
            // restores touch.
            showMask(false);
            switch (msg.what) {
                case 1:
                    // On success the account moves to the email login state, the bound email and
                    // password become the stored credentials, the email is also saved under its
                    // own key, and the activity returns RESULT_OK.
                    UserManager.getInstance().setLoginState(getApplicationContext(), UserManager.LOGIN_STATE_EMAIL);
                    UserManager.getInstance().setUserName(getApplicationContext(), registerEmail);
                    UserManager.getInstance().setPassword(getApplicationContext(), registerPwd);
                    Utils.putString(getApplicationContext(), "key_sql_bind_mail", registerEmail);
                    LoginActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                    break;
                // Status -130 opens a dialog saying the email is already registered, instead of
                // showing a toast.
                case -130:
                    showRegisteredDialog();
                    break;
                case 4097:
                    ToastUtils.showShort(getApplicationContext(), R.string.common_bad_net);
                    break;
                default:
                    String errorString = (String) msg.obj;
                    Utils.showServerError(getApplicationContext(), errorString);
                    break;
            }
            return true;
        }
    });

    private Handler loginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both the mask and the loading dialog are cleared first, because loginReq shows the
            // dialog and the register paths raise the mask, and either can lead here.
            showMask(false);
            showLoading(false);
            LogUtils.debug(TAG, "msg what === " + msg.what);
            switch (msg.what) {
                case 1:
                    onLoginSuccess();
                    UserManager.getInstance().setLoginState(getApplicationContext(), UserManager.LOGIN_STATE_EMAIL);
                    // arg1 is compared with 4, the loginType that every doLogin call here passes;
                    // only then are the entered credentials saved, from the inputs of the current
                    // tab.
                    if (msg.arg1 == 4) {
                        //邮箱登录
                        saveLoginInfo();
                    }

                    LoginActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                    break;
                // Statuses 100 and 119 end quietly: the UI was already released above, and the
                // activity stays open.
                case 100:
                case 119:
                    break;
                case 256:
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.common_bad_net));
                    break;
                // Status -1 shows the message only when arg1 is 4; otherwise no toast is shown.
                case -1:
                    if (msg.arg1 == 4) {
                        String errorMsg = (String) msg.obj;
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showShort(getApplicationContext(), errorMsg);
                        } else {
                            ToastUtils.showShort(getApplicationContext(), getString(R.string.common_bad_server));
                        }
                    }
                    break;
                default:
                    Utils.showServerError(LoginActivity.this, (String) msg.obj);
                    break;
            }
            return true;
        }
    });


    //EditTextWatcher将会监听登录界面中邮箱输入框和密码输入框中字符排版显示变化的事件
    private TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Updates loginEmail and loginPwd on every edit. The button becomes clickable and
            // white only when, after trimming, the email has at least 2 characters and the
            // password at least 6. For example, "ab" with "123456" passes, while "ab" with "12345"
            // does not.
            loginEmail = loginEmailEdit.getText().toString().trim();
            loginPwd = loginPwdEdit.getText().toString().trim();
            if (loginEmail.length() > 1 && loginPwd.length() >= 6) {
                loginBtn.setClickable(true);
                loginBtn.setTextColor(getResources().getColor(R.color.white));
            } else {
                loginBtn.setClickable(false);
                loginBtn.setTextColor(getResources().getColor(R.color.cl66ffffff));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };


    //EditTextWatcher将会监听注册界面中邮箱输入框和密码输入框中字符排版显示变化的事件
    private TextWatcher registerTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // These are the only writes to registerEmail and registerPwd. The gate matches the
            // login watcher, at least 2 email characters and 6 password characters. The cast below
            // throws ClassCastException on the first keystroke if register_btn is not a TextView.
            registerEmail = registerEmailEdit.getText().toString().trim();
            registerPwd = registerPwdEdit.getText().toString().trim();
            if (registerEmail.length() > 1 && registerPwd.length() >= 6) {
                registerBtn.setClickable(true);
                ((TextView) registerBtn).setTextColor(getResources().getColor(R.color.white));
            } else {
                registerBtn.setClickable(false);
                ((TextView) registerBtn).setTextColor(getResources().getColor(R.color.cl66ffffff));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * EXAMPLE: DEALING WITH {@link BGABanner} LIBRARY.
     */
    private void bannerExample() {
        // Builds a banner with no attribute set and calls its API one method after another. The
        // banner is never added to a layout, so nothing appears on screen.
        BGABanner bgaBanner = new BGABanner(this, null);

        bgaBanner.getCurrentItem();

        bgaBanner.getItemCount();
        bgaBanner.getItemImageView(1);

        bgaBanner.getTips();
        bgaBanner.getViewPager();
        bgaBanner.getViews();

        bgaBanner.handleAutoPlayActionUpOrCancel(0.1f);
        bgaBanner.removePlaceholder();

        // The adapter's fill method has an empty body, so item views are left as they are.
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {

            }
        });

        bgaBanner.setAllowUserScrollable(true);
        bgaBanner.setAspectRatio(9.20f);
        bgaBanner.setAutoPlayAble(true);
        bgaBanner.setAutoPlayInterval(2);
        bgaBanner.setCurrentItem(2);

        bgaBanner.setData(new ArrayList<View>());
        bgaBanner.setIndicatorTopBottomMarginDp(23);
        bgaBanner.setIndicatorVisibility(true);
        bgaBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * EXAMPLE: DEALING WITH {@link EasySplashScreen} LIBRARY.
     */
    private void splashExample() {
        // Two splash screens are built the same way, full screen and targeting VpnMainActivity
        // after a 4000 ms timeout; create() is called on each after it is configured.
        EasySplashScreen splashScreen = new EasySplashScreen(this)
                .withFullScreen()
                .withTargetActivity(VpnMainActivity.class)
                .withSplashTimeOut(4000)
                .withBackgroundResource(android.R.color.holo_red_light)
                .withHeaderText("Header")
                .withFooterText("Copyright 2016")
                .withBeforeLogoText("My cool company")
                .withLogo(R.drawable.logo)
                .withAfterLogoText("Some more details");
        splashScreen.create();

        splashScreen = new EasySplashScreen(this)
                .withFullScreen()
                .withTargetActivity(VpnMainActivity.class)
                .withSplashTimeOut(4000)
                .withBackgroundResource(android.R.color.holo_red_light)
                .withHeaderText("Header")
                .withFooterText("Copyright 2016")
                .withBeforeLogoText("My cool company")
                .withLogo(R.drawable.logo)
                .withAfterLogoText("Some more details with custom font");
        // Pacifico.ttf must be in the app's assets, because Typeface.createFromAsset throws when
        // the file cannot be found. The font goes only on the after-logo text of the second
        // screen, whose header text is also turned white.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        splashScreen.getAfterLogoTextView().setTypeface(typeface);
        splashScreen.getHeaderTextView().setTextColor(Color.WHITE);
        splashScreen.create();
    }

    /**
     * EXAMPLE: DEALING WITH {@link SwipeBackLayout} LIBRARY.
     */
    private void swipeBackExample() {
        // Builds a SwipeBackLayout that is never attached, queries whether its child can scroll up
        // or down, enables fling-back and pull-to-back, sets the finish anchor to 0.2 and
        // registers a listener with an empty body.
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.canChildScrollDown();
        swipeBackLayout.canChildScrollUp();
        swipeBackLayout.computeScroll();
        swipeBackLayout.setEnableFlingBack(true);
        swipeBackLayout.setEnablePullToBack(true);
        swipeBackLayout.setFinishAnchor(0.2f);
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

            }
        });
    }

}
