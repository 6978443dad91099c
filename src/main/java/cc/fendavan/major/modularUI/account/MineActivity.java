package cc.fendavan.major.modularUI.account;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.R;
import cc.fendavan.major.customWidget.LoadingDialog;
import cc.fendavan.major.customWidget.StatusBarUtils;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.ShareMsgData;
import cc.fendavan.major.model.ShareMsgInfo;
import cc.fendavan.major.modularUI.SettingsActivity;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.account.register.LoginActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.liuguangqiang.swipeback.SwipeBackLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineActivity extends BaseActivity implements View.OnClickListener {


    private ImageView avatarView;
    private View loginButton;
    private View mineLoggedInView;
    private TextView emailView;
    private TextView accountView;
    private PopupWindow copyPopup;

    private UserInfoReceiver receiver;
    private LoadingDialog loadingDialog;

    private boolean requesting;
    private long userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Utils.setAppLanguage(this);
        overridePendingTransition(R.anim.anim_aty_bottom_in, R.anim.anim_aty_no);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initViews();
    }

    @Override
    public void onContentChanged() {
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.cl1B8FBF), 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    private void initViews() {

        loadingDialog = new LoadingDialog();

        loginButton = findViewById(R.id.to_login_btn);
        avatarView = findViewById(R.id.user_profile_iv);
        mineLoggedInView = findViewById(R.id.mine_logined_view);

        emailView = findViewById(R.id.id_tv_user_mail);
        accountView = findViewById(R.id.user_account_tv);

        loginButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        findViewById(R.id.id_sv_myvip).setOnClickListener(this);
        findViewById(R.id.id_rl_close_mine).setOnClickListener(this);
        findViewById(R.id.id_sv_settings).setOnClickListener(this);

        // 长按事件
        mineLoggedInView.setOnLongClickListener(mTextviewLongClickLitener);

        IntentFilter filter = new IntentFilter();
        filter.addAction("cc.fendavan.major.module_control");
        filter.addAction("cc.fendavan.major.ad_switch_amount");
        filter.addAction("cc.fendavan.major.msg_count");
        filter.addAction("cc.fendavan.major.user_info_change");

        receiver = new UserInfoReceiver();
        registerReceiver(receiver, filter);
    }

    private class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cc.fendavan.major.module_control".equals(action)) {
            } else if ("cc.fendavan.major.msg_count".equalsIgnoreCase(action)) {
            } else if ("cc.fendavan.major.user_info_change".equalsIgnoreCase(action)) {
                refreshView();
            }
        }

    }

    private void refreshData() {
        refreshView();
        long id = UserManager.getInstance().getUserId(this);
        if (id > 0) {
            // 登录
            LogUtils.debug(TAG, "refersh");
            fetchUserInfo();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.to_login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.user_profile_iv:

                if (UserManager.getInstance().getLoginState(getApplicationContext()) == UserManager.LOGIN_STATE_EMAIL) {
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.id_rl_close_mine:
                finish();
                break;

            case R.id.id_sv_myvip:
                startActivity(new Intent(this, MyVipActivity.class));

                break;
            case R.id.id_sv_settings:
                startActivity(new Intent(this, SettingsActivity.class));

                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshView() {

        if (isFinishing()) return;

        UserManager controlCenter = UserManager.getInstance();

        userId = controlCenter.getUserId(getApplicationContext());

        LogUtils.debug(TAG, "id:" + userId);

        if (controlCenter.getLoginState(getApplicationContext()) == UserManager.LOGIN_STATE_EMAIL) {

            loginButton.setVisibility(View.GONE);
            avatarView.setBackgroundResource(R.drawable.mine_profile_login);
            avatarView.setClickable(true);

            mineLoggedInView.setVisibility(View.VISIBLE);
            accountView.setText(String.valueOf(userId));

            String email = UserManager.getInstance().getUserName(getApplicationContext());

            if (email == null || TextUtils.isEmpty(email.trim())) {
                emailView.setVisibility(View.GONE);
                emailView.setText("");
            } else {
                emailView.setVisibility(View.VISIBLE);
                emailView.setText(email);
            }

        } else {
            loginButton.setVisibility(View.VISIBLE);

            avatarView.setClickable(true);
            avatarView.setBackgroundResource(R.drawable.mine_profile_notlogin);

            mineLoggedInView.setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);

        }
    }

    private void fetchUserInfo() {
        if (requesting) return;
        requesting = true;

        new RemoteService().refresh(getApplicationContext(), requestHandler);
    }


    private Handler requestHandler = new Handler(new Handler.Callback() {


        public boolean handleMessage(Message msg) {
            requesting = false;

            if (msg.what == 1) {
                refreshView();

            } else if (msg.what == -5) {
                cc.fendavan.major.modularUI.account.LoginActivity.start(MineActivity.this);
            }

            return true;
        }
    });

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
        if (copyPopup != null && copyPopup.isShowing()) {
            copyPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void share() {

        String shareText = "";
        String shareTitle = "";

        String shareStr = Utils.getString(getApplicationContext(), "share_msg_string", "");
        LogUtils.debug(TAG, "shareStr:" + shareStr);
        if (!TextUtils.isEmpty(shareStr)) {

            List<ShareMsgInfo> shareMsgInfoList = JsonUtils.fromJsonList(shareStr, ShareMsgInfo[].class);

            if (shareMsgInfoList != null) {
                for (ShareMsgInfo shareMsgInfo : shareMsgInfoList) {
                    if (!TextUtils.isEmpty(shareMsgInfo.getContent())) {
                        shareText = shareMsgInfo.getContent() + shareMsgInfo.getUrl();
                        shareTitle = shareMsgInfo.getTitle();
                        break;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(shareText)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, shareTitle));
        } else {
            loadShareMsg(false);
        }
    }

    // 长按
    View.OnLongClickListener mTextviewLongClickLitener = new View.OnLongClickListener() {

        public boolean onLongClick(View v) {
            int poWin_height = (int) getResources().getDimension(R.dimen.copy_bg_height);
            int poWin_width = (int) getResources().getDimension(R.dimen.copy_bg_width);
            View view = View.inflate(MineActivity.this, R.layout.layout_copy, null);
            copyPopup = new PopupWindow(view, poWin_width, poWin_height);
            copyPopup.setOutsideTouchable(true);
            copyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            if (!copyPopup.isShowing()) {
                copyPopup.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - poWin_width / 2,
                        location[1] - poWin_height);
                view.setOnClickListener(new View.OnClickListener() {

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View arg0) {
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText(null, accountView.getText().toString());
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.showShort(MineActivity.this, getString(R.string.mine_copy_success));
                        copyPopup.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    }
                });
            }
            return true;
        }
    };

    private Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            loadingDialog.dismiss();

            ServiceData serviceData = (ServiceData) msg.obj;

            switch (msg.what) {
                case -5:
                    cc.fendavan.major.modularUI.account.LoginActivity.start(MineActivity.this);
                    break;

                case -1:
                    ToastUtils.showShort(MineActivity.this, serviceData.getMsg());
                    break;

                case 1:
                    ToastUtils.showShort(MineActivity.this, serviceData.getMsg());
                    break;

                case 100:
                    share();
                    break;

                case 200:
                    ToastUtils.showShort(MineActivity.this, getString(R.string.common_bad_net));
                    LogUtils.error(TAG, "\u5206\u4eab\u70b9\u51fb \u8bf7\u6c42\u5206\u4eab\u6570\u636e\u5931\u8d25\u4e86");
                    break;

            }

            return true;
        }
    });

    private void loadShareMsg(final boolean tempUser) {

        LogUtils.info(TAG, "\u70b9\u51fb\u5206\u4eab\u6309\u94ae \u672c\u5730\u6ca1\u6709\u5206\u4eab\u6570\u636e \u5148\u8bf7\u6c42\u6570\u636e\u5728\u53d1\u8d77\u5206\u4eab");

        loadingDialog.show(this, getString(R.string.common_loading));

        ThreadHelper.execute(new Runnable() {

            @Override
            public void run() {

                Map<String, Object> paramMap = new HashMap<>();

                if (!tempUser) {
                    paramMap.put("userId", UserManager.getInstance().getUserId(getApplicationContext()));
                    paramMap.put("token", UserManager.getInstance().getToken(getApplicationContext()));
                } else {
                    paramMap.put("userId", 100000);
                }
                paramMap.put("time", DateUtils.nowMillisTimestamp());

                paramMap.put("lang", Utils.getLocaleCode(getApplicationContext()));
                paramMap.put("shareType", 1);

                ShareMsgData shareMsgData = new RemoteService().requestShareMsg(getApplicationContext(), ApiConstants.Action.ShareMsg, paramMap);

                if (shareMsgData == null || shareMsgData.getStatus() != 1
                        || shareMsgData.getFields() == null || shareMsgData.getFields().getInfo() == null
                        || shareMsgData.getFields().getInfo().size() <= 0) {
                    shareHandler.sendEmptyMessage(200);
                } else {
                    if (!tempUser) {
                        Utils.putString(getApplicationContext(), "share_msg_string", JsonUtils.listToJson(shareMsgData.getFields().getInfo()));
                        Utils.putLong(getApplicationContext(), "share_msg_success_time", System.currentTimeMillis());
                    }

                    shareHandler.sendEmptyMessage(100);
                }

            }
        });


    }


    private void initSwipeBack() {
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


    private void initSwipeBackLib() {
        me.imid.swipebacklayout.lib.SwipeBackLayout swipeBackLayout = new me.imid.swipebacklayout.lib.SwipeBackLayout(this);

        // 设置各种感应参数
        swipeBackLayout.addSwipeListener(new me.imid.swipebacklayout.lib.SwipeBackLayout.SwipeListener() {

            @Override
            public void onEdgeTouch(int edgeFlag) {


            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {

            }
        });

        swipeBackLayout.attachToActivity(this);
        swipeBackLayout.computeScroll();
        swipeBackLayout.removeSwipeListener(null);
        swipeBackLayout.requestLayout();
        swipeBackLayout.scrollToFinishActivity();
        swipeBackLayout.setEdgeSize(12);
        swipeBackLayout.setEdgeTrackingEnabled(23);
        swipeBackLayout.setEnableGesture(true);
        swipeBackLayout.setScrimColor(R.color.white);
        swipeBackLayout.setScrollThresHold(23f);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_aty_no, R.anim.anim_aty_bottom_out);

    }
}
