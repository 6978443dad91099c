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
import cc.fendavan.major.generalZ.helperZ.AcquaintMaltreatElite;
import cc.fendavan.major.generalZ.helperZ.AverageHorizonAffluent;
import cc.fendavan.major.generalZ.helperZ.WindowFlagUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.TuneGraphicStereotype;
import cc.fendavan.major.generalZ.helperZ.WaterPuzzleCultivate;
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

public class InspectionSovereignMultiply extends BaseActivity implements View.OnClickListener, TextWatcher {

    private View SoarGuidelineAnguish;
    private TextView DigSoakMislead;
    private LottieAnimationView FeatureAlbumSteak;
    private EditText HaulRigorousDesolate;
    private EditText RemindDiplomatTransient;
    private EditText LubricateSiegePad;

    private String StrokeSerialSummary;
    private String RepeatInstituteConvention;
    private String CheatProhibitDrift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setAppLanguage(this);
        setContentView(R.layout.activity_change_password);
        BreastfeedRefugeeEloquent();
        ReckonHowlCoordinate();
        RefuteSproutGut();
    }

    private void BreastfeedRefugeeEloquent() {

    }

    private void ReckonHowlCoordinate() {
        SoarGuidelineAnguish = findViewById(R.id.id_rl_change_pwd);
        DigSoakMislead = (TextView) findViewById(R.id.id_tv_change_pwd);
        FeatureAlbumSteak = (LottieAnimationView) findViewById(R.id.id_progress_change_pwd);
        HaulRigorousDesolate = (EditText) findViewById(R.id.change_old_pass_edt);
        RemindDiplomatTransient = (EditText) findViewById(R.id.change_new_pass_edt);
        LubricateSiegePad = (EditText) findViewById(R.id.change_new_pass2_edt);
        Utils.disableSpaceInput(HaulRigorousDesolate);
        Utils.disableSpaceInput(RemindDiplomatTransient);
        Utils.disableSpaceInput(LubricateSiegePad);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.settings_account_modify_pass));
    }

    private void RefuteSproutGut() {
        SoarGuidelineAnguish.setOnClickListener(this);
        SoarGuidelineAnguish.setClickable(false);
        HaulRigorousDesolate.addTextChangedListener(this);
        RemindDiplomatTransient.addTextChangedListener(this);
        LubricateSiegePad.addTextChangedListener(this);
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
                if (!TextUtils.equals(StrokeSerialSummary,
                        TuneGraphicStereotype.ReciteRitualBarbecue().InletIdenticalDurable(InspectionSovereignMultiply.this))) {
                    WaterPuzzleCultivate.BikeClergyOffence(InspectionSovereignMultiply.this, getString(R.string.account_change_mail_pass_error));
                    break;
                }
                //验证两次输入的新密码是否一致
                if (!TextUtils.equals(RepeatInstituteConvention, CheatProhibitDrift)) {
                    WaterPuzzleCultivate.BikeClergyOffence(InspectionSovereignMultiply.this, getString(R.string.change_pass_input_differ));
                    break;
                }
                CashXeroxElite(StrokeSerialSummary, RepeatInstituteConvention);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void CashXeroxElite(final String oldPass, final String newPassword) {
        FeatureAlbumSteak.setVisibility(View.VISIBLE);
        DigSoakMislead.setVisibility(View.GONE);
        WindowFlagUtils.setSecureFlag(InspectionSovereignMultiply.this);
        /* 开始修改 */
        final Map<String, Object>SpellBellyEnforce = new HashMap<String, Object>(6);
        SpellBellyEnforce.put("userId", TuneGraphicStereotype.ReciteRitualBarbecue().TearPierceStern(InspectionSovereignMultiply.this));
        SpellBellyEnforce.put("password", oldPass);
        SpellBellyEnforce.put("newPassword", newPassword);
        SpellBellyEnforce.put("token", TuneGraphicStereotype.ReciteRitualBarbecue().AttractResignMerit(InspectionSovereignMultiply.this));
        SpellBellyEnforce.put("loginType", 4);
        SpellBellyEnforce.put("lang", Utils.getLocaleCode(getApplicationContext()));
        AverageHorizonAffluent.ReferenceAbidePrivilege(new Runnable() {
            @Override
            public void run() {
                Message message = StackCompulsoryAnnual.obtainMessage();
                ServiceData SnowmanFlavorHaunt = null;
                try {
                    SnowmanFlavorHaunt = new RemoteService().request(getApplicationContext(), AcquaintMaltreatElite.ManifestPlotGallop.ChangePassword, SpellBellyEnforce);
                    if (SnowmanFlavorHaunt != null) {
                        message.what = SnowmanFlavorHaunt.getStatus();
                        Bundle bundle = new Bundle();
                        bundle.putString("newPass", newPassword);
                        message.setData(bundle);
                    } else {
                        SnowmanFlavorHaunt = new ServiceData();
                        SnowmanFlavorHaunt.setMsg(getString(R.string.common_bad_net));
                        message.what = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SnowmanFlavorHaunt = new ServiceData();
                    SnowmanFlavorHaunt.setMsg(getString(R.string.common_bad_net));
                    message.what = -1;
                } finally {
                    message.obj = SnowmanFlavorHaunt;
                    StackCompulsoryAnnual.sendMessage(message);
                }
            }
        });
    }

    private void SwellInquireRedundant() {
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

    private void ArriveSpouseAddict() {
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

    private void BeatMagnetCoalition() {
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
        StrokeSerialSummary = HaulRigorousDesolate.getText().toString().trim();
        RepeatInstituteConvention = RemindDiplomatTransient.getText().toString().trim();
        CheatProhibitDrift = LubricateSiegePad.getText().toString().trim();
        if (StrokeSerialSummary.length() < 6
                || StrokeSerialSummary.length() > 50
                || RepeatInstituteConvention.length() < 6
                || RepeatInstituteConvention.length() > 50
                || CheatProhibitDrift.length() < 6
                || CheatProhibitDrift.length() > 50) {
            SoarGuidelineAnguish.setClickable(false);
            DigSoakMislead.setTextColor(getResources().getColor(R.color.cl66ffffff));
        } else {
            SoarGuidelineAnguish.setClickable(true);
            DigSoakMislead.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private Handler StackCompulsoryAnnual = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            FeatureAlbumSteak.setVisibility(View.GONE);
            DigSoakMislead.setVisibility(View.VISIBLE);
            WindowFlagUtils.clearSecureFlag(InspectionSovereignMultiply.this);
            ServiceData SnowmanFlavorHaunt = (ServiceData) msg.obj;
            switch (msg.what) {
                case -1:
                default:
                    String failMsg = SnowmanFlavorHaunt.getMsg() == null ? getString(R.string.common_bad_server) : SnowmanFlavorHaunt.getMsg();
                    WaterPuzzleCultivate.BikeClergyOffence(InspectionSovereignMultiply.this, failMsg);
                    break;
                case 1:
                    WaterPuzzleCultivate.BikeClergyOffence(InspectionSovereignMultiply.this, getString(R.string.user_set_new_pwd_set_success));
                    TuneGraphicStereotype.ReciteRitualBarbecue().EscortPerceiveNecessity(InspectionSovereignMultiply.this, msg.getData().getString("newPass"));
                    finish();
                    break;
                case -5:
                    LoginActivity.start(InspectionSovereignMultiply.this);
                    break;
            }
            return true;
        }
    });
}
