package cc.fendavan.major.modularUI.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.WindowFlagUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.modularUI.account.register.LoginActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.liuguangqiang.swipeback.SwipeBackLayout;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {

    private TextView subCodeText;
    private View progressView;
    private EditText emailEdit;
    private EditText newPwdA, newPwdB;
    private Button retrieveButton;
    /**
     * 点击找回密码 右边按钮切换
     */
    private View submitButton;
    private EditText verifyCodeEdit;
    private String email;
    private String verifyCode, newPassword, confirmPassword;
    private int mode; // 找回密码，重置密码模式
    private CountDownTimer countDownTimer;
    private final int modeEmail = 0;
    private final int modeVerify = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verifycode);
        initViews();
        mode = modeEmail;
        switchMode(mode);

    }

    private void initViews() {
        retrieveButton = findViewById(R.id.id_btn_retrieve_verify_code);

        verifyCodeEdit = findViewById(R.id.id_et_verify_code);
        submitButton = findViewById(R.id.id_btn_submit_code);
        emailEdit = findViewById(R.id.id_tv_mail_forget);
        newPwdA = findViewById(R.id.id_et_new_pwd_a);
        newPwdB = findViewById(R.id.id_et_new_pwd_b);
        subCodeText = findViewById(R.id.id_tv_sub_code);
        progressView = findViewById(R.id.id_progress_sub_code);
        ((TextView)findViewById(R.id.server_email)).setText(getResources().getString(R.string.user_forget_pwd_unget_email_help));
        ((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.user_forget_pwd_title));
        Utils.disableSpaceInput(newPwdA);// 输入框密码过滤
        Utils.disableSpaceInput(newPwdB);// 输入框密码过滤
        findViewById(R.id.actionbar_back_btn).setOnClickListener(this);
        retrieveButton.setOnClickListener(this);
        retrieveButton.setClickable(false);
        submitButton.setOnClickListener(this);
        emailEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
        newPwdA.addTextChangedListener(this);
        newPwdB.addTextChangedListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_btn:
                finish();
                break;
            case R.id.id_btn_retrieve_verify_code:
                requestVerifyCode();
                break;
            case R.id.id_btn_submit_code:
                onSubmitClicked();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSubmitClicked() {
        email = emailEdit.getText().toString().trim();
        if (mode == modeEmail) {
            // 去发送邮件，获取验证码
            if (!Utils.isValidEmail(email)) {
                ToastUtils.showShort(this, getString(R.string.user_regist_input_valid_email));
                return;
            }
            requestVerifyCode();
        } else if (mode == modeVerify) {
            // 验证输入密码，点击重置按钮，
            resetPassword();

        }
    }

    /**
     * 网络请求，重置密码操作
     */
    private void resetPassword() {
        if (!confirmPassword.equals(newPassword)) {
            ToastUtils.showShort(this, getString(R.string.user_set_new_pwd_not_consistent));
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        subCodeText.setVisibility(View.GONE);
        WindowFlagUtils.blockTouch(this);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>(10);
                params.put("openId", email);
                params.put("verificationCode", verifyCode);
                params.put("newPassword", newPassword);
                params.put("lang", Utils.getLocaleCode(getApplicationContext()));
                ServiceData responseData = new RemoteService().request(getApplicationContext(),
                        ApiConstants.Action.ForgetUpdatePassword, params);
                Message message = resetHandler.obtainMessage();
                if (responseData != null) {
                    message.what = responseData.getStatus();
                    message.obj = responseData.getMsg();
                } else {
                    message.what = 256;
                }
                resetHandler.sendMessage(message);
            }
        });

    }

    /**
     * 网络请求，获取验证码
     */
    private void requestVerifyCode() {
        subCodeText.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        WindowFlagUtils.blockTouch(this);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>(10);
                params.put("openId", email);
                params.put("lang", Utils.getLocaleCode(getApplicationContext()));
                ServiceData responseData = new RemoteService().request(getApplicationContext(),
                        ApiConstants.Action.ForgetPassword, params);
                Message message = codeHandler.obtainMessage();
                if (responseData != null) {
                    message.what = responseData.getStatus();
                    message.obj = responseData.getMsg();
                } else {
                    message.what = 256;
                }
                codeHandler.sendMessage(message);
            }
        });

    }

    private Handler codeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isDestroyed()) {
                return true;
            }
            subCodeText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            WindowFlagUtils.unblockTouch(ForgetPasswordActivity.this);
            switch (msg.what) {
                case -1:
                    String content = (String) msg.obj;
                    if (!TextUtils.isEmpty(content)) {
                        ToastUtils.showShort(ForgetPasswordActivity.this, content);
                    } else {
                        ToastUtils.showShort(ForgetPasswordActivity.this, getString(R.string.common_bad_server));
                    }
                    break;
                case 1:
                    mode = modeVerify;
                    switchMode(mode);
                    retrieveButton.setTextColor(getResources().getColor(R.color.cla6a7a6));
                    retrieveButton.setClickable(false);
                    verifyCodeEdit.setText("");
                    startCountDown();
                    break;
                case 256:
                    ToastUtils.showShort(ForgetPasswordActivity.this,
                            getString(R.string.common_bad_net));
                    break;
            }
            return true;
        }
    });
    Handler resetHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressView.setVisibility(View.GONE);
            subCodeText.setVisibility(View.VISIBLE);
            WindowFlagUtils.unblockTouch(ForgetPasswordActivity.this);
            switch (msg.what) {
                case 1:
                    ToastUtils.showShort(getApplicationContext(),
                            getString(R.string.user_set_new_pwd_set_success));
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                default:
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showShort(getApplicationContext(), errorMsg);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), getString(R.string.common_bad_net));
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        email = emailEdit.getText().toString().trim();
        verifyCode = verifyCodeEdit.getText().toString().trim();
        newPassword = newPwdA.getText().toString().trim();
        confirmPassword = newPwdB.getText().toString().trim();

        boolean validate = false;
        if (mode == modeEmail) {
            if (email.length() >= 1)
                validate = true;
        } else if (mode == modeVerify) {
            if (verifyCode.length() == 4
                    && newPassword.length() >= 6 && newPassword.length() <= 50
                    && confirmPassword.length() >= 6 && confirmPassword.length() <= 50)
                validate = true;
        }

        if (validate) {
            submitButton.setClickable(true);
            subCodeText.setTextColor(getResources().getColor(R.color.white));
        } else {
            subCodeText.setTextColor(getResources().getColor(R.color.cl66ffffff));
            submitButton.setClickable(false);
        }

    }

    /**
     * 切换输入框显示
     */
    private void switchMode(int mode) {
        if (mode == modeEmail) {
            findViewById(R.id.id_input_layout_a).setVisibility(View.VISIBLE);
            findViewById(R.id.id_input_layout_b).setVisibility(View.VISIBLE);
            findViewById(R.id.id_verify_layout_a).setVisibility(View.GONE);
            findViewById(R.id.id_verify_layout_b).setVisibility(View.GONE);
            findViewById(R.id.id_verify_layout_c).setVisibility(View.GONE);
            findViewById(R.id.id_verify_layout_d).setVisibility(View.GONE);
        } else if (modeVerify == mode) {
            findViewById(R.id.id_input_layout_a).setVisibility(View.GONE);
            findViewById(R.id.id_input_layout_b).setVisibility(View.GONE);
            findViewById(R.id.id_verify_layout_a).setVisibility(View.VISIBLE);
            findViewById(R.id.id_verify_layout_b).setVisibility(View.VISIBLE);
            findViewById(R.id.id_verify_layout_c).setVisibility(View.VISIBLE);
            findViewById(R.id.id_verify_layout_d).setVisibility(View.VISIBLE);
        }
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
        banner.setData(new ArrayList<Object>());
        banner.setIndicatorTopBottomMarginDp(23);
        banner.setIndicatorVisibility(true);
        banner.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void showSplash() {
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

        Typeface customFont = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        config.getAfterLogoTextView().setTypeface(customFont);
        config.getHeaderTextView().setTextColor(Color.WHITE);

        config.create();

    }

    private void setupSwipeBack() {
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.canChildScrollDown();
        layout.canChildScrollUp();
        layout.computeScroll();
        layout.setEnableFlingBack(true);
        layout.setEnablePullToBack(true);
        layout.setFinishAnchor(0.2f);// 比例
        layout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

            }
        });

    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                if (retrieveButton != null) {
                    retrieveButton.setText(getString(R.string.forget_retry) + "(" + (l / 1000) + ")");
                }
            }

            @Override
            public void onFinish() {
                if (isFinishing())
                    return;
                if (retrieveButton != null) {
                    retrieveButton.setText(R.string.forget_retry);
                    retrieveButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.clDF5578));
                    retrieveButton.setClickable(true);
                    retrieveButton.setEnabled(true);
                }
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
