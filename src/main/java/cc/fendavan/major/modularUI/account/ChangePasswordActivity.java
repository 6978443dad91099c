package cc.fendavan.major.modularUI.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.airbnb.lottie.LottieAnimationView;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private View submitButton;
    private TextView submitText;
    private LottieAnimationView progressView;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setAppLanguage(this);
        setContentView(R.layout.activity_change_password);
        BreastfeedRefugeeEloquent();
        initViews();
        setListeners();
    }

    private void BreastfeedRefugeeEloquent() {

    }

    private void initViews() {
        submitButton = findViewById(R.id.id_rl_change_pwd);
        submitText = findViewById(R.id.id_tv_change_pwd);
        progressView = findViewById(R.id.id_progress_change_pwd);
        oldPasswordEdit = findViewById(R.id.change_old_pass_edt);
        newPasswordEdit = findViewById(R.id.change_new_pass_edt);
        confirmPasswordEdit = findViewById(R.id.change_new_pass2_edt);
        Utils.disableSpaceInput(oldPasswordEdit);
        Utils.disableSpaceInput(newPasswordEdit);
        Utils.disableSpaceInput(confirmPasswordEdit);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.settings_account_modify_pass));
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
        submitButton.setClickable(false);
        oldPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
        findViewById(R.id.actionbar_back_btn).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back_btn:
                this.finish();
                break;
            case R.id.id_rl_change_pwd:
                // 上传新密码
                if (!TextUtils.equals(oldPassword,
                        UserManager.getInstance().getPassword(ChangePasswordActivity.this))) {
                    ToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.account_change_mail_pass_error));
                    break;
                }
                //验证两次输入的新密码是否一致
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    ToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.change_pass_input_differ));
                    break;
                }
                submitChangePassword(oldPassword, newPassword);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitChangePassword(final String oldPass, final String newPassword) {
        progressView.setVisibility(View.VISIBLE);
        submitText.setVisibility(View.GONE);
        WindowFlagUtils.blockTouch(ChangePasswordActivity.this);
        /* 开始修改 */
        final Map<String, Object>params = new HashMap<String, Object>(6);
        params.put("userId", UserManager.getInstance().getUserId(ChangePasswordActivity.this));
        params.put("password", oldPass);
        params.put("newPassword", newPassword);
        params.put("token", UserManager.getInstance().getToken(ChangePasswordActivity.this));
        params.put("loginType", 4);
        params.put("lang", Utils.getLocaleCode(getApplicationContext()));
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Message message = changePasswordHandler.obtainMessage();
                ServiceData serviceData = null;
                try {
                    serviceData = new RemoteService().request(getApplicationContext(), ApiConstants.Action.ChangePassword, params);
                    if (serviceData != null) {
                        message.what = serviceData.getStatus();
                        Bundle bundle = new Bundle();
                        bundle.putString("newPass", newPassword);
                        message.setData(bundle);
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
                    changePasswordHandler.sendMessage(message);
                }
            }
        });
    }

    private void setupSwipeBack() {
        SwipeBackLayout swipeBackLayout1 = new SwipeBackLayout(this);
        swipeBackLayout1.canChildScrollDown();
        swipeBackLayout1.canChildScrollUp();
        swipeBackLayout1.computeScroll();
        swipeBackLayout1.setEnableFlingBack(true);
        swipeBackLayout1.setEnablePullToBack(true);
        swipeBackLayout1.setFinishAnchor(0.2f);
        swipeBackLayout1.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
            }
        });
    }

    private void setupLegacySwipeBack() {
        me.imid.swipebacklayout.lib.SwipeBackLayout swipeBackLayout2 = new me.imid.swipebacklayout.lib.SwipeBackLayout(this);
        swipeBackLayout2.addSwipeListener(new me.imid.swipebacklayout.lib.SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onScrollOverThreshold() {

            }
        });
        swipeBackLayout2.attachToActivity(this);
        swipeBackLayout2.computeScroll();
        swipeBackLayout2.removeSwipeListener(null);
        swipeBackLayout2.requestLayout();
        swipeBackLayout2.scrollToFinishActivity();
        swipeBackLayout2.setEdgeSize(12);
        swipeBackLayout2.setEdgeTrackingEnabled(23);
        swipeBackLayout2.setEnableGesture(true);
        swipeBackLayout2.setScrimColor(R.color.white);
        swipeBackLayout2.setScrollThresHold(23f);
    }

    private void setupSwipeReveal() {
        ViewBinderHelper viewBinderHelper3 = new ViewBinderHelper();
        SwipeRevealLayout swipeRevealLayout = new SwipeRevealLayout(this);
        swipeRevealLayout.close(true);
        swipeRevealLayout.computeScroll();
        swipeRevealLayout.getMinFlingVelocity();
        swipeRevealLayout.isClosed();
        swipeRevealLayout.isDragLocked();
        swipeRevealLayout.isOpened();
        swipeRevealLayout.setDragEdge(23);
        swipeRevealLayout.setLockDrag(true);
        swipeRevealLayout.setMinFlingVelocity(23);
        swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener());
        viewBinderHelper3.bind(swipeRevealLayout, "esdd");
        viewBinderHelper3.closeLayout("esdd");
        viewBinderHelper3.lockSwipe("aaaa");
        viewBinderHelper3.unlockSwipe("esfg");
        viewBinderHelper3.openLayout("vieter Ci");
        viewBinderHelper3.restoreStates(new Bundle());
        viewBinderHelper3.saveStates(new Bundle());
        viewBinderHelper3.setOpenOnlyOne(true);
        viewBinderHelper3.unlockSwipe("Uloeds");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (oldPassword.length() < 6
                || oldPassword.length() > 50
                || newPassword.length() < 6
                || newPassword.length() > 50
                || confirmPassword.length() < 6
                || confirmPassword.length() > 50) {
            submitButton.setClickable(false);
            submitText.setTextColor(getResources().getColor(R.color.cl66ffffff));
        } else {
            submitButton.setClickable(true);
            submitText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private Handler changePasswordHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressView.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            WindowFlagUtils.unblockTouch(ChangePasswordActivity.this);
            ServiceData serviceData = (ServiceData) msg.obj;
            switch (msg.what) {
                case -1:
                default:
                    String failMsg = serviceData.getMsg() == null ? getString(R.string.common_bad_server) : serviceData.getMsg();
                    ToastUtils.showShort(ChangePasswordActivity.this, failMsg);
                    break;
                case 1:
                    ToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.user_set_new_pwd_set_success));
                    UserManager.getInstance().setPassword(ChangePasswordActivity.this, msg.getData().getString("newPass"));
                    finish();
                    break;
                case -5:
                    LoginActivity.start(ChangePasswordActivity.this);
                    break;
            }
            return true;
        }
    });
}
