/*
 * Lists VPN server lines by group and stores the user's choice, either one line or a whole group
 * marked for automatic choice, then closes with RESULT_OK. Line and group data come from
 * VpnLineManager under the key "fragmentB". showLines copies them into vpnLines and groupLines,
 * and toggleGroup expands a group by inserting its lines as extra rows in groupLines, which the
 * adapter reads. Clicks arrive through itemListener, which checks the line's mode, VIP state and
 * login and may ask for confirmation. notifyFinish then saves the choice and posts message 257 to
 * finishHandler, which closes the screen.
 */
package cc.fendavan.major.modularUI.serverLine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fendavan.major.AppConfig;
import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.R;
import cc.fendavan.major.adpz.LineAdapter;
import cc.fendavan.major.customWidget.NetworkErrorView;
import cc.fendavan.major.customWidget.LoadingDialog;
import cc.fendavan.major.customWidget.StatusBarUtils;
import cc.fendavan.major.customWidget.softdlg.ConfirmDialog;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.model.GroupLine;
import cc.fendavan.major.model.VpnLine;
import cc.fendavan.major.modularUI.account.register.LoginActivity;
import cc.fendavan.major.modularUI.MyVipActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;
import cc.fendavan.major.modularUI.vpnline.VpnLineManager;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;
import java.util.List;

