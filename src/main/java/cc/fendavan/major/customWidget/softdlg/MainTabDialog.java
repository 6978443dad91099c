/*
 * Shows a modal dialog from one shared layout whose visible widgets, texts and images depend on a
 * Mode: new version, score, VIP or line prompt. setMode records the mode and, once onCreate has
 * inflated the layout and set created, looks up that mode's widgets, fills default strings and
 * resources, and pushes them through the chainable setters, which reveal a widget only when its
 * view exists and its value is non-empty. A click on any wired button notifies whichever listeners
 * are set and then plays the out animation, whose end dismisses the dialog. onStart plays the in
 * animation on the content view.
 */
package cc.fendavan.major.customWidget.softdlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.LogUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MainTabDialog extends Dialog implements View.OnClickListener{

    private final String tag = getClass().getSimpleName();
    private OnCancelSureListener cancelSureListener;
    private OnSureListener sureListener;
    private Mode mode;
    private View contentView;
    /**
     * Guards setMode: before onCreate the content view and confirm button do not exist, so a mode
     * set early is only stored and replayed from onCreate.
     */
    private boolean created = false;
    private AnimationSet outAnimation;
    private AnimationSet inAnimation;
    /**
     * The String and resource fields hold the values last given to the setters or filled in by a
     * mode's init method, so values set before the dialog is created are applied later; a zero
     * resource id or empty string leaves the widget untouched.
     */
    private String ignoreString;
    private String laterString;
    private String confirmString;
    private String contentString;
    private String cancelString;
    private String titleString;
    private String vipCancelString;
    private int explainImageRes;
    private int promptImageRes;
    private int updateBackgroundRes;
    private int vipBackgroundRes;

    private TextView titleText;
    private TextView contentText;
    private Button confirmButton;
    private Button cancelButton;
    private Button vipCancelButton;
    private ImageView explainImage;
    private ImageView promptImage;
    private ImageView updateBackground;
    private ImageView vipBackground;
    private LinearLayout updateParent;
    private LinearLayout vipParent;
    private TextView laterText;
    private RelativeLayout laterLayout;
    private TextView ignoreText;
    private RelativeLayout ignoreLayout;
    private UpdateListener updateListener;

    public MainTabDialog(Context context) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Both casts assume the loaded resources are animation sets. The out animation's listener
        // is what closes the dialog; onClick itself does not call dismiss.
        inAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        outAnimation = (AnimationSet)AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismissal is posted to the content view's queue so it runs after the
                // animation callback returns, and super.dismiss closes the window without
                // restarting the out animation.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainTabDialog.super.dismiss();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_dialog);
        // The decor view's content frame is both the view that animates in and out and the root
        // for every lookup; the confirm button is found here because all four modes use it.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        confirmButton = contentView.findViewById(R.id.main_tab_dlg_confirm);
        created = true;
        // Replays a mode given before creation; with a null mode no widgets are filled.
        setMode(mode);
    }

    /**
     * Set the mode for the dialog.
     *
     * @param mode Mode to which the dialog switches
     */
    public MainTabDialog setMode(Mode mode) {
        LogUtils
                .debug(tag,"MainTabDialog 选择的模式 === " + mode);

        this.mode = mode;
        // Each branch first runs its init method, which looks up that mode's views and overwrites
        // some stored strings, then reapplies every stored value. A value the init method does not
        // assign keeps the caller's setting: NewVersion never assigns contentString, so content
        // given before show is used, while Score replaces it with its own text.
        if (mode != null && created) {
            switch (mode) {
                case NewVersion:
                    initVersionUpdate();
                    setTitle(titleString);
                    setUpdateBackground(updateBackgroundRes);
                    setContent(contentString);
                    setConfirm(confirmString);
                    setLater(laterString);
                    setIgnore(ignoreString);
                    break;

                case Score:
                    initVpnSuccess();
                    setTitle(titleString);
                    setExplainImage(explainImageRes);
                    setContent(contentString);
                    setConfirm(confirmString);
                    setCancel(cancelString);
                    break;
                case VIP:
                    initVip();
                    setTitle(titleString);
                    setVipBackground(vipBackgroundRes);
                    // VIP never calls setContent, so contentText is looked up by initVip but not
                    // filled in this mode.
                    showVipParent();
                    setConfirm(confirmString);
                    setVipCancel(vipCancelString);
                    break;
                case LinePrompt:
                    // LinePrompt shows no title and no cancel button; its image is the same view
                    // as Score's explain image, held in promptImage.
                    initVpnPrompt();
                    setPromptImage(promptImageRes);
                    setContent(contentString);
                    setConfirm(confirmString);
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    private void initVersionUpdate() {
        titleText = contentView.findViewById(R.id.main_tab_dlg_title);
        contentText = contentView.findViewById(R.id.main_tab_dlg_content);
        updateBackground = contentView.findViewById(R.id.main_tab_dlg_version_update_background);
        updateParent = contentView.findViewById(R.id.main_tab_dlg_version_update_parent);
        laterLayout = contentView.findViewById(R.id.main_tab_dlg_version_update_later);
        laterText = contentView.findViewById(R.id.main_tab_dlg_version_update_later_text);
        ignoreLayout = contentView.findViewById(R.id.main_tab_dlg_version_update_ignore);
        ignoreText = contentView.findViewById(R.id.main_tab_dlg_version_update_ignore_text);
        // The title color and sizes are set on the shared views each time this mode is chosen;
        // LinePrompt sets only the content size, so a title style from an earlier mode stays.
        titleText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        // These defaults replace any title, confirm, later and ignore text set before creation,
        // but not the content string.
        titleString = getContext().getString(R.string.dialog_update_version);
        updateBackgroundRes = R.drawable.update_version_top;
        confirmString = getContext().getString(R.string.dialog_update_version_confirm);
        laterString = getContext().getString(R.string.dialog_update_version_later);
        ignoreString = getContext().getString(R.string.dialog_update_version_ignore);
    }

    private void initVpnSuccess() {
        titleText = contentView.findViewById(R.id.main_tab_dlg_title);
        contentText = contentView.findViewById(R.id.main_tab_dlg_content);
        explainImage = contentView.findViewById(R.id.main_tab_dlg_explain_image);
        cancelButton = contentView.findViewById(R.id.main_tab_dlg_cancel);
        titleText.setTextColor(ContextCompat.getColor(getContext(),R.color.cl3e4242));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        titleString = getContext().getString(R.string.mine_praise_str);
        explainImageRes = R.drawable.invpn_dialog_person_image;
        contentString = getContext().getString(R.string.vpn_success_dialog_content_text);
        confirmString = getContext().getString(R.string.vpn_success_dialog_surebtn_text);
        cancelString = getContext().getString(R.string.vpn_success_dialog_cancel_btn);
    }

    private void initVip() {
        titleText = contentView.findViewById(R.id.main_tab_dlg_title);
        contentText = contentView.findViewById(R.id.main_tab_dlg_content);
        vipBackground = contentView.findViewById(R.id.main_tab_vip_privilege_background);
        vipParent = contentView.findViewById(R.id.main_tab_dlg_vip_privilege_parent);
        // The VIP cancel button is the same view as Score's cancel button, so its clicks go
        // through the main_tab_dlg_cancel case in onClick and reach cancelSureListener.onCancel.
        vipCancelButton = contentView.findViewById(R.id.main_tab_dlg_cancel);
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.cl3e4242));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        titleString = getContext().getString(R.string.my_vip_vip_privilege);
        vipBackgroundRes = R.drawable.main_tab_privilege_background;
        confirmString = getContext().getString(R.string.main_dialog_vip_privilege_update);
        vipCancelString = getContext().getString(R.string.dialog_check_version_cancel);
    }

    private void initVpnPrompt() {
        promptImage = contentView.findViewById(R.id.main_tab_dlg_explain_image);
        contentText = contentView.findViewById(R.id.main_tab_dlg_content);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        promptImageRes = R.drawable.vpn_prompt_image;
        contentString = getContext().getString(R.string.invpn_dialog_txt);
        confirmString = getContext().getString(R.string.invpn_dialog_btn);
    }

    public MainTabDialog setTitle(String title) {
        this.titleString = title;
        // Each setter stores the value first so it survives until creation, then touches the view
        // only when it has been looked up and the value is non-empty; a null or empty title
        // therefore never hides an already visible title.
        if (titleText != null && !TextUtils.isEmpty(titleString)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        return this;
    }

    public MainTabDialog setUpdateBackground(int updateBackground) {
        this.updateBackgroundRes = updateBackground;
        if (this.updateBackground != null && updateBackground != 0) {
            this.updateBackground.setVisibility(View.VISIBLE);
            this.updateBackground.setBackgroundResource(updateBackgroundRes);
        }
        return this;
    }

    public MainTabDialog setContent(String content) {
        this.contentString = content;
        if (contentText != null && !TextUtils.isEmpty(contentString)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        return this;
    }

    public MainTabDialog setConfirm(String confirm) {
        this.confirmString = confirm;
        if (confirmButton != null && !TextUtils.isEmpty(confirmString)) {
            confirmButton.setOnClickListener(this);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirm);
        }
        return this;
    }

    public MainTabDialog setLater(String later) {
        this.laterString = later;
        if (laterLayout != null && laterText != null && !TextUtils.isEmpty(laterString)) {
            // The later and ignore rows share updateParent, which initVersionUpdate looks up
            // together with them, so it is non-null whenever this guard passes.
            updateParent.setVisibility(View.VISIBLE);
            laterLayout.setOnClickListener(this);
            laterText.setText(later);
        }
        return this;
    }

    public MainTabDialog setIgnore(String ignore) {
        this.ignoreString = ignore;
        if (ignoreLayout != null && ignoreText != null && !TextUtils.isEmpty(ignoreString)) {
            updateParent.setVisibility(View.VISIBLE);
            ignoreLayout.setOnClickListener(this);
            ignoreText.setText(ignore);
        }
        return this;
    }

    public MainTabDialog setExplainImage(int explainImage) {
        this.explainImageRes = explainImage;
        if (this.explainImage != null && explainImageRes != 0) {
            this.explainImage.setVisibility(View.VISIBLE);
            this.explainImage.setBackgroundResource(explainImageRes);
        }
        return this;
    }

    public MainTabDialog setCancel(String cancel) {
        this.cancelString = cancel;
        // Unlike the other text setters this checks only for null, so an empty string still shows
        // the cancel button with no label.
        if (cancelButton != null && cancelString != null) {
            cancelButton.setOnClickListener(this);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
        }
        return this;
    }

    public MainTabDialog setVipBackground(int vipBackground) {
        this.vipBackgroundRes = vipBackground;
        if (this.vipBackground != null && vipBackgroundRes != 0) {
            this.vipBackground.setVisibility(View.VISIBLE);
            this.vipBackground.setBackgroundResource(vipBackgroundRes);
        }
        return this;
    }

    public MainTabDialog showVipParent() {
        if (vipParent != null) {
            vipParent.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MainTabDialog setVipCancel(String vipCancel) {
        this.vipCancelString = vipCancel;
        if (vipCancelButton != null && !TextUtils.isEmpty(vipCancelString)) {
            vipCancelButton.setOnClickListener(this);
            vipCancelButton.setVisibility(View.VISIBLE);
            vipCancelButton.setText(vipCancel);
        }
        return this;
    }

    public MainTabDialog setPromptImage(int promptImage) {
        this.promptImageRes = promptImage;
        if (this.promptImage != null && promptImageRes != 0) {
            this.promptImage.setVisibility(View.VISIBLE);
            this.promptImage.setBackgroundResource(promptImageRes);
        }
        return this;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation each time the dialog starts; onCreate, which runs before the
        // first start, sets contentView.
        contentView.startAnimation(inAnimation);
    }

    public MainTabDialog setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public MainTabDialog setCancelSureListener(OnCancelSureListener cancelSureListener) {
        this.cancelSureListener = cancelSureListener;
        return this;
    }

    public MainTabDialog setSureListener(OnSureListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Confirm notifies every registered listener in the order update, cancel/sure, sure;
        // cancel, later and ignore each reach one listener. Ids not listed fall through with no
        // callback.
        switch (view.getId()) {
            case R.id.main_tab_dlg_confirm:
                if (updateListener != null) {
                    updateListener.onSure();
                }
                if (cancelSureListener != null) {
                    cancelSureListener.onSure();
                }
                if (sureListener != null) {
                    sureListener.onSure();
                }
                break;
            case R.id.main_tab_dlg_cancel:
                if (cancelSureListener != null) {
                    cancelSureListener.onCancel();
                }
                break;
            case R.id.main_tab_dlg_version_update_later:
                if(updateListener != null){
                    updateListener.onLater();
                }
                break;
            case R.id.main_tab_dlg_version_update_ignore:
                if (updateListener != null) {
                    updateListener.onIgnore();
                }
                break;
        }
        // Every click, handled or not, starts the out animation, and its end dismisses the dialog,
        // so each button both reports and closes.
        if(contentView != null && outAnimation != null){
            contentView.startAnimation(outAnimation);
        }
        // The click is passed to the tracking helper only after the callbacks have run and the out
        // animation has started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 设置Dialog显示的内容模式
     */
    public enum Mode {
        /**
         * Selects which widgets setMode looks up and fills; a null mode leaves them unfilled.
         */
        NewVersion, Score, VIP, LinePrompt
    }

    /**
     * 点击"更新,稍后更新,忽略此版本"回调接口
     */
    public interface UpdateListener {
        /**
         * Called from the confirm button in any mode, before the other two confirm listeners.
         */
        void onSure();
        void onLater();
        void onIgnore();
    }

    /**
     *
     * 点击"确定,取消"回调接口
     */
    public interface OnCancelSureListener {
        /**
         * onSure shares the confirm button with the other two listeners; onCancel fires for the
         * cancel button in both Score and VIP modes.
         */
        void onSure();

        void onCancel();
    }

    public interface OnSureListener {
        void onSure();
    }


}
