package cc.fendavan.major;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.fendavan.major.customWidget.LoadingDialog;
import cc.fendavan.major.customWidget.StatusBarUtils;
import cc.fendavan.major.customWidget.softdlg.ConfirmDialog;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.interfaceEz.PermissionCallback;
import cc.fendavan.major.model.AppInfo;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.modularUI.account.register.LoginActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.evtatix.inesdk.INEControler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    protected FirebaseAnalytics firebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        MajorApplication lifeCycleApplication = (MajorApplication) getApplication();
        lifeCycleApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        int color = ContextCompat.getColor(this, R.color.white_a);
        StatusBarUtils.setStatusBarColor(this, color, 0);
    }

    /**
     * 上传事件
     */
    protected void trackEvent(final String eventName, final Map<String, Object> maps) {
        EventTracker.trackEvent(this, eventName, maps);
    }

    /**
     * 上传统计事件：广告请求
     */
    protected void uploadAdRequestEvent(String adSource, String slotId, int status) {
        SensorsDataAPI.sharedInstance(this).trackTimerBegin("AdResponse");
        Map<String, Object> map = new HashMap<>();
        map.put("ad_source", adSource);
        map.put("slot_id", slotId);
        map.put("status", status);
        trackEvent("AdRequest", map);
    }

    /**
     * 上传统计事件:广告加载结果事件
     *
     * @param adSource 广告来源
     * @param slotId   广告ID
     * @param result   结果
     */
    protected void uploadAdResponseEvent(String adSource, String slotId, String result) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("slot_id", slotId);
            map.put("ad_source", adSource);
            map.put("result", result);
            SensorsDataAPI.sharedInstance(this).trackTimerEnd("AdResponse", new JSONObject(map));
            if ("Success".equals(result)) {
                SensorsDataAPI.sharedInstance(this).trackTimerBegin("AdDuration");
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "uploadAdResponseEvent err");
            e.printStackTrace();
        }
    }

    /**
     * 上传事件：广告展示事件
     *
     * @param adSource 广告来源
     * @param slotId   广告ID
     */
    protected void uploadAdShowEvent(String adSource, String slotId, boolean isHome) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_source", adSource);
        map.put("slot_id", slotId);
        map.put("is_background", isHome);
        trackEvent("AdShow", map);
        SensorsDataAPI.sharedInstance(this).trackTimerEnd("AdDuration", new JSONObject(map));
    }

    /**
     * 上报统计事件: SpeedinAd
     */
    protected void uploadSpeedinAdEvent(String pageTitle, String pageUrl, String pagePosition) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_title", pageTitle);
        map.put("page_url", pageUrl);
        map.put("page_position", pagePosition);
        trackEvent("SpeedinAd", map);
    }

    /**
     * 上传统计事件: OperateRules 系统规则变化
     *
     * @param operateType 操作方式
     */
    protected void uploadOperateRulesEvent(@NonNull String operateType, AppInfo appInfo) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName())) {
            return;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("operate_type", operateType);
        maps.put("new_rule", appInfo.getPackageName());
        trackEvent("OperateRules", maps);
    }

    /**
     * 显示账号id登陆
     */
    protected void showLoginDialog() {
        showLoginDialog(null);
    }

    /**
     * 显示账号id登陆
     */
    protected void showLoginDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog();
        final ConfirmDialog loginDialog = new ConfirmDialog(this);
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 0x101:
                        //token 登陆成功
                        EventTracker.setUserId(BaseActivity.this, UserManager.getInstance().getUserId(BaseActivity.this));
                        EventTracker.trackLogin(getApplicationContext());
                        ToastUtils.showShort(getApplicationContext(), R.string.user_login_success);
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        break;
                    case 0x102:
                        //token失效，重新登陆
                        ToastUtils.showShort(getApplicationContext(), "密码错误");
                        AccountHelper.clearUser(BaseActivity.this);
                        INEControler controler = MajorApplication.getInstance().getIneController();
                        int ineState = controler.getINEState();
                        if (ineState == 1 || ineState == 2) {
                            controler.disconnect(getApplicationContext());
                        }
                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }
                        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                        break;
                }
                return true;
            }
        });
        loginDialog.setTitleText(getResources().getString(R.string.user_tokne_err_title)).
                setCancelText(getResources().getString(R.string.user_token_err_cancel)).
                setConfirmText(getResources().getString(R.string.user_token_err_relogin)).
                setCancelListener(new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        //取消
                        AccountHelper.clearUser(BaseActivity.this);
                        INEControler controler = MajorApplication.getInstance().getIneController();
                        int ineState = controler.getINEState();
                        if (ineState == 1 || ineState == 2) {
                            controler.disconnect(getApplicationContext());
                        }
                        loginDialog.closeDialog();
                        //跳转首页
                        startHomeActivity(BaseActivity.this);
                    }
                }).
                setSureListener(new ConfirmDialog.SureListener() {
                    @Override
                    public void onSure(String password) {
                        //提交登录
                        loadingDialog.show(BaseActivity.this, "正在登陆");
                        ThreadHelper.execute(new Runnable() {
                            @Override
                            public void run() {
                                Utils.putString(getApplicationContext(), "vpn_authority_info", "");
                                //请求登陆
                                RemoteService requestHandler = new RemoteService();
                                ServiceData model = requestHandler.getServieDataWithEvent(getApplicationContext(),
                                        ApiConstants.Action.UserLogin,
                                        AccountHelper.logInMap(getApplicationContext(), Utils.getString(getApplicationContext(), "login_open_id", ""),
                                                UserManager.getInstance().getToken(getApplicationContext()),
                                                String.valueOf(Utils.getInt(getApplicationContext(), "login_type", 0))), "用户登录");
                                Message message = handler.obtainMessage();
                                if (model != null) {
                                    message.obj = model.getMsg();
                                    LogUtils.debug(TAG, "login response:" + model);
                                    if (model.getStatus() == 1) {
                                        message.what = 0x101;
                                        // 类系统首次登录,更新缓存信息
                                        AccountHelper.saveLoginData(getApplicationContext(), model.getFields(), "");
                                        if (model.getFields().isVip()) {
                                            //更新VIP
                                            Utils.sendRefreshAuthority(getApplicationContext());
                                        }
                                        //上传user_id
                                        long user_id = UserManager.getInstance().getUserId(BaseActivity.this);
                                        if (user_id > 0) {
                                            SensorsDataAPI.sharedInstance(BaseActivity.this).login(String.valueOf(user_id));
                                            Utils.markUserIdUploaded(getApplicationContext());
                                        }
                                        new RemoteService().fetchShareMsg(getApplicationContext());
                                        handler.sendMessage(message);
                                    } else {
                                        //密码错误
                                        message.what = 0x102;
                                        handler.sendMessage(message);
                                    }
                                } else {
                                    message.what = 0x102;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }
                });
        if (!TextUtils.isEmpty(msg)) {
            loginDialog.setMessageText(msg);
        } else {
            loginDialog.setMessageText(getResources().getString(R.string.user_token_err_note));
        }
        if (!isFinishing()) {
            loginDialog.show();
        }
    }


    /**
     * 权限回调 在requestPermissions()方法中设置
     */
    private PermissionCallback permissionCallback;

    /**
     * 统一的动态权限授权方法
     *
     * @param permissions 权限数组
     * @param callback    授权回调
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        List<String> permissionList = new ArrayList<>();
        for (String permisson : permissions) {
            if (ContextCompat.checkSelfPermission(this, permisson) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permisson);
            }
        }
        if (!permissionList.isEmpty()) {//判断集合是否为空
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 100);
        } else {
            permissionCallback.onGranted();//授权成功，执行requestPermissions()方法中的回调
        }
    }

    /**
     * 授权回调处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                List<String> deniedPermissionList = new ArrayList<>();//用来存放拒绝授权的权限
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {//表示权限没有授权成功
                        deniedPermissionList.add(permission);
                    }
                }
                if (deniedPermissionList.isEmpty()) {//判断集合是否为空
                    permissionCallback.onGranted();//授权成功，执行requestPermissions()方法中的回调
                } else {
                    permissionCallback.onDenied(deniedPermissionList);//将拒绝返回传到事件处理方法中
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MajorApplication lifeCycleApplication = (MajorApplication) getApplication();
        lifeCycleApplication.removeActivity(this);
    }

    private static void startHomeActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context,VpnMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
