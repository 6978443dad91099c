package cc.fendavan.major;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.PayHelper;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.modularUI.account.register.LoginManager;
import cc.fendavan.major.modularUI.home.VpnMainActivity;
import cc.fendavan.major.modularUI.vpnline.VpnLineManager;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.debug(TAG, "msg === " + msg.what);
            if (isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(SplashActivity.this, VpnMainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
            return true;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setAppLanguage(SplashActivity.this);
        setContentView(R.layout.activity_splash);
        setupViews();
        handler.sendEmptyMessageDelayed(0, 1000);

        //记录用户安装
        SensorsDataAPI.sharedInstance(getApplicationContext()).trackInstallation("$AppInstall", new JSONObject());
        initSplashTasks();
    }

    private void initSplashTasks() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                VpnLineManager.getInstance().refreshLines(getApplicationContext());
            }
        });
        PayHelper.updateVipGoods(1, getApplicationContext());
        Utils.putLong(SplashActivity.this,
                "req_client_cfg_info_time", 0L);

        RemoteService affiliate = new RemoteService();
        affiliate.fetchClientConfig(getApplicationContext(), null);
        affiliate.refresh(getApplicationContext(), null);

        long downtime = Utils.getLong(getApplicationContext(),
                "speed_url_download_time", 0L);
        if (downtime <= System.currentTimeMillis()) {
            affiliate.checkSpeedUrl(getApplicationContext(),
                    ApiConstants.Action.Probe);
        }

        UserManager.getInstance().updateMarkTime();

        // 异步执行
        ThreadHelper.execute(new Runnable() {

            @Override
            public void run() {
                new RemoteService().fetchEveryShareMsg(getApplicationContext());
            }
        });

        PayHelper.fetchPayResource(getApplicationContext());
        // 分享成功任务检查
        checkShareSuccess();
        if(!UserManager.getInstance().isLoggedIn(getApplicationContext())){
            LoginManager.getInstance().login(getApplicationContext(),null);
        }

    }

    private void checkShareSuccess() {
        long last = Utils.getLong(this, "share_msg_success_time", 0L);
        if (!Utils.isSameDay(last)) {
            AccountHelper.isLoggedIn(SplashActivity.this);
        }
        new RemoteService().fetchShareMsg(getApplicationContext());

    }

    private void setupViews() {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setupBannerDemo() {
        BGABanner bgaBanner = new BGABanner(this, null);

        //获取当前item的position
        bgaBanner.getCurrentItem();
        //获取轮播图的数量
        bgaBanner.getItemCount();
        //获取position索引处的ImageView
        bgaBanner.getItemImageView(1);
        //获取BGABanner所包含的tips集合
        bgaBanner.getTips();
        //获取BGABanner所包含的ViewPager对象
        bgaBanner.getViewPager();
        //获取所有item的view
        bgaBanner.getViews();
        //处理自动轮播的事件
        bgaBanner.handleAutoPlayActionUpOrCancel(0.1f);
        //移除占位图
        bgaBanner.removePlaceholder();
        //设置BGABanner数据填充器
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object o, int position) {

            }
        });
        //设置是否允许用户手动滑动
        bgaBanner.setAllowUserScrollable(true);
        //设置长宽比（宽/高）
        bgaBanner.setAspectRatio(9.2f);
        //设置是否开启自动轮播
        bgaBanner.setAutoPlayAble(true);
        //设置自动轮播的时间间隔
        bgaBanner.setAutoPlayInterval(2);
        //手动设置当前页
        bgaBanner.setCurrentItem(2);
        //设置轮播图数据
        bgaBanner.setData(new ArrayList());
        //设置指示器上下边距
        bgaBanner.setIndicatorTopBottomMarginDp(23);
        //设置是否显示指示器
        bgaBanner.setIndicatorVisibility(true);
        //设置过度滚动模式
        bgaBanner.setOverScrollMode(2);
    }

    private void showSplashDemo() {
        //  自定义EasySplashScreen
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


        // 自定义EasySplashScreen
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

        //Change the font of the after-logo text and make the header white
        Typeface khandFont = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        config.getAfterLogoTextView().setTypeface(khandFont);
        TextView headerView = config.getHeaderTextView();
        headerView.setTextColor(Color.WHITE);


        config.create();
    }


}
