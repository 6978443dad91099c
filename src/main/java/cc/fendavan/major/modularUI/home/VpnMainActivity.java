/*
 * Home screen of the VPN client: it shows the chosen line, drives one button through connect and
 * disconnect, and reacts to the tunnel SDK's results. A tap on the button, a line picked in
 * LineServerActivity, or a local start broadcast goes through connectOrPrompt and startConnect.
 * From there the code either uses the stored line or asks VpnLineManager for one from the auto
 * group, then checkLineAccess gates member-only lines and connectLine builds a ConnectParam on a
 * worker thread. Results come back as messages to VpnResultHandler on the main thread, which
 * updates vpnState, the shared MajorApplication.isVpnConnected flag, stored counters and analytics
 * events. Stored preferences KEY_AUTO_GROUP_NAME, KEY_AUTO_GROUP_ID and selected_line_obj decide
 * whether a concrete line or the auto group is in use, and the screen also checks for app updates
 * and may ask for a rating after a disconnect.
 */
package cc.fendavan.major.modularUI.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.R;
import cc.fendavan.major.customWidget.NetworkErrorView;
import cc.fendavan.major.customWidget.softdlg.ConfirmDialog;
import cc.fendavan.major.customWidget.softdlg.MainTabDialog;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.NodeInfoRequester;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.AppConstants;
import cc.fendavan.major.ineParser.IniFile;
import cc.fendavan.major.ineParser.IniParser;
import cc.fendavan.major.ineParser.IniSection;
import cc.fendavan.major.model.GroupLine;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.model.VpnLineName;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.account.MineActivity;
import cc.fendavan.major.modularUI.account.register.LoginActivity;
import cc.fendavan.major.modularUI.nettesterZ.NetTester;
import cc.fendavan.major.modularUI.serverLine.LineServerActivity;
import cc.fendavan.major.modularUI.vpnline.VpnLineManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.Line;