public class LineServerActivity extends BaseActivity {
    private View emptyView;
    private LoadingDialog loadingView;
    private RecyclerView recyclerView;
    private NetworkErrorView errorView;
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * Rows shown by the adapter: the group entries and, under each expanded group, child entries
     * built by toggleGroup that each wrap one VpnLine. This list object is handed to LineAdapter
     * and is only changed in place, never reassigned, with each change followed by
     * headerWrapper.notifyDataSetChanged().
     */
    private List<GroupLine> groupLines = new ArrayList<>();
    /**
     * Flat copy of every line from VpnLineManager; toggleGroup picks a group's children from it,
     * and showLines checks the saved selection against it.
     */
    private List<VpnLine> vpnLines = new ArrayList<>();
    private Handler requestHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.debug("#####", "收到请求线路结束的hanler,what" + msg.what);
            if (msg.what == 1) {
                loadLines();
            } else if (msg.what == 0) {
                loadLines();
            }
            return true;
        }
    });
    private LineAdapter.OnGroupClickListener itemListener = new LineAdapter.OnGroupClickListener() {
        @Override
        public void onItemClick(View view, int position, VpnLine connectLine) {
            // A null line is ignored, and tapping the line already saved as selected (compared
            // with equals) does nothing and leaves the screen open.
            if (connectLine == null) {
                return;
            }
            VpnLine selectedLine = Utils.getSelectedLine(getApplicationContext());
            LogUtils.debug(TAG, "currentLine:" + connectLine + "selectedLine:" + selectedLine);
            if (selectedLine != null && selectedLine.equals(connectLine)) {
                return;
            }
            // Mode 0 lines are picked with no account check. Mode 1 lines need a VIP state above 0
            // and a logged-in user; otherwise the VIP screen or the login screen is opened and
            // nothing is saved. Lines of any other mode do nothing. With multiSelectEnabled, the
            // choice goes through a confirm dialog first.
            if (connectLine.getMode() == 0) {
                if (AppConfig.multiSelectEnabled) {
                    showConfirmDialog(null, connectLine);
                } else {
                    notifyFinish(connectLine);
                }
            } else if (connectLine.getMode() == 1) {
                if (UserManager.getInstance().getVipState(getApplicationContext()) > 0) {
                    if (UserManager.getInstance().isLoggedIn(getApplicationContext())) {
                        if (AppConfig.multiSelectEnabled) {
                            showConfirmDialog(null, connectLine);
                        } else {
                            notifyFinish(connectLine);
                        }
                    } else {
                        onLoginRequired();
                    }
                } else {
                    startActivity(new Intent(LineServerActivity.this, MyVipActivity.class));
                }
            }
        }

        @Override
        public void onGroupItemClick(GroupLine groupLine, int position) {
            toggleGroup(groupLine, position);
        }

        @Override
        public void onGroupFastClick(GroupLine groupLine, int position) {
            LogUtils.debug(TAG, "自动选陆");
            // Without the dialog, the group's id and name go to the auto-group keys and
            // selected_line_obj is written empty. notifyFinish(null) is then called, so those
            // auto-group values are not reset.
            if (AppConfig.multiSelectEnabled) {
                showConfirmDialog(groupLine, null);
            } else {
                Utils.putInt(getApplicationContext(), "KEY_AUTO_GROUP_ID", groupLine.getGroupId());
                Utils.putString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", groupLine.getGroupName());
                Utils.putString(getApplicationContext(), "selected_line_obj","");
                notifyFinish(null);
            }
        }
    };

    /**
     * The handler uses the looper of the thread that built the activity, so finishing happens
     * after the current click callback returns. Every message dismisses the loading dialog, but
     * only 257, sent by notifyFinish, refreshes the list, closes the confirm dialog and finishes
     * with RESULT_OK.
     */
    private Handler finishHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (loadingView != null) {
                loadingView.dismiss();
            }
            if (msg.what == 257) {
                headerWrapper.notifyDataSetChanged();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
    });

    /**
     * Registered with VpnLineManager in onCreate. A message with what 0 redraws the list from the
     * current groupLines; other values are ignored.
     */
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                headerWrapper.notifyDataSetChanged();
            }
            return true;
        }
    });

    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_line_server);
        // initViews must run before initRecycler, which needs recyclerView, and both must run
        // before loadLines, whose showLines calls headerWrapper.notifyDataSetChanged().
        initViews();
        initRecycler();
        loadLines();
        // Uses the same "fragmentB" key as the getLines, getGroups and startLatencyTest calls in
        // showLines; onDestroy removes it again.
        VpnLineManager.getInstance().registerHandler("fragmentB", refreshHandler);
    }

    @Override
    protected void onDestroy() {
        VpnLineManager.getInstance().unregisterHandler("fragmentB");
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.cl1B8FBF), 0);
    }

    private void initViews() {
        TextView title = findViewById(R.id.actionbar_title);
        title.setText(R.string.line_module_title);
        loadingView = new LoadingDialog();
        recyclerView = findViewById(R.id.id_recycler_line);
        errorView = findViewById(R.id.id_line_err);
        emptyView = findViewById(R.id.id_loc_no_support);

        findViewById(R.id.actionbar_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes without setResult, so the caller gets RESULT_CANCELED rather than
                // RESULT_OK; the click is then reported to the SensorsData tracker.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives groupLines itself and is wrapped in HeaderAndFooterWrapper. No
        // header or footer is added here, so the wrapper's positions equal the inner adapter's
        // positions.
        LineAdapter adapter = new LineAdapter(this, groupLines);
        adapter.setOnGroupClickListener(itemListener);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(headerWrapper);
    }

    private void loadLines() {

        // After a recent request, the manager's data is used as it is: the list when it has lines,
        // otherwise the empty view. Without a recent request, the outcome depends on the device's
        // country in loadForCountry.
        if (VpnLineManager.getInstance().isRequestedRecently(getApplicationContext())) {
            if (VpnLineManager.getInstance().hasLines()) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                showLines();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
        } else {
            loadForCountry(0);
        }
    }

    private void loadForCountry(int mode) {
        String region_code = DeviceUtils.getCountryCode(getApplicationContext());
        // A missing country code, or "cn" in any letter case, shows the network error view and
        // hides the list; any other code shows whatever lines the manager holds.
        if (region_code == null || "cn".equalsIgnoreCase(region_code)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.showError(NetworkErrorView.NETWORK_ERROR);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            showLines();
        }
    }

    private void showLines() {
        LogUtils.debug(TAG, "showLines()");
        // Both lists are cleared and refilled, so child rows inserted by earlier expansions are
        // dropped.
        vpnLines.clear();
        List<VpnLine> lines = VpnLineManager.getInstance().getLines("fragmentB");
        vpnLines.addAll(lines);
        List<GroupLine> groups = VpnLineManager.getInstance().getGroups("fragmentB");
        groupLines.clear();
        groupLines.addAll(groups);
        // A synthetic header with the fixed id 54321 and the name "The Fastest Server" is put at
        // index 0, so every later index in groupLines counts it.
        GroupLine fast = new GroupLine();
        fast.setGroupId(54321);
        fast.setGroupName("The Fastest Server");
        fast.setClientParentZ(true);
        groupLines.add(0, fast);
        headerWrapper.notifyDataSetChanged();
        if (!AppConfig.multiSelectEnabled) {
            VpnLineManager.getInstance().startLatencyTest("fragmentB");
        }
        // Every row is marked collapsed so the expand flags match the rows just loaded, which hold
        // no children yet.
        for (GroupLine vpnGroup : groupLines) {
            vpnGroup.setClientExpandZ(false);
        }
        headerWrapper.notifyDataSetChanged();
        // When a group was saved for automatic choice, no group is expanded.
        String autoGroupName = Utils.getString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", "");
        if (autoGroupName.length() > 0) {
            return;
        }
        VpnLine selectedLine = Utils.getSelectedLine(getApplicationContext());
        // Otherwise the group holding the saved line is found by group id and expanded. Example:
        // rows [fastest, A id 3, B id 7] with the saved line in group 7 give index 2, and that
        // group's lines are inserted from index 3.
        if (selectedLine != null && vpnLines.contains(selectedLine)) {
            int index = 0;
            GroupLine selectedGroup = null;
            for (GroupLine group : groupLines) {
                if (group.getGroupId() == selectedLine.getGroupId()) {
                    selectedGroup = group;
                    break;
                }
                index++;
            }
            if (selectedGroup != null) {
                toggleGroup(selectedGroup, index);
            }
        }
    }

    private void showConfirmDialog(GroupLine group, VpnLine line) {
        // Only one dialog exists at a time; an open one is closed before a new one replaces the
        // field.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(this)
                .setMessageText(getResources().getString(R.string.select_service_toast))
                .setCancelText(getResources().getString(R.string.cancel))
                .setConfirmText(getResources().getString(R.string.confirm))
                .setSureListener(new ConfirmDialog.SureListener() {
                    @Override
                    public void onSure(String text) {
                        // Callers pass either a group with a null line (fast pick) or a line with
                        // a null group. A null line means the group is stored as the automatic
                        // choice, which needs group to be non-null.
                        if (line == null) {
                            Utils.putInt(getApplicationContext(), "KEY_AUTO_GROUP_ID", group.getGroupId());
                            Utils.putString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", group.getGroupName());
                            Utils.putString(getApplicationContext(), "selected_line_obj", "");
                        }
                        notifyFinish(line);
                    }
                });
        confirmDialog.show();
    }

    private void notifyFinish(VpnLine line) {
        // A chosen line is saved, and the auto-group name and id are reset to "" and -1. With
        // null, the auto-group values written by the caller are kept.
        if (line != null) {
            Utils.saveSelectedLine(getApplicationContext(), line);
            Utils.putString(getApplicationContext(), "KEY_AUTO_GROUP_NAME", "");
            Utils.putInt(getApplicationContext(), "KEY_AUTO_GROUP_ID", -1);
        }
        finishHandler.sendEmptyMessage(257);
    }

    private void onLoginRequired() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        navigateToLoginIfNeeded();
    }

    private void toggleGroup(GroupLine groupLine, int position) {
        LogUtils.debug(TAG, "groupLine:" + groupLine + ",position:" + position);
        LogUtils.debug(TAG, "line list:" + vpnLines);
        // Collapsing removes every non-parent row with this group id. The flag is cleared only
        // when such rows exist, so a group marked expanded that has no child rows stays marked.
        if (groupLine.isClientExpandZ()) {
            List<GroupLine> removed = new ArrayList<>();
            for (GroupLine line : groupLines) {
                if (line.getGroupId() == groupLine.getGroupId() && line.isClientParentZ() == false) {
                    removed.add(line);
                }
            }
            if (removed.size() > 0) {
                groupLine.setClientExpandZ(false);
                groupLines.removeAll(removed);
                headerWrapper.notifyDataSetChanged();
            }
        } else {
            // Expanding builds one child row per line in vpnLines with the same group id and
            // inserts them right after position. Example: rows [fastest, A, B] with A at 1 holding
            // lines a1 and a2 become [fastest, A, a1, a2, B]. With no matching lines, or a
            // position past the end, nothing changes and the group stays collapsed.
            List<GroupLine> child = new ArrayList<>();
            for (VpnLine line : vpnLines) {
                if (line.getGroupId() == groupLine.getGroupId()) {
                    GroupLine group = new GroupLine();
                    group.setGroupId(groupLine.getGroupId());
                    group.setClientLineZ(line);
                    child.add(group);
                }
            }
            if (child.size() > 0 && position < groupLines.size()) {
                groupLine.setClientExpandZ(true);
                groupLines.addAll(position + 1, child);
                headerWrapper.notifyDataSetChanged();
            }
        }
    }

    private void setupBannerDemo() {
        BGABanner bgaBanner = new BGABanner(this, null);
        bgaBanner.getCurrentItem();
        bgaBanner.getItemCount();
        bgaBanner.getItemImageView(1);
        bgaBanner.getTips();
        bgaBanner.getViewPager();
        bgaBanner.getViews();
        bgaBanner.handleAutoPlayActionUpOrCancel(0.1f);
        bgaBanner.removePlaceholder();
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
            }
        });
        bgaBanner.setAllowUserScrollable(true);
        bgaBanner.setAspectRatio(9.2f);
        bgaBanner.setAutoPlayAble(true);
        bgaBanner.setAutoPlayInterval(2);
        bgaBanner.setCurrentItem(2);
        bgaBanner.setData(new ArrayList());
        bgaBanner.setIndicatorTopBottomMarginDp(23);
        bgaBanner.setIndicatorVisibility(true);
        bgaBanner.setOverScrollMode(BGABanner.OVER_SCROLL_NEVER);
    }

    private void setupSplashDemo() {
        EasySplashScreen config = new EasySplashScreen(LineServerActivity.this)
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
        EasySplashScreen config2 = new EasySplashScreen(LineServerActivity.this)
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
        config2.getAfterLogoTextView().setTypeface(customFont);
        config2.getHeaderTextView().setTextColor(Color.WHITE);
        config2.create();
    }

    /**
     * Does nothing while the activity is finishing, and opens the login screen only when the user
     * is not logged in; any exception here is printed and not rethrown.
     */
    private void navigateToLoginIfNeeded() {
        try {
            if (isFinishing()) {
                return;
            }
            if (!UserManager.getInstance().isLoggedIn(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
