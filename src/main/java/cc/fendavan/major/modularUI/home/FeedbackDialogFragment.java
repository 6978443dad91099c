package cc.fendavan.major.modularUI.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.liuguangqiang.swipeback.SwipeBackLayout;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener{

    private static final String TAG = "FeedbackDialogFragment";

    private OnConfirmListener feedbackListener;

    private final static String ARG_STAR="arg_star";
    boolean isToFeed=false;
    private int stars=1;
    public static FeedbackDialogFragment newInstance(int star) {
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STAR, star);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=this.getArguments();
        if(bundle!=null){
            stars=bundle.getInt(ARG_STAR);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feedback);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimDown);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setupDialogButtons(dialog);

        return dialog;
    }


    /**
     * 设置按钮点击监听
     *
     * @param dialog
     */
    private void setupDialogButtons(Dialog dialog) {
        dialog.findViewById(R.id.id_tv_go_feedback).setOnClickListener(this);
        dialog.findViewById(R.id.id_cancel_feedback).setOnClickListener(this);
    }


    public void setOnConfirmListener(OnConfirmListener listener) {
        feedbackListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    private void setupSwipeBack() {
        SwipeBackLayout swipeBackLayout=new SwipeBackLayout(getActivity());
        boolean down = swipeBackLayout.canChildScrollDown();
        boolean up = swipeBackLayout.canChildScrollUp();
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

    private void setupLegacySwipeBack() {
        me.imid.swipebacklayout.lib.SwipeBackLayout swipeBackLayout = new me.imid.swipebacklayout.lib.SwipeBackLayout(getActivity());
        swipeBackLayout.addSwipeListener(new me.imid.swipebacklayout.lib.SwipeBackLayout.SwipeListener() {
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


        swipeBackLayout.attachToActivity(getActivity());
        swipeBackLayout.computeScroll();
        swipeBackLayout.removeSwipeListener(null);
        swipeBackLayout.requestLayout();
        swipeBackLayout.scrollToFinishActivity();
        swipeBackLayout.setEdgeSize(12);
        swipeBackLayout.setEdgeTrackingEnabled(23);
        swipeBackLayout.setEnableGesture(true);
        swipeBackLayout.setScrimColor(R.color.white);
        swipeBackLayout.setScrollThresHold(23);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_cancel_feedback:
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    LogUtils.debug(TAG, "dismiss err");
                }
                break;
            case R.id.id_tv_go_feedback:
                isToFeed=true;
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    LogUtils.debug(TAG, "dismiss err");
                }

                Utils.sendFeedbackEmail(getActivity());
                if (feedbackListener != null) {
                    feedbackListener.onConfirm();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String, Object> params=new HashMap<>();
        params.put("stars",stars);
        params.put("feedback",isToFeed);
        EventTracker.trackEvent(getContext(), "ReviewPopup", params);

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnConfirmListener	{

        void onConfirm();
    }
}
