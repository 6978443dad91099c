package cc.fendavan.major;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.evtatix.encryption.jni.JNI;
import com.evtatix.inesdk.INEControler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MajorApplication extends Application {

    private static MajorApplication instance;

    public static String selectedHost;
    public static String systemLanguage;

    private INEControler ineControler;
    private List<Activity> activities;

    private static final String TAG = MajorApplication.class.getSimpleName();

    private static boolean isLaunched;
    private static boolean isResumed;
    int appCount = 0;
    private boolean isInBackground = false;


    public static Boolean isVpnConnected = false;

    public static MajorApplication getInstance() {
        return instance;
    }

    public INEControler getIneController() {
        return ineControler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        checkMainProcess();

        //基础组件启动
        initBasics();
        initIneSdk();
        initAnalytics();

        initSensorsData();

        registerForegroundTracker();
    }

    private void unusedSetupA() {
    }

    private void checkMainProcess() {
        String name = readProcessName(android.os.Process.myPid());
        if (name == null || name.equalsIgnoreCase(getPackageName())) {
            onMainProcess();
        }
    }

    private void onMainProcess() {
    }

    private void initBasics() {
        instance = this;
        activities = new ArrayList<>();
        systemLanguage = Locale.getDefault().toString();
        JNI.getInstance().verified(instance.getApplicationContext());
        String dir = getCacheDir().getParent();
        Constants.databasePath = String.format(Constants.databasePath, dir);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //切换语言
        Locale locale = newConfig.locale;
        String oldLanguage = systemLanguage;
        systemLanguage = Locale.getDefault().toString();
        LogUtils.debug(TAG, "新语言：" + systemLanguage);

        String language = Utils.getString(getApplicationContext(),
                "language", "auto");
        if ("auto".equalsIgnoreCase(language) && !systemLanguage.equals(oldLanguage)) {
            LogUtils.debug(TAG, "auto 关闭所有activity");
            // 关闭所有activity
            if (activities != null && activities.size() > 0) {
                for (Activity activity : activities) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }
    }

    private void initIneSdk() {
        ineControler = INEControler.getInstance(getApplicationContext());
        ineControler.switchLog(false);
    }

    private void initAnalytics() {
        /**
         * 普通统计场景类型
         */
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        UMGameAgent.init(this);

        //关闭调试日志
        MobclickAgent.setDebugMode(false);

        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finishVipActivities() {
        for (Activity activity : activities) {
            if (activity instanceof MyVipActivity
                    && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void unusedSetupB() {
    }

    private void initSensorsData() {
        //初始化SDK
        SensorsDataAPI.sharedInstance(this,ApiConstants.getPath(
                ApiConstants.Action.SaServer));

        EventTracker.setUserId(this,UserManager.getInstance().getUserId(this));

        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        //$AppStart
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        //$AppEnd
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        //$AppViewScreen
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        //$AppClick
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);

        SensorsDataAPI.sharedInstance(this).enableAutoTrack(eventTypeList);

    }

    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static String getProcessNameByPid(Context context, int pid) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public void registerForegroundTracker() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                isResumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                isResumed = true;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
                if (isInBackground) {
                    //代表app从后台回到前台
                    isInBackground = false;
                    LogUtils.debug(TAG, "从后台回到前台");
                    Intent intentTask = new Intent("cc.speedin.delta.back.front");
                    sendBroadcast(intentTask);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                if (appCount == 0) {
                    // App进入后台
                    isInBackground = true;
                    LogUtils.debug(TAG, "进入后台");
                }
            }
        });
    }

    public static boolean isAppResumed() {
        return isResumed;
    }

    public static boolean isAppLaunched() {
        return isLaunched;
    }

    public boolean hasHomeActivity() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity instanceof VpnMainActivity) {
                    return true;
                }
            }
        }
        return false;
    }
}
