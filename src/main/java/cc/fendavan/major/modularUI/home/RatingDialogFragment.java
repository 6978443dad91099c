/*
 * Shows a centered, full-width dialog with five star images and a cancel control. Tapping a star
 * fills that star and every one before it and leaves the rest hollow. It then reports the count to
 * the registered OnConfirmListener straight away, with no separate confirm step. onCreateDialog
 * builds the whole view and calls bindViews to collect the stars in order. The lifecycle overrides
 * only forward events to the Sensors Data tracker after the superclass call.
 */
package cc.fendavan.major.modularUI.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.LogUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RatingDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "RatingDialogFragment";

    /**
     * Stars in left-to-right order as added by bindViews; selectStars relies on index i being the
     * star for rating i + 1.
     */
    List<ImageView> mStarList = new ArrayList<>();

    private OnConfirmListener listener;

    /**
     * Receives the 1-to-5 star count each time a star is tapped, so it may fire several times
     * while the dialog stays open.
     */
    public interface OnConfirmListener {
        void onConfirm(int selectNumber);
    }

    public static RatingDialogFragment newInstance() {
        return new RatingDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built from the layout here rather than from a fragment view, so view
        // lookups go through the Dialog itself.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_praise_aline);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // getWindow can return null; the animation, centered gravity and full width are only
        // applied when a window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.AnimDown);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        bindViews(dialog);
        return dialog;
    }

    /**
     * Must run after setContentView, because findViewById on the dialog finds nothing before the
     * layout is set.
     */
    private void bindViews(Dialog dialog) {
        ImageView start_a = dialog.findViewById(R.id.id_iv_start_a);
        ImageView start_b = dialog.findViewById(R.id.id_iv_start_b);
        ImageView start_c = dialog.findViewById(R.id.id_iv_start_c);
        ImageView start_d = dialog.findViewById(R.id.id_iv_start_d);
        ImageView start_e = dialog.findViewById(R.id.id_iv_start_e);

        mStarList.add(start_a);
        mStarList.add(start_b);
        mStarList.add(start_c);
        mStarList.add(start_d);
        mStarList.add(start_e);

        start_a.setOnClickListener(this);
        start_b.setOnClickListener(this);
        start_c.setOnClickListener(this);
        start_d.setOnClickListener(this);
        start_e.setOnClickListener(this);

        dialog.findViewById(R.id.id_cancel_praise).setOnClickListener(this);
    }

    /**
     * Call before the user taps a star; with no listener the stars still change but the count is
     * not reported anywhere.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each star id maps to its 1-based position; an id with no case here only reaches the
        // tracking call below.
        switch (view.getId()) {
            case R.id.id_iv_start_a:
                selectStars(1);
                break;
            case R.id.id_iv_start_b:
                selectStars(2);
                break;
            case R.id.id_iv_start_c:
                selectStars(3);
                break;
            case R.id.id_iv_start_d:
                selectStars(4);
                break;
            case R.id.id_iv_start_e:
                selectStars(5);
                break;

            case R.id.id_cancel_praise:
                try {
                    // dismissAllowingStateLoss lets the dialog close even after the host has saved
                    // its state; any exception is only logged.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    LogUtils.debug(TAG, "dismiss err");
                }
                break;
        }
        // Runs after the switch for every click, including the cancel tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Example with count 3: indices 0, 1 and 2 get the selected drawable, indices 3 and 4 get the
     * hollow one, then onConfirm(3) is called.
     */
    private void selectStars(int count) {
        for (int i = 0; i < mStarList.size(); i++) {
            mStarList.get(i).setBackgroundResource(i < count ? R.drawable.parise_start_selected : R.drawable.parise_start_hollow);
        }
        if (listener != null) {
            listener.onConfirm(count);
        }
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
}
