package cc.fendavan.major.modularUI.account;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.WindowFlagUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.airbnb.lottie.LottieAnimationView;
import com.liuguangqiang.swipeback.SwipeBackLayout;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView titleText;
    private EditText mailEdit;
    private EditText mailConfirmEdit;
    private EditText passwordEdit;
    private View okButton;
    private TextView tvChangeMail;
    private LottieAnimationView progressView;

    private String newMail;
    private String confirmMail;
    private String password;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ServiceData result = (ServiceData) msg.obj;
            okButton.setClickable(true);
            progressView.setVisibility(View.GONE);
            tvChangeMail.setVisibility(View.VISIBLE);

            WindowFlagUtils.unblockTouch(ChangeEmailActivity.this);
            switch (msg.what) {
                case -1:
                    // 服务端数据异常
                    String info;
                    if(result.getMsg() == null){
                        info = getString(R.string.common_bad_server);
                    }else{
                        info = result.getMsg();
                    }
                    ToastUtils.showShort(ChangeEmailActivity.this, info);
                    break;
                case 1:
                    // 修改邮箱成功

                    ToastUtils.showShort(ChangeEmailActivity.this, getString(R.string.change_mail_success));
                    // 修改本地保存的用户邮箱
                    UserManager.getInstance().setSavedName(ChangeEmailActivity.this, newMail);

                    UserManager.getInstance().setPasswordCopy(getApplicationContext(), password);
                    finish();
                    break;
                default:
                    // 其他错误
                    Utils.showServerError(getApplicationContext(), result.getMsg());
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setAppLanguage(this);
        setContentView(R.layout.activity_change_mail);
        bindViews();
        setListeners();
        setTitle();

    }

    private void bindViews(){
        titleText = findViewById(R.id.actionbar_title);
        mailEdit = findViewById(R.id.change_mail_account1);
        mailConfirmEdit = findViewById(R.id.change_mail_account2);
        passwordEdit = findViewById(R.id.change_mail_pass_et);
        okButton = findViewById(R.id.change_mail_ok_btn);
        tvChangeMail = findViewById(R.id.id_tv_change_mail);
        progressView = findViewById(R.id.id_progress_change_mail);

        Utils.disableSpaceInput(passwordEdit);
    }

    private void setListeners(){
        findViewById(R.id.actionbar_back_btn).setOnClickListener(this);
        okButton.setOnClickListener(this);
        okButton.setClickable(false);
        mailEdit.addTextChangedListener(this);
        mailConfirmEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    private void setTitle(){
        titleText.setText(R.string.account_change_mail);
    }


    private void setupBanner(){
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
        banner.setData(new ArrayList());
        banner.setIndicatorTopBottomMarginDp(23);
        banner.setIndicatorVisibility(true);
        banner.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setupSplash(){

        EasySplashScreen config = new EasySplashScreen(this)
                .withFullScreen()
                .withTargetActivity(VpnMainActivity.class)
                .withSplashTimeOut(4000)
                .withBackgroundResource(android.R.color.holo_red_light)
                .withHeaderText("Header")
                .withFooterText("Copyright 2016")
                .withBeforeLogoText("My cool company")
                .withLogo(R.drawable.logo)
                .withAfterLogoText("Some more details");

        config.create();

//Customize fonts
        EasySplashScreen config2 = new EasySplashScreen(this)
                .withFullScreen()
                .withTargetActivity(VpnMainActivity.class)
                .withSplashTimeOut(4000)
                .withBackgroundResource(android.R.color.holo_red_light)
                .withHeaderText("Header")
                .withFooterText("Copyright 2016")
                .withBeforeLogoText("My cool company")
                .withLogo(R.drawable.logo)
                .withAfterLogoText("Some more details with custom font");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        config2.getAfterLogoTextView().setTypeface(typeface);

//Customize colors
        config2.getHeaderTextView().setTextColor(Color.WHITE);
        config2.create();
    }

    private void setupSwipeBack(){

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


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            // 返回按钮
            case R.id.actionbar_back_btn:{
                finish();
                break;
            }
            // 确定按钮
            case R.id.change_mail_ok_btn:{
                // 判断两次输入的邮箱是否相同
                if (!TextUtils.equals(newMail, confirmMail)) {
                    ToastUtils.showShort(this, R.string.change_mail_input_differ);
                } else if (!Utils.isValidEmail(newMail)
                        || !Utils.isValidEmail(confirmMail)) {  // 判断输入的邮箱是不是有效的
                    ToastUtils.showShort(this, R.string.change_mail_input_no_mail);
                } else {
                    // 判断输入的新邮箱是不是当前的邮箱
                    String mailCurrent = UserManager.getInstance().getUserName(this);
                    if (TextUtils.equals(newMail, mailCurrent) || TextUtils.equals(confirmMail, mailCurrent)) {
                        ToastUtils.showShort(this, getString(R.string.user_err_input_yourself));
                    } else {
                        okButton.setClickable(false);
                        progressView.setVisibility(View.VISIBLE);
                        tvChangeMail.setVisibility(View.GONE);
                        WindowFlagUtils.blockTouch(this);
                        submitChangeMail();
                    }
                }
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitChangeMail() {
        final Map<String,Object> params = new HashMap<>(7);
        params.put("password", password);
        params.put("openId", Utils.getString(this, "login_user_name", ""));
        params.put("newAccount", newMail);
        params.put("loginType", 4);
        params.put("token", UserManager.getInstance().getToken(this));
        params.put("userId", UserManager.getInstance().getUserId(this));
        params.put("lang", Utils.getLocaleCode(getApplicationContext()));
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                ServiceData result = null;
                try {
                    result = new RemoteService().request(ChangeEmailActivity.this.getApplicationContext()
                            , ApiConstants.Action.ChangeEmail
                            , params);
                    if (result != null) {
                        message.what = result.getStatus();
                    } else {
                        result = new ServiceData();
                        result.setMsg(getString(R.string.common_bad_net));
                        message.what = -1;
                    }
                } catch (Exception e) {
                    result = new ServiceData();
                    result.setMsg(getString(R.string.common_bad_net));
                    message.what = -1;
                } finally {
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        newMail = mailEdit.getText().toString().trim();
       confirmMail = mailConfirmEdit.getText().toString().trim();
       password = passwordEdit.getText().toString().trim();

       if (newMail.length() > 1 && confirmMail.length() > 1 && password.length() >= 6) {
           okButton.setClickable(true);
           tvChangeMail.setTextColor(getResources().getColor(R.color.white));
       } else {
           okButton.setClickable(false);
           tvChangeMail.setTextColor(getResources().getColor(R.color.cl66ffffff));
       }
    }
}