import gr.net.maroulis.library.EasySplashScreen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VpnMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for LineServerActivity; onActivityResult reacts to it only when the picker
     * returns RESULT_OK.
     */
    private final static int REQUEST_SELECT_LINE = 257;
    /**
     * Extra key read in onCreate into cmd.
     */
    private static final String CMD_KEY = "cmd";
    private VpnStateReceiver vpnReceiver;
    /**
     * Analytics fields for the current connect attempt, cleared and refilled by prepareConnect;
     * VpnResultHandler adds status, code, msg and is_auto before sending StartConnectVPN.
     */
    private Map<String, Object> connectParams = new HashMap<>();
    /**
     * Analytics fields for the current disconnect, filled by disconnectVpn or onLineSelected;
     * status and msg are added when the disconnected message arrives.
     */
    private Map<String, Object> disconnectParams = new HashMap<>();

    private VpnCallbackDispatcher vpnCallback;// 监听回调
    private INEControler ineController;// inesdk类
    /**
     * Main-thread handler for SDK results, for MSG_LINE_READY from the auto-group pick, and for
     * the 4000 no-credentials result posted from connectLine.
     */
    private VpnResultHandler vpnHandler;

    private View statusBarView;
    private Button vpnButton;
    private TextView currentLineText;
    private View lineItemView;
    /**
     * Line in use; null means the auto group is active or nothing is chosen, and it is set by
     * refreshSelectedLine, connectSelectedLine and the MSG_LINE_READY branch.
     */
    private VpnLine selectedLine;
    /**
     * True between onStart and onStop; the connected branch reads it to decide whether the screen
     * is visible.
     */
    private boolean isStarted;
    /**
     * Set only when a new line is picked while connected; the disconnected branch clears it and
     * reconnects, so a line switch is a disconnect followed by a connect.
     */
    private boolean disconnectRequested;
    /**
     * Cached lines and groups; groupList is a flat list where an expanded group's line rows sit
     * directly after the group row.
     */
    private List<VpnLine> lineList = new ArrayList<>();
    private List<GroupLine> groupList = new ArrayList<>();
    /**
     * Set on the worker thread in connectLine and cleared by VpnResultHandler on every message it
     * handles.
     */
    private boolean isConnecting;
    private int pendingCount;
    private boolean overflowFlag;
    /**
     * Starts as "" but becomes whatever the launch extras hold under CMD_KEY, which may be null.
     */
    private String cmd = "";

    /**
     * UI-side connection state; refreshVpnState maps the SDK's numeric states onto it and
     * setVpnState turns it into the button's look.
     */
    public enum VpnState {
        /**
         * 未连接状态
         */
        NotConnect,
        /**
         * 正在连接的状态
         */
        Connecting,
        /**
         * 已经连接的状态
         */
        Connected,
        /**
         * 正在断开的状态
         */
        DisConnecting
    }

    /**
     * Retry listener that asks VpnLineManager for lines again on a worker thread; the answer
     * reaches lineEndHandler, which calls reloadLines on the main thread.
     */
    NetworkErrorView.OnRetryListener mRetryLine = new NetworkErrorView.OnRetryListener() {
        @Override
        public void onRetry() {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    VpnLineManager.getInstance().sendLinesMessage(getApplicationContext(), false, lineEndHandler);
                }
            });

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setAppLanguage(this);
        setContentView(R.layout.activity_invpn);
        // With no stored line and no auto group name, the auto group is chosen by default: id
        // 54321 and the name "The Fastest Server", the same values populateLineList gives its
        // synthetic first group.
        if (Utils.getSelectedLine(getApplicationContext()) == null) {
            if (Utils.getString(getApplication(), "KEY_AUTO_GROUP_NAME", "").length() <= 0) {
                Utils.putInt(getApplicationContext(), "KEY_AUTO_GROUP_ID", 54321);
                Utils.putString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", "The Fastest Server");
                // Clearing the stored line keeps Utils.getSelectedLine from returning a stale
                // concrete line while the auto group is in use.
                Utils.putString(getApplicationContext(), "selected_line_obj", "");
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            cmd = bundle.getString(CMD_KEY);
            LogUtils.debug(TAG, "oncreate cmd:" + cmd);
        }
        // Creates the "vpn" channel that registerVpnReceiver and connectLine pass to the SDK for
        // its notification.
        createChannelIfNeeded();
        registerVpnReceiver();
        bindViews();
        initThemes();
        adjustStatusBar();
        setListeners();
        initPreferences();
        // Registered under "fragmentB", the same key used to read lines and groups from
        // VpnLineManager; onDestroy removes it.
        VpnLineManager.getInstance().registerHandler("fragmentB", fragmentBHandler);
        // Starts the update check; the reply goes to serviceHandler and then handleServiceData.
        requestServiceData();
        NetTester.runTestTask(getApplicationContext());

        initPlaceholder();
    }

    /**
     * Besides the broadcast receiver, this also creates vpnHandler and sets up the SDK, so it must
     * run on the main thread: a Handler built with no looper binds to the calling thread.
     */
    private void registerVpnReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cc.fendavan.major.ad_switch_amount");
        filter.addAction("cc.fendavan.major.main.start_vpn");
        filter.addAction("cc.fendavan.major.main.stop_vpn");
        filter.addAction("cc.speedin.delta.back.front");
        vpnReceiver = new VpnStateReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(this, vpnReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        vpnHandler = new VpnResultHandler(this);
        // The controller is held by MajorApplication, so its state outlives this activity;
        // onResumeWork re-reads it for that reason.
        ineController = MajorApplication.getInstance().getIneController();
        ineController.initINEServer();
        ineController.initINEServer(R.drawable.logo, VpnMainActivity.class.getName(), getString(R.string.ine_notify_title),
                getString(R.string.ine_notify_content), "vpn");
        // The dispatcher is a singleton set as the SDK callback; vpnHandler is registered with it
        // under "vpn_main", and the SDK result codes handled in VpnResultHandler are its
        // constants.
        vpnCallback = VpnCallbackDispatcher.getInstance();
        vpnCallback.registerHandler("vpn_main", vpnHandler);
        ineController.setCallback(vpnCallback);

        Utils.getInt(getApplicationContext(), "apps_flyer_switch", 0);
    }

    /**
     * 调整状态栏
     */
    protected void adjustStatusBar() {
        // On API 19 and up the status bar becomes translucent, so the placeholder view is sized to
        // the bar's height to keep the content below it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarView.getLayoutParams().height = DeviceUtils.getStatusBarHeight(this);
        }
    }

    /**
     * Reached from lineEndHandler. If lines were fetched recently, the cached ones are shown only
     * when the cache is non-empty; otherwise showing them depends on the device's country code.
     */
    private void reloadLines() {
        if (VpnLineManager.getInstance().isRequestedRecently(getApplicationContext())) {
            if (VpnLineManager.getInstance().hasLines()) {
                populateLineList();
            }
        } else {
            checkRegionAndPopulate(0);
        }
    }

    private void createChannelIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // High importance, but sound and lights are off and the vibration pattern is a single
        // zero-length entry, so the connection notification stays silent.
        NotificationChannel mChannel = new NotificationChannel("vpn", "VPN 通知",
                NotificationManager.IMPORTANCE_HIGH);
        mChannel.setSound(null, null);
        mChannel.enableLights(false);
        mChannel.setVibrationPattern(new long[]{0});
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, in which case no channel is created.
        if (manager != null) {
            manager.createNotificationChannel(mChannel);
        }
    }


    /**
     * 国家不是中国时展示线路
     */
    private void checkRegionAndPopulate(int num) {
        // A null country code is treated like "cn", so nothing is shown.
        String countryNo = DeviceUtils.getCountryCode(getApplicationContext());
        if (countryNo != null && !"cn".equalsIgnoreCase(countryNo)) {
            populateLineList();
        }
    }


    /**
     * 拉取线路，分组展示
     */
    private void populateLineList() {
        // Rebuilds both lists from the VpnLineManager cache, collapses every group, and then, when
        // a concrete line is stored, expands that line's group.
        LogUtils.debug(TAG, "populateLineList()");
        lineList.clear();
        // This local list shadows the field; the field is cleared above and refilled from it
        // below.
        List<VpnLine> lineList = VpnLineManager.getInstance().getLines("fragmentB");
        this.lineList.addAll(lineList);
        List<GroupLine> groupList = VpnLineManager.getInstance().getGroups("fragmentB");
        this.groupList.clear();
        this.groupList.addAll(groupList);
        // Synthetic auto group with id 54321 and the name seeded in onCreate, placed at index 0
        // and marked as a parent row.
        GroupLine autoLine = new GroupLine();
        autoLine.setGroupId(54321);
        autoLine.setGroupName("The Fastest Server");
        autoLine.setClientParentZ(true);
        this.groupList.add(0, autoLine);
        // Latency tests start only while no tunnel is up or being set up; the shared flag and
        // vpnState are both checked because either may be the first to change.
        if (!(MajorApplication.isVpnConnected ||
                vpnState == VpnState.Connecting ||
                vpnState == VpnState.Connected)) {
            VpnLineManager.getInstance().startLatencyTest("fragmentB");
        }
        // Every group is reset to collapsed so the toggleGroup call below always expands.
        for (GroupLine line : this.groupList) {
            line.setClientExpandZ(false);
        }
        // Only runs when no auto group name is stored, meaning a concrete line is in use. Example:
        // the stored line has group id 7 and that group is at index 3 (the auto group counts as
        // index 0), so toggleGroup inserts its line rows from index 4.
        if (Utils.getString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", "").length() <= 0) {
            VpnLine line = Utils.getSelectedLine(getApplicationContext());
            if (line != null && this.lineList.contains(line)) {
                GroupLine groupLine = null;
                int position = 0;
                for (GroupLine temp : this.groupList) {
                    if (temp.getGroupId() == line.getGroupId()) {
                        groupLine = temp;
                        break;
                    }
                    position++;
                }
                if (null != groupLine) {
                    toggleGroup(groupLine, position);
                }
                return;
            }
        }
    }

    /**
     * 切换分组的 折叠/展开
     */
    private void toggleGroup(GroupLine groupLine, int groupPosition) {
        LogUtils.debug(TAG, "groupLine:" + groupLine + ",position:" + groupPosition);
        LogUtils.debug(TAG, "line list:" + lineList);
        if (groupLine.isClientExpandZ()) {
            List<GroupLine> childLines = new ArrayList<>();
            for (GroupLine temp : this.groupList) {
                if (temp.getGroupId() == groupLine.getGroupId() && !temp.isClientParentZ()) {
                    childLines.add(temp);
                }
            }
            if (childLines.size() > 0) {
                groupLine.setClientExpandZ(false);
                this.groupList.removeAll(childLines);
            }
        } else {
            List<GroupLine> childLines = new ArrayList<>();
            for (VpnLine temp : this.lineList) {
                if (temp.getGroupId() == groupLine.getGroupId()) {
                    GroupLine groupLine2 = new GroupLine();
                    groupLine2.setGroupId(groupLine.getGroupId());
                    groupLine2.setClientLineZ(temp);
                    childLines.add(groupLine2);
                }
            }
            if (childLines.size() > 0) {
                // Guards the insert index: addAll at groupPosition + 1 is valid only while
                // groupPosition is inside the list.
                if (groupPosition < this.groupList.size()) {
                    groupLine.setClientExpandZ(true);
                    this.groupList.addAll(groupPosition + 1, childLines);
                }
            }
        }
    }

    /**
     * 展示弹窗
     */
    private void showLineDialog() {
        // The dialog is shown only once, because connectOrPrompt clears dialog_flag_b first;
        // confirming re-reads the stored line and connects with it, or with the auto group when it
        // is null.
        final MainTabDialog dialog = new MainTabDialog(this);
        dialog.setMode(MainTabDialog.Mode.LinePrompt)
                .setSureListener(new MainTabDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        //先刷新线路
                        refreshSelectedLine();
                        startConnect(selectedLine);
                        dialog.dismiss();
                    }
                });
        // Showing a dialog on a finishing activity can fail, so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void bindViews() {
        statusBarView = findViewById(R.id.id_main_status_bar);
        vpnButton = findViewById(R.id.id_iv_vpn_btn);
        // The initial text matches the NotConnect default of vpnState.
        vpnButton.setText(R.string.launch);
        currentLineText = findViewById(R.id.current_line_desc);
        lineItemView = findViewById(R.id.home_line_item);
    }

    private void setListeners() {
        vpnButton.setOnClickListener(this);
        lineItemView.setOnClickListener(this);
        findViewById(R.id.id_rl_mine).setOnClickListener(this);
        findViewById(R.id.id_rl_go_vip).setOnClickListener(this);
    }

    @Override
    public void onContentChanged() {
    }

    /**
     * Maps SDK states: 2 is connected, 4 is not connected, 1 is connecting and 3 is disconnecting.
     * Any other value leaves vpnState as it is. The shared isVpnConnected flag is written only for
     * 2 and 4.
     */
    private void refreshVpnState() {
        LogUtils.debug(TAG, "ine is flag" + ineController.getINEState() +
                MajorApplication.isVpnConnected);
        if (ineController.getINEState() == 2) {
            MajorApplication.isVpnConnected = true;
            setVpnState(VpnState.Connected);
        } else if (ineController.getINEState() == 4) {
            MajorApplication.isVpnConnected = false;
            setVpnState(VpnState.NotConnect);
        } else if (ineController.getINEState() == 1) {
            setVpnState(VpnState.Connecting);
        } else if (ineController.getINEState() == 3) {
            setVpnState(VpnState.DisConnecting);
        }
    }

    private void showSplash() {
        new EasySplashScreen(VpnMainActivity.this)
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

        EasySplashScreen config = new EasySplashScreen(VpnMainActivity.this)
                .withFullScreen()
                .withTargetActivity(VpnMainActivity.class)
                .withSplashTimeOut(4000)
                .withBackgroundResource(android.R.color.holo_red_light)
                .withHeaderText("Header")
                .withFooterText("Copyright 2016")
                .withBeforeLogoText("My cool company")
                .withLogo(R.drawable.logo)
                .withAfterLogoText("Some more details with custom font");

        Typeface anotherTypeface = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        config.getAfterLogoTextView().setTypeface(anotherTypeface);
        config.getHeaderTextView().setTextColor(Color.WHITE);
        config.create();
    }

    private void setupSwipeBack() {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.canChildScrollDown();
        swipeBackLayout.canChildScrollUp();
        swipeBackLayout.computeScroll();
        swipeBackLayout.setEnableFlingBack(true);
        swipeBackLayout.setEnablePullToBack(true);
        swipeBackLayout.setFinishAnchor(0.2F);
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

            }
        });
    }

    private void setupSwipeReveal() {
        ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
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
        viewBinderHelper.bind(swipeRevealLayout, "esdd");
        viewBinderHelper.closeLayout("esdd");
        viewBinderHelper.lockSwipe("aaaa");
        viewBinderHelper.unlockSwipe("esfg");
        viewBinderHelper.openLayout("vieter Ci");
        viewBinderHelper.restoreStates(new Bundle());
        viewBinderHelper.saveStates(new Bundle());
        viewBinderHelper.setOpenOnlyOne(true);
        viewBinderHelper.unlockSwipe("Uloeds");
    }

    /**
     * 点击连接vpn按钮时，根据条件选择是否显示选择线路弹窗
     */
    private void connectOrPrompt() {
        // dialog_flag_b defaults to true and is set false before the dialog shows, so only the
        // first connect ever goes through the dialog.
        if (Utils.getBoolean(getApplicationContext(), "dialog_flag_b", true)) {
            Utils.putBoolean(getApplicationContext(), "dialog_flag_b", false);
            showLineDialog();
        } else {
            //先刷新线路
            refreshSelectedLine();
            startConnect(selectedLine);
        }
    }

    /**
     * An empty network state means there is no connectivity, and a toast is shown. With no line
     * and no positive auto group id, the user is sent to pick one. Example: onCreate seeds id
     * 54321, so a null line still connects through the auto group.
     */
    private void startConnect(VpnLine vpnLine) {
        if (!TextUtils.isEmpty(DeviceUtils.getNetworkState())) {
            int autoGroupId = Utils.getInt(getApplicationContext(), "KEY_AUTO_GROUP_ID", 0);
            if (vpnLine == null && autoGroupId <= 0) {
                startActivityForResult(new Intent(this, LineServerActivity.class),
                        REQUEST_SELECT_LINE);
            } else {
                connectSelectedLine(vpnLine);
            }
        } else {
            ToastUtils.showLong(this, getString(R.string.internet_error));
        }
    }

    /**
     * Analytics fields are gathered before the SDK call; the disconnected message later adds
     * status and msg and sends EndConnectVPN.
     */
    private void disconnectVpn() {
        //断开统计
        disconnectParams.clear();
        disconnectParams.put("smart_mode", AccountHelper.isSmartMode(getApplicationContext()) ? 1 : 0);
        disconnectParams.put("operator", DeviceUtils.getOperator(getApplicationContext()));
        disconnectParams.put("mcc", DeviceUtils.getMcc(getApplicationContext()));
        disconnectParams.put("mnc", DeviceUtils.getMnc(getApplicationContext()));
        //断开线路
        if (null != selectedLine) {
            disconnectParams.put("line_name", EventTracker.getLineNameText(selectedLine.getLineName()));
            disconnectParams.put("line", selectedLine.getHost());
            disconnectParams.put("port", selectedLine.getPort());
        }
        // Switching to DisConnecting first makes the button unclickable until the SDK reports
        // back.
        setVpnState(VpnState.DisConnecting);
        ineController.disconnect(this.getApplicationContext());
    }

    /**
     * Sets Connecting first, which disables the button and blocks repeat taps. A concrete line
     * goes straight to the access check. Without one, a line is picked from the auto group
     * asynchronously.
     */
    private void connectSelectedLine(VpnLine vpnLine) {
        //连接中
        setVpnState(VpnState.Connecting);
        if (null != vpnLine) {
            LogUtils.debug(TAG, "==========================线路不为空========================");
            selectedLine = vpnLine;
            checkLineAccess(selectedLine);
        } else {
            // A recent fetch that returned no lines means there is nothing to pick from, so the
            // attempt ends here with a toast.
            if (VpnLineManager.getInstance().isRequestedRecently(getApplicationContext()) && !VpnLineManager.getInstance().hasLines()) {
                //如果没有线路停止连接
                ToastUtils.showShort(this, getString(R.string.home_no_server));
                setVpnState(VpnState.NotConnect);
            } else {
                int autoGroupId = Utils.getInt(getApplicationContext(), "KEY_AUTO_GROUP_ID", 0);
                LogUtils.debug(TAG, "自动分组选陆：" + autoGroupId);
                // The pick result is posted as MSG_LINE_READY, with the status in arg1 and the
                // line in obj, so VpnResultHandler handles it on the main thread.
                VpnLineManager.getInstance().getTestableLines(getApplicationContext(), autoGroupId, new VpnLineManager.LineCallback() {
                    @Override
                    public void onFinish(int status, VpnLine vpnLine) {
                        Message msg = vpnHandler.obtainMessage();
                        msg.what = VpnResultHandler.MSG_LINE_READY;
                        msg.arg1 = status;
                        msg.obj = vpnLine;
                        vpnHandler.sendMessage(msg);
                    }
                });
            }
        }
    }

    /**
     * 校验线路权限
     */
    private void checkLineAccess(VpnLine vpnLine) {
        // Lines with mode 1 need a logged-in user (user id above 0) who is also a member;
        // otherwise the login or membership page opens and the button returns to NotConnect. Any
        // other mode goes straight on.
        if (null != vpnLine && vpnLine.getMode() == 1) {
            if (UserManager.getInstance().getUserId(getApplicationContext()) <= 0) {
                //跳转到注册页
                startActivity(new Intent(this, LoginActivity.class));
                setVpnState(VpnState.NotConnect);
                return;
            } else if (!UserManager.getInstance().isVip(getApplicationContext())) {
                showVipIfNeeded();
                setVpnState(VpnState.NotConnect);
                return;
            }
        }
        prepareConnect(vpnLine);
    }

    /**
     * 记录连接统计参数，并在后台线程发起连接
     */
    private void prepareConnect(final VpnLine vpnLine) {
        // Also stores the chosen host in MajorApplication.selectedHost and in the select_url
        // preference. connectLine is sent to ThreadHelper because it may call RemoteService for
        // credentials and waits for the result.
        connectParams.clear();
        connectParams.put("smart_mode", AccountHelper.isSmartMode(getApplicationContext()) ? 1 : 0);
        connectParams.put("operator", DeviceUtils.getOperator(getApplicationContext()));
        connectParams.put("mcc", DeviceUtils.getMcc(getApplicationContext()));
        connectParams.put("mnc", DeviceUtils.getMnc(getApplicationContext()));
        connectParams.put("line_name", EventTracker.getLineNameText(selectedLine.getLineName()));
        connectParams.put("line", vpnLine.getHost());
        connectParams.put("port", vpnLine.getPort());
        MajorApplication.selectedHost = vpnLine.getHost();
        Utils.putString(getApplicationContext(), "select_url", vpnLine.getHost());
        LogUtils.debug(TAG, vpnLine.getHost());
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                connectLine(vpnLine);
            }
        });
    }

    /**
     * 准备连接参数并连接线路
     */
    private void connectLine(VpnLine vpnLine) {
        // Credentials come from the member or free store by line mode. If the stored ones are
        // invalid, they are fetched again once. If they are still invalid, the attempt ends with a
        // synthetic 4000 status.
        isConnecting = true;
        String rules = Utils.setupVpnRule(getApplicationContext(), ineController);
        ConnectParam param;
        if (vpnLine.getMode() == 1) {
            param = AccountHelper.getVipConnectParam(getApplicationContext());
            if (!AccountHelper.isParamValid(param)) {
                new RemoteService().refreshAuthority(getApplicationContext());
                param = AccountHelper.getVipConnectParam(getApplicationContext());
            }
        } else {
            param = AccountHelper.getFreeConnectParam(getApplicationContext());
            if (!AccountHelper.isParamValid(param)) {
                param = new RemoteService().requestFreeAuthority(getApplicationContext());
            }
        }
        if (!AccountHelper.isParamValid(param)) {
            // The 4000 path in VpnResultHandler resets the button, skips disconnectVpn because no
            // session was started, and shows ine_err_4000 through handleSdkError and
            // showErrorMessage.
            Message msg = vpnHandler.obtainMessage();
            msg.what = VpnCallbackDispatcher.MSG_PROXY_STATUS;
            msg.arg1 = 4000;
            msg.obj = "没有获得鉴权信息";
            vpnHandler.sendMessage(msg);
            return;
        }
        // The SDK gets exactly one server, the chosen host and port, with smart routing off and
        // DNS and UDP carried over TCP.
        List<Line> lines = new ArrayList<>();
        lines.add(new Line(vpnLine.getHost(), vpnLine.getPort()));
        param.setLines(lines);
        param.setSmart(false);
        param.setIp(vpnLine.getHost());
        param.setPort(vpnLine.getPort());
        // The flow limit is set very high and the counter starts at 0 for each connect.
        param.setFlowLimit(999999999L);
        param.setFlowCurrent(0L);
        param.setDnsOverTcp(true);
        param.setUdpOverTcp(true);
        // The DNS server comes from the general section of the rules text built by setupVpnRule;
        // if the rules, section or entry is missing, a fixed address is used with type systemdns,
        // otherwise normaldns.
        IniFile config = IniParser.iniResolver(rules);
        String dns = null;
        if (config != null) {
            IniSection section = config.getLeaf(IniFile.INI_GENERAL);
            if (section != null) {
                dns = section.getDnsServer();
            }
        }
        if (dns == null) {
            param.setDns("8.8.8.8");
            param.setDnsType("systemdns");
        } else {
            LogUtils.debug(TAG, "规则文件中的dns:" + dns);
            param.setDns(dns);
            param.setDnsType("normaldns");
        }
        // A provider of "WS", in any case, selects SDK mode 2 and anything else selects 1; the
        // notification uses the "vpn" channel created in onCreate.
        ineController.connect(getApplicationContext(), param,
                "WS".equalsIgnoreCase(vpnLine.getProvider()) ? 2 : 1, getString(R.string.main_title), R.drawable.logo,
                VpnMainActivity.class.getName(), getString(R.string.ine_notify_title),
                getString(R.string.ine_notify_content), "vpn", vpnCallback);
    }

    /**
     * The stored line is kept only if the current cached list contains it, which relies on VpnLine
     * equality; otherwise selectedLine becomes null and later connects use the auto group.
     */
    private void refreshSelectedLine() {
        List<VpnLine> lineList = VpnLineManager.getInstance().getLines("fragmentB");
        VpnLine localSelectedLine = Utils.getSelectedLine(getApplicationContext());
        if (lineList.size() > 0 && localSelectedLine != null && lineList.contains(localSelectedLine)) {
            selectedLine = localSelectedLine;
        } else {
            selectedLine = null;
        }
    }

    /**
     * Static, holding the activity through a WeakReference so queued messages do not keep a
     * destroyed activity alive; messages are dropped once the activity is gone or finishing.
     */
    private static class VpnResultHandler extends Handler {
        /**
         * Local message code for auto-group pick results, handled alongside the dispatcher's
         * codes.
         */
        static final int MSG_LINE_READY = 513;
        private final String TAG = VpnResultHandler.class.getSimpleName();
        WeakReference<VpnMainActivity> activityRef;

        VpnResultHandler(VpnMainActivity activity) {
            this.activityRef = new WeakReference<VpnMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VpnMainActivity activity = activityRef.get();
            LogUtils.debug(TAG, "what:" + msg.what + ",arg1:" + msg.arg1 + ",msg:" + msg.obj);
            if (null != activity) {
                if (activity.isFinishing()) {
                    LogUtils.debug(TAG, "页面不在接受回调");
                    return;
                }
                activity.isConnecting = false;
                // Success: sets the shared flag, shows the line name, sends StartConnectVPN with
                // status 1, and updates the usage-day streak through recordConnectSuccess.
                if (msg.what == VpnCallbackDispatcher.MSG_CONNECTED) {
                    LogUtils.debug(TAG, "启动vpn成功");
                    MajorApplication.isVpnConnected = true;
                    activity.resetLineName();
                    activity.connectParams.put("status", 1);
                    activity.connectParams.put("msg", "");
                    activity.connectParams.put("is_auto", Utils.hasAutoGroupName(activity.getApplicationContext()));
                    activity.trackEvent("StartConnectVPN", activity.connectParams);

                    // The node info request runs only once the time stored under
                    // speed_type_after_vpn has passed; that key is also passed to the request.
                    if (System.currentTimeMillis() > Utils.getLong(activity, "speed_type_after_vpn", 0L)) {
                        NodeInfoRequester nodeInfoRequester = new NodeInfoRequester(activity, MajorApplication.isVpnConnected,
                                AccountHelper.isSmartMode(activity));
                        nodeInfoRequester.request(null, null, "speed_type_after_vpn");
                    }
                    activity.setVpnState(VpnState.Connected);
                    activity.recordConnectSuccess();

                    // Counts successful connects across launches; n % 3 == 1 opens the membership
                    // page on the 1st, 4th, 7th and later such connects for non-members.
                    int connectVpnTime = Utils.getInt(activity.getApplicationContext(), "connect_vpn_time", 0);
                    connectVpnTime++;
                    Utils.putInt(activity.getApplicationContext(), "connect_vpn_time", connectVpnTime);
                    if (connectVpnTime % 3 == 1) {
                        activity.showVipIfNeeded();

                    }

                    //连接vpn插屏广告
                    if (activity.isStarted) {
                        if (!UserManager.getInstance().isVip(activity)) {
                            LogUtils.debug(TAG, "连接VPN成功 加载连接VPN插屏广告");
                        }
                    }


                } else if (msg.what == VpnCallbackDispatcher.MSG_START_ERROR) {
                    activity.connectParams.put("status", 0);
                    activity.connectParams.put("code", msg.arg1);
                    activity.connectParams.put("msg", msg.obj != null ? String.valueOf(msg.obj) : "");
                    activity.connectParams.put("is_auto", Utils.hasAutoGroupName(activity));
                    activity.trackEvent("StartConnectVPN", activity.connectParams);

                    activity.setVpnState(VpnState.NotConnect);
                    activity.showErrorMessage(activity.getApplicationContext(), msg.arg1);
                    activity.clearSelectedGroup();
                    if (msg.arg1 == -1) {
                        LogUtils.debug(TAG, "VPN启动失败，请重试");
                        ToastUtils.showShort(activity, R.string.vpn_start_fail);
                        activity.ineController.bindService(activity.getApplicationContext());
                    }
                } else if (msg.what == VpnCallbackDispatcher.MSG_DISCONNECTED) {
                    activity.setVpnState(VpnState.NotConnect);
                    activity.recordDisconnect();
                    MajorApplication.isVpnConnected = false;
                    activity.disconnectParams.put("status", 1);
                    activity.disconnectParams.put("msg", "主动断开");
                    activity.trackEvent("EndConnectVPN", activity.disconnectParams);
                    //新版本时重置评价相关计数
                    if (!Utils.getString(activity, "appraise_version", "").equalsIgnoreCase(Utils.getAppVersion(activity))) {
                        Utils.putString(activity, "appraise_version", Utils.getAppVersion(activity));
                        Utils.putInt(activity, "vpn_stop_appraise_count", 1);
                        Utils.putInt(activity, "vpn_stop_count", 1);
                    }
                    int testCountForVpnStop = Utils.getInt(activity, "vpn_stop_count", 1);
                    LogUtils.info(TAG, "执行了停止VPN stopCount === " + testCountForVpnStop);
                    activity.clearSelectedGroup();

                    // Completes a line switch started in onLineSelected by connecting again with
                    // the newly stored line.
                    if (activity.disconnectRequested) {
                        activity.disconnectRequested = false;
                        activity.connectOrPrompt();
                    }
                } else if (msg.what == VpnCallbackDispatcher.MSG_PROXY_STATUS) {
                    Map<String, Object> stopParams = new HashMap<>(16);
                    stopParams.put("status", 0);
                    stopParams.put("code", msg.arg1);
                    stopParams.put("msg", msg.obj != null ? String.valueOf(msg.obj) : "");
                    stopParams.put("smart_mode", AccountHelper.isSmartMode(activity) ? 1 : 0);
                    stopParams.put("operator", DeviceUtils.getOperator(activity));
                    stopParams.put("mcc", DeviceUtils.getMcc(activity));
                    stopParams.put("mnc", DeviceUtils.getMnc(activity));
                    if (null != activity.selectedLine) {
                        stopParams.put("line_name", EventTracker.getLineNameText(activity.selectedLine.getLineName()));
                        stopParams.put("line", activity.selectedLine.getHost());
                        stopParams.put("port", activity.selectedLine.getPort());
                    }

                    activity.trackEvent("EndConnectVPN", stopParams);
                    if (msg.arg1 == Const.ProxyServerErrorCode.INE_PROXY_AUTH_FAILED) {
                        return;
                    }
                    activity.setVpnState(VpnState.NotConnect);
                    if (msg.arg1 != 4000) {
                        activity.disconnectVpn();
                    }
                    activity.handleSdkError(msg.arg1);
                    activity.clearSelectedGroup();
                } else if (msg.what == MSG_LINE_READY) {
                    // Status 1 with a line saves it as the stored line, shows its name and runs
                    // the access check. Otherwise the button resets: -2 asks the user to choose
                    // first, -3 opens the membership page, 0 reports a bad network, and other
                    // codes only reset.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        activity.selectedLine = (VpnLine) msg.obj;
                        Utils.saveSelectedLine(activity, activity.selectedLine);
                        activity.resetLineName();
                        activity.checkLineAccess(activity.selectedLine);
                    } else {
                        activity.setVpnState(VpnState.NotConnect);
                        switch (msg.arg1) {
                            case -2:
                                activity.clearSelectedGroup();
                                ToastUtils.showShort(activity, R.string.please_first_choose);
                                return;
                            case -3:
                                activity.clearSelectedGroup();
                                activity.showVipIfNeeded();
                                return;
                            case 0:
                                activity.clearSelectedGroup();
                                ToastUtils.showShort(activity, R.string.common_bad_net);
                                return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver and the line handler are removed here; SDK results that arrive later are
        // dropped by VpnResultHandler's weak reference check.
        LogUtils.debug(TAG, "Vpn fragment destroy");
        if (null != vpnReceiver) {
            unregisterReceiver(vpnReceiver);
        }
        VpnLineManager.getInstance().unregisterHandler("fragmentB");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeWork();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on every resume because the tunnel can change while the screen is away. It re-syncs the
     * button and label, refreshes member credentials when due and none are stored, and requests
     * node info when not connected and the stored time has passed.
     */
    protected void onResumeWork() {
        LogUtils.debug(TAG, "onResumeFrag");
        refreshVpnState();
        refreshSelectedLine();
        resetLineName();
        if (UserManager.getInstance().isVip(getApplicationContext())) {
            //检查VIP授权码
            if (System.currentTimeMillis() > UserManager.getInstance().getNextAuthorityUpdateTime(getApplicationContext()) &&
                    TextUtils.isEmpty(Utils.getString(getApplicationContext(), "vpn_authority_info", ""))) {
                Utils.sendRefreshAuthority(getApplicationContext());
            }
        }
        if (System.currentTimeMillis() >= Utils.getLong(getApplicationContext(), "speed_type_after_vpn", 0L) &&
                !MajorApplication.isVpnConnected) {
            //发送获取当前节点信息的请求
            NodeInfoRequester nodeInfoRequester = new NodeInfoRequester(getApplicationContext(), MajorApplication.isVpnConnected,
                    AccountHelper.isSmartMode(getApplicationContext()));
            nodeInfoRequester.request(null, null, "");
        }

    }

    /**
     * Maps SDK error codes to messages. For 3007, 3012, 3030 and unknown codes, the code number is
     * formatted into the text; for example, 3099 gives ine_err_hurry_feedback filled with "3099".
     * Code 3030 also re-reads the SDK state.
     */
    private void showErrorMessage(Context context, int code) {
        int resId = 0;
        String msg = "";
        switch (code) {
            case Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL:
                resId = R.string.ine_err_analysis_dns;
                break;
            case Const.StartVpnErrorCode.INE_VPN_PREPARE_NULL:
                resId = R.string.ine_err_3004;
                break;
            case Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL:
                resId = R.string.ine_err_3006;
                break;
            case Const.StartVpnErrorCode.INE_ERROR_INE_STATE:
                resId = R.string.ine_err_3007;
                break;
            case Const.StartVpnErrorCode.INE_START_FAIL_VPN:
                resId = R.string.ine_err_3012;
                break;
            case Const.StartVpnErrorCode.INE_USER_REFUSED:
                resId = R.string.ine_err_3025;
                break;
            case 3030:
                resId = R.string.ine_err_3030;
                refreshVpnState();
                break;
            case 3035:
                resId = R.string.ine_err_3035;
                break;
            case 4000:
                resId = R.string.ine_err_4000;
                break;
            default:
                resId = R.string.ine_err_hurry_feedback;
        }
        if (resId == R.string.ine_err_3007 || resId == R.string.ine_err_3012 || resId == R.string.ine_err_3030 || resId == R.string.ine_err_hurry_feedback) {
            msg = String.format(context.getResources().getString(resId), String.valueOf(code));
        } else {
            msg = context.getResources().getString(resId);
        }
        LogUtils.debug(TAG, "code:" + code + "msg:" + msg);
        ToastUtils.showLong(context, msg);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 线路
            case R.id.home_line_item:
                startActivityForResult(new Intent(this, LineServerActivity.class), REQUEST_SELECT_LINE);
                break;

            // VPN连接和断开按钮
            case R.id.id_iv_vpn_btn:
                LogUtils.debug(TAG, "点击Vpn");
                onVpnButtonClick();
                break;

            // 跳转购买VIP
            case R.id.id_rl_go_vip:
                startActivity(new Intent(this, MyVipActivity.class));
                break;

            case R.id.id_rl_mine:
                startActivity(new Intent(this, MineActivity.class));
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is reported to the analytics helper, whichever
        // view it was.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the SDK's live state rather than vpnState: 2 disconnects, 4 connects, and taps during
     * 1 or 3 (connecting, disconnecting) are ignored.
     */
    private void onVpnButtonClick() {
        int currentState = ineController.getINEState();
        switch (currentState) {
            case 2:
                disconnectVpn();
                break;
            case 4:
                connectOrPrompt();
                break;
            default:
                break;
        }
    }

    /**
     * 连接成功后更新连续使用VPN的天数
     */
    public void recordConnectSuccess() {
        updateUsageDays();
    }

    /**
     * 断开VPN时判断是否弹出好评框，并记录本次断开的日期
     */
    public void recordDisconnect() {
        boolean shouldShowDialog = false;
        int stage = Utils.getInt(getApplicationContext(), "last_praise_level", 0);
        long lastPraiseTime = Utils.getLong(getApplicationContext(), "last_praise_time", 0L);

        if (stage >= 4 ? System.currentTimeMillis() - lastPraiseTime > 5184000000L :
                System.currentTimeMillis() - lastPraiseTime > 604800000L) {
            shouldShowDialog = true;
        }
        if (shouldShowDialog) {
            String currentDay = DateUtils.formatDate(System.currentTimeMillis());
            long connectTime = System.currentTimeMillis() - VpnCallbackDispatcher.getInstance().getConnectedTime();
            // 连接不足30分钟时，按日期和连续使用天数判断
            if (connectTime < 1800000L) {
                if (null == currentDay || currentDay.equalsIgnoreCase(Utils.getString(getApplicationContext(), "last_dis_connect_day", ""))) {
                    shouldShowDialog = false;
                } else {
                    int serialUseVpnDays = Utils.getInt(getApplicationContext(), "serial_use_vpn_days", 1);
                    if (serialUseVpnDays <= 1) {
                        shouldShowDialog = false;
                    } else {
                        shouldShowDialog = (serialUseVpnDays - 2) % 3 == 0;
                    }
                }
            }
        }

        if (shouldShowDialog) {
            // BadTokenException is caught when the window is no longer valid for a dialog.
            try {
                showPraiseDialog();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        Utils.putString(getApplicationContext(), "last_dis_connect_day",
                DateUtils.formatDate(System.currentTimeMillis()));
    }

    /**
     * 更新连续使用VPN的天数
     */
    private void updateUsageDays() {
        int times = Utils.getInt(getApplicationContext(), "serial_use_vpn_days", 0);
        long lastConnectTime = Utils.getLong(getApplicationContext(), "last_use_vpn_day", 0L);
        long currentTime = System.currentTimeMillis() / AppConstants.ONE_DAY_MILLIS;
        long intervalDay = currentTime - lastConnectTime;

        if (intervalDay == 1) {
            Utils.putInt(getApplicationContext(), "serial_use_vpn_days", times + 1);
        } else if (intervalDay > 1) {
            Utils.putInt(getApplicationContext(), "serial_use_vpn_days", 1);
        }
        Utils.putLong(getApplicationContext(), "last_use_vpn_day", currentTime);
    }

    /**
     * Starts as NotConnect to match the Launch text set in bindViews.
     */
    private VpnState vpnState = VpnState.NotConnect;

    /**
     * The button is clickable only in NotConnect and Connected, so taps during a transition do
     * nothing.
     */
    private void setVpnState(VpnState state) {
        this.vpnState = state;
        logVpnState(state);
        switch (state) {
            case NotConnect:
                vpnButton.setText(R.string.launch);
                vpnButton.setClickable(true);
                vpnButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_vpn_closed));
                break;
            case Connecting:
                vpnButton.setText(R.string.connecting);
                vpnButton.setClickable(false);
                vpnButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_vpn_closed));
                break;
            case Connected:
                vpnButton.setText(R.string.disconnect);
                vpnButton.setClickable(true);
                vpnButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_vpn));
                break;
            case DisConnecting:
                vpnButton.setText(R.string.disconnecting);
                vpnButton.setClickable(false);
                vpnButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_vpn));
                break;
            default:
                break;
        }
    }

    /**
     * 3034 opens the membership page, and 3031 and 3032 ask the user to log in with their own
     * messages; every other code goes to showErrorMessage.
     */
    private void handleSdkError(int msg) {
        switch (msg) {

            case VpnCallbackDispatcher.PROXY_CODE_3034:
                this.showVipIfNeeded();
                break;

            case VpnCallbackDispatcher.PROXY_CODE_3031:
                showLoginDialog(getResources().getString(R.string.ine_err_3031));
                break;
            case VpnCallbackDispatcher.PROXY_CODE_3032:
                showLoginDialog(getResources().getString(R.string.ine_err_3032));
                break;
            default:
                this.showErrorMessage(getApplicationContext(), msg);
                break;
        }
    }

    /**
     * Opens the membership page only for non-members while the activity is not finishing; any
     * exception is swallowed so this never breaks the caller's flow.
     */
    private void showVipIfNeeded() {
        try {
            if (this.isFinishing()) {
                return;
            }
            if (!UserManager.getInstance().isVip(getApplicationContext())) {

                startActivity(new Intent(getApplicationContext(), MyVipActivity.class));
            }
        } catch (Exception e) {
        }
    }

    /**
     * With a concrete line and no auto group name, the label shows the line's "en" name, or an
     * empty text if it has none. Otherwise it shows the auto group name, or the "please choose"
     * string when no name is stored.
     */
    private void resetLineName() {
        if (this.isFinishing()) {
            return;
        }
        LogUtils.debug(TAG, "resetLineName() + selectedLine:" + selectedLine);
        if (null != selectedLine) {
            String autoSymbol = Utils.getString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", "");
            if (autoSymbol.length() <= 0) {
                String lineName = "";
                for (VpnLineName vpnLineName : selectedLine.getLineName()) {
                    if ("en".equals(vpnLineName.getLanguage())) {
                        lineName = vpnLineName.getName();
                        break;
                    }
                }
                currentLineText.setText(lineName);
            } else {
                currentLineText.setText(autoSymbol);
            }
        } else {
            String autoSymbol = Utils.getString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", "");
            autoSymbol = autoSymbol.length() <= 0 ? this.getResources().getString(R.string.please_choose_en) : autoSymbol;
            currentLineText.setText(autoSymbol);
        }
    }

    /**
     * Acts only in auto mode: it forgets the auto-picked line so the next connect picks again, and
     * puts the group name back on the label.
     */
    private void clearSelectedGroup() {
        if (Utils.getString(getApplication(), "KEY_AUTO_GROUP_NAME", "").length() > 0) {
            Utils.putString(getApplicationContext(), "selected_line_obj", "");
            currentLineText.setText(Utils.getString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_LINE && resultCode == Activity.RESULT_OK) {
            onLineSelected();
        }
        // Request code 0 refreshes the label, whatever the result code.
        if (requestCode == 0) {
            resetLineName();
        }
    }


    /**
     * If the SDK is neither connected (2) nor connecting (1), it connects with the new line at
     * once. Otherwise it records disconnect fields like disconnectVpn, sets disconnectRequested
     * and disconnects; the disconnected message then reconnects.
     */
    private void onLineSelected() {
        setVpnState(VpnState.NotConnect);
        //选择线路回调vpn状态重置
        refreshSelectedLine();
        if (ineController.getINEState() != 2 &&
                ineController.getINEState() != 1) {
            connectOrPrompt();
        } else {
            //断开统计
            disconnectParams.clear();
            disconnectParams.put("smart_mode", AccountHelper.isSmartMode(getApplicationContext()) ? 1 : 0);
            disconnectParams.put("operator", DeviceUtils.getOperator(getApplicationContext()));
            disconnectParams.put("mcc", DeviceUtils.getMcc(getApplicationContext()));
            disconnectParams.put("mnc", DeviceUtils.getMnc(getApplicationContext()));
            //断开线路
            if (null != selectedLine) {
                disconnectParams.put("line_name", EventTracker.getLineNameText(selectedLine.getLineName()));
                disconnectParams.put("line", selectedLine.getHost());
                disconnectParams.put("port", selectedLine.getPort());
            }

            //断开连接，通过状态连接
            disconnectRequested = true;
            setVpnState(VpnState.DisConnecting);
            ineController.disconnect(this.getApplicationContext());
        }
    }

    /**
     * Lets other parts of the app start or stop the tunnel through this screen's own flows.
     */
    private class VpnStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.debug(TAG, "VpnResultReceiver接收到广播 === " + action);
            if (action.equals("cc.fendavan.major.main.start_vpn")) {
                connectOrPrompt();
            } else if (action.equals("cc.fendavan.major.main.stop_vpn")) {
                disconnectVpn();
            } else if (action.equals("cc.speedin.delta.back.front")) {
                // Only logs.
                logAdResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }


    private void logVpnState(VpnState state) {
        LogUtils.debug(TAG, "set vpn state:" + state);
    }

    /**
     * Prevents overlapping update checks; it is set before the request and reset on any reply.
     */
    private boolean serviceRequested = false;
    /**
     * Created at field initialisation on the main thread, so replies are handled there. Only what
     * == 1 with data that has a URL is passed on.
     */
    private Handler serviceHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            serviceRequested = false;
            if (msg.what == 1) {
                if (msg.obj != null) {
                    ServiceData data = (ServiceData) msg.obj;
                    if (data.getFields() != null && data.getFields().getUrl() != null) {
                        handleServiceData(data);
                    }
                }
            }
            return true;
        }
    });

    private void requestServiceData() {
        if (!serviceRequested) {
            serviceRequested = true;
            new RemoteService().checkUpdate(this, serviceHandler);
        }
    }

    /**
     * Needs both the store URL and the new version to be non-empty. Status 1 offers an optional
     * update, -1 requires one, and any other status does nothing.
     */
    private void handleServiceData(ServiceData data) {
        final String gpUrl = data.getFields().getUrl();
        final String newVersion = data.getFields().getClientVersion();

        if (TextUtils.isEmpty(gpUrl) || TextUtils.isEmpty(newVersion)) {
            return;
        }

        int status = data.getStatus();
        switch (status) {
            case 1:
                //提示更新
                try {
                    showOptionalUpdate(newVersion, gpUrl, data.getMsg());
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
                break;
            case -1:
                //强制更新
                showRequiredUpdate(newVersion, gpUrl, data.getMsg());
                break;
        }
    }

    /**
     * Nothing is shown when the installed version already equals newVersion. The dialog cannot be
     * cancelled, and confirming opens the URL in a viewer.
     */
    private void showRequiredUpdate(final String newVersion, final String gpUrl, String msg) {
        if (TextUtils.equals(Utils.getAppVersion(getApplicationContext()), newVersion)) {
            // 版本号相同，跳过
            return;
        }
        Utils.prepare(getApplicationContext());
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.setMessageText(msg)
                .setConfirmText(getString(R.string.common_ok))
                .setSureListener(new ConfirmDialog.SureListener() {
                    @Override
                    public void onSure(String text) {
                        try {
                            Uri uri = Uri.parse(gpUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Skipped when finishing, when the user ignored this exact version, or when it is already
     * installed. Ignore stores the version to silence it for good, while Later stores nothing, so
     * the next check asks again.
     */
    private void showOptionalUpdate(final String newVersion, final String gpUrl, String msg) {

        if (this.isFinishing()) {
            return;
        }
        if (TextUtils.equals(Utils.getString(this, "ignore_check_update", ""), newVersion)) {
            // 忽略的版本号
            return;
        }
        if (TextUtils.equals(Utils.getAppVersion(this), newVersion)) {
            // 版本号相同，跳过
            return;
        }
        MainTabDialog dialog = new MainTabDialog(this);
        dialog.setMode(MainTabDialog.Mode.NewVersion)
                .setContent(msg)
                .setUpdateListener(new MainTabDialog.UpdateListener() {
                    @Override
                    public void onSure() {
                        try {
                            Uri uri = Uri.parse(gpUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLater() {

                    }

                    @Override
                    public void onIgnore() {
                        Utils.putString(getApplicationContext(), "ignore_check_update", newVersion);
                    }
                }).show();
    }

    private boolean hospitalFlag = false;
    private Handler fragmentBHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });
    /**
     * Both result codes, 1 and 0, lead to reloadLines, which decides from the cache what to show.
     */
    private Handler lineEndHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.debug("#####", "收到请求线路结束的hanler,what" + msg.what);
            if (msg.what == 1) {
                reloadLines();
            } else if (msg.what == 0) {
                reloadLines();
            }
            return true;
        }
    });

    /**
     * Added through a fragment transaction with commitAllowingStateLoss, so it does not throw
     * after state is saved. The confirm work is posted as a message 100 ms later, so it runs after
     * the confirm callback has returned.
     */
    private void showPraiseDialog() {
        if (this.isFinishing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final RatingDialogFragment praiseDialog = RatingDialogFragment.newInstance();
        praiseDialog.setOnConfirmListener(new RatingDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(final int stars) {
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 1) {
                            if (isFinishing()) {
                                return true;
                            }
                            try {
                                praiseDialog.dismiss();
                                // Below 4 stars the feedback dialog follows; 4 or more opens the
                                // store page and sends ReviewPopup.
                                if (stars < 4) {
                                    showFeedbackDialog(stars);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=cc.fendavan.major"));
                                    startActivity(intent);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("stars", stars);
                                    map.put("feedback", false);
                                    EventTracker.trackEvent(getApplicationContext(), "ReviewPopup", map);
                                }
                            } catch (Exception e) {
                                LogUtils.debug(TAG, "google play err");
                            }
                            // Stars and time are stored even if the steps above failed;
                            // recordDisconnect reads them to set the next waiting period.
                            Utils.putInt(getApplicationContext(), "last_praise_level", stars);
                            Utils.putLong(getApplicationContext(), "last_praise_time", System.currentTimeMillis());
                        }
                        return true;
                    }
                }).sendEmptyMessageDelayed(1, 100);
            }
        });
        try {
            ft.add(praiseDialog, "praiseFrag");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.debug(TAG, "fragment show err");
        }
    }

    /**
     * Same transaction pattern as the rating dialog, carrying the star count into the feedback
     * form.
     */
    private void showFeedbackDialog(int stars) {
        if (this.isFinishing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final FeedbackDialogFragment feedbackDialog = FeedbackDialogFragment.newInstance(stars);
        feedbackDialog.setOnConfirmListener(null);
        try {
            ft.add(feedbackDialog, "feedbackFrag");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.debug(TAG, "feedback fragment show err");
        }
    }

    private void logAdStart() {
        LogUtils.debug(TAG, "======开始展示广告=====");
    }

    /**
     * Only logs when the app comes back to the foreground, as signalled by the receiver.
     */
    private void logAdResume() {
        LogUtils.debug(TAG, "后又回到前台，可以判断广告");
    }


    private void initPlaceholder() {

    }


    private void initAnalytics() {

    }

    private void initPreferences() {

    }

    private void initThemes() {

    }

}
