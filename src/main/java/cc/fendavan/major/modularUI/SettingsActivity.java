/*
 * Shows the settings screen and sends the user to the next screen for each tapped row. onCreate
 * applies the app language, inflates the layout, fills the title and account label, then registers
 * this activity as the click listener for the back button, the user agreement row and the account
 * row. The agreement row opens WebActivity with a fixed title and page address. The account row
 * opens the account screen only when the login state is email, and the login screen otherwise.
 * Every click is reported to Sensors Data analytics after it is handled.
 */
package cc.fendavan.major.modularUI;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.R;
import cc.fendavan.major.customWidget.StatusBarUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.modularUI.account.AccountActivity;
import cc.fendavan.major.modularUI.account.register.LoginActivity;
import cc.fendavan.major.modularUI.home.VpnMainActivity;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.liuguangqiang.swipeback.SwipeBackLayout;

import gr.net.maroulis.library.EasySplashScreen;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	// -------------------UI-------------------------
	private RelativeLayout accountItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is inflated and before any string resource below is read, so
		// whatever it changes takes effect for all of them.
		Utils.setAppLanguage(this);

		setContentView(R.layout.activity_settings);
		// initViews must come first: setListeners dereferences accountItem, which only initViews
		// assigns, so the reverse order throws a NullPointerException.
		initViews();
		setListeners();
	}

	private void initViews() {
		TextView titleView = findViewById(R.id.actionbar_title);
		titleView.setText(R.string.settings_title);

		TextView tv = findViewById(R.id.settings_user_account_tv);

		tv.setText(R.string.settings_account_number);

		accountItem = findViewById(R.id.settings_user_account);

	}

	private void setListeners() {
		findViewById(R.id.actionbar_back_btn).setOnClickListener(this);
		findViewById(R.id.settings_user_agreement).setOnClickListener(this);
		accountItem.setOnClickListener(this);
	}

	@Override
	public void onContentChanged() {
		StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.cl1B8FBF), 0);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		// Only the three ids registered in setListeners can reach this switch; default does
		// nothing but still falls through to the tracking call.
		switch (view.getId()) {
		case R.id.actionbar_back_btn:
			finish();
			break;
		case R.id.settings_user_agreement:
			// A non-empty title is passed, so WebActivity shows it and does not replace it with
			// the page's own <title>.
			WebActivity.start(SettingsActivity.this, getString(R.string.settings_user_treaty), "http://www.app-host.example/privacypolicy.html");
			break;
		case R.id.settings_user_account:
			// 账号点击，判断用户是否登录了
			if (UserManager.getInstance().getLoginState(SettingsActivity.this)==UserManager.LOGIN_STATE_EMAIL) {
				Intent intent = new Intent(SettingsActivity.this, AccountActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		// Placed after the switch so the click is tracked for every view, after finish() or
		// startActivity has already been requested.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void bannerDemo() {
		BGABanner b= new BGABanner(this,null);
		b.getCurrentItem();
		b.getItemCount();
		b.getItemImageView(1);
		b.getTips();
		b.getViewPager();
		b.getViews();
		b.handleAutoPlayActionUpOrCancel(0.10f);
		b.removePlaceholder();
		b.setAdapter(new BGABanner.Adapter() {
			@Override
			public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {

			}
		});
		b.setAllowUserScrollable(true);
		b.setAspectRatio(9.2f);
		b.setAutoPlayAble(true);
		b.setAutoPlayInterval(2);
		b.setCurrentItem(2);
		b.setData(new ArrayList());
		b.setIndicatorTopBottomMarginDp(23);

		b.setIndicatorVisibility( true);
		b.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}


	private void splashDemo() {
		new EasySplashScreen(SettingsActivity.this)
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

		EasySplashScreen easySplashScreen = new EasySplashScreen(SettingsActivity.this)
				.withFullScreen()
				.withTargetActivity(VpnMainActivity.class)
				.withSplashTimeOut(4000)
				.withBackgroundResource(android.R.color.holo_red_light)
				.withHeaderText("Header")
				.withFooterText("Copyright 2016")
				.withBeforeLogoText("My cool company")
				.withLogo(R.drawable.logo)
				.withAfterLogoText("Some more details with custom font");

		Typeface titillium = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
		easySplashScreen.getAfterLogoTextView().setTypeface(titillium);
		easySplashScreen.getHeaderTextView().setTextColor(Color.WHITE);
		easySplashScreen.create();

	}


	private void setupSwipeBack() {
		SwipeBackLayout  s=new SwipeBackLayout(this);

		s.canChildScrollDown();
		s.canChildScrollUp();

		s.computeScroll();

		s.setEnableFlingBack(true);
		s.setEnablePullToBack(true);
		s.setFinishAnchor(0.20f);

		s.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
			@Override
			public void onViewPositionChanged(float v, float v1) {

			}
		});

	}


	private void setupLegacySwipeBack() {
		me.imid.swipebacklayout.lib.SwipeBackLayout s=new me.imid.swipebacklayout.lib.SwipeBackLayout(this);

		s.addSwipeListener(new me.imid.swipebacklayout.lib.SwipeBackLayout.SwipeListener() {
			@Override
			public void onScrollStateChange(int i, float v) {

			}

			@Override
			public void onEdgeTouch(int i) {

			}

			@Override
			public void onScrollOverThreshold() {

			}
		});
		s.attachToActivity(this);

		s.computeScroll();
		s.removeSwipeListener(null);
		s.requestLayout();
		s.scrollToFinishActivity();
		s.setEdgeSize(12);
		s.setEdgeTrackingEnabled(23);
		s.setEnableGesture(true);
		s.setScrimColor(R.color.white);
		s.setScrollThresHold(23);
	}


	private void setupSwipeReveal() {

		ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

		SwipeRevealLayout s=new SwipeRevealLayout(this);

		s.close(true);
		s.computeScroll();
		s.getMinFlingVelocity();
		s.isClosed();
		s.isDragLocked();
		s.isOpened();
		s.setDragEdge(23);
		s.setLockDrag(true);
		s.setMinFlingVelocity(23);
		s.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener());


		viewBinderHelper.bind(s, "esdd");

		viewBinderHelper.closeLayout("esdd");
		viewBinderHelper.lockSwipe("aaaa");

		viewBinderHelper.unlockSwipe("esfg");
		viewBinderHelper.openLayout("vieter Ci");
		viewBinderHelper.restoreStates(new Bundle());
		viewBinderHelper.saveStates(new Bundle());
		viewBinderHelper.setOpenOnlyOne(true);
		viewBinderHelper.unlockSwipe("Uloeds");


	}

}
