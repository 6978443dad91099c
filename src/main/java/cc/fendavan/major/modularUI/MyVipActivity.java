/*
 * Shows the VIP membership screen, with the time left on VIP, a list of goods priced through
 * Google Play and a restore button, and drives a one-time Google Play purchase from the tap to
 * server verification. A purchase is a chain of background requests whose results come back to
 * main-thread Handlers: submitOrder creates a server order (orderHandler), payOrder registers it
 * for payment (payHandler), startGooglePay launches the Play purchase, and
 * PayHelper.verifyPurchase checks the receipt (verifyHandler), after which VIP status is reloaded.
 * The steps pass state to each other through fields such as goods, orderCode, orderClient,
 * orderFields, salePrice, currencyName, payAccount and tradeId, and each new purchase overwrites
 * them. Most steps also record analytics events, several of them built in the shared eventParams
 * map.
 */
package cc.fendavan.major.modularUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.MajorApplication;
import cc.fendavan.major.R;
import cc.fendavan.major.adpz.GoodsAdapter;
import cc.fendavan.major.customWidget.LoadingDialog;
import cc.fendavan.major.customWidget.softdlg.TipDialog;
import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ApiConstants;
import cc.fendavan.major.generalZ.helperZ.PayHelper;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.AccountHelper;
import cc.fendavan.major.generalZ.helperZ.EventTracker;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.ToastUtils;
import cc.fendavan.major.generalZ.helperZ.gapayutil.GooglePurchase;
import cc.fendavan.major.generalZ.helperZ.gapayutil.GooglePayHelper;
import cc.fendavan.major.interfaceEz.GooglePayInitCallback;
import cc.fendavan.major.model.Fields;
import cc.fendavan.major.model.Goods;
import cc.fendavan.major.model.GoodsForReq;
import cc.fendavan.major.model.GooglePayExtra;
import cc.fendavan.major.model.Order;
import cc.fendavan.major.model.OrderFields;
import cc.fendavan.major.model.OrderFields;
import cc.fendavan.major.model.Property;
import cc.fendavan.major.model.RepMsg;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.Sku;
import cc.fendavan.major.model.Subscription;
import cc.fendavan.major.model.VerifyData;
import cc.fendavan.major.modularUI.account.LoginActivity;
import cc.fendavan.major.modularUI.account.register.LoginManager;
import cc.fendavan.major.modularUI.home.VipGoodsLoader;
import cc.fendavan.major.modularUI.home.RatingDialogFragment;
import cc.fendavan.major.modularUI.home.FeedbackDialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.json.JSONObject;

/**
 * MyVip页 Activity，实现google支付
 */
public class MyVipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Placeholder view at the top of the layout; adjustStatusBar sets its height to the status bar
     * height.
     */
    private View statusBarView;

    /**
     * Registered in initGooglePay and unregistered in onDestroy; redraws the VIP panel when the
     * refresh broadcast arrives.
     */
    private RefreshReceiver refreshReceiver;

    private RecyclerView goodsRecycler;

    /**
     * The goods lists start empty so initGoodsList can hand the adapter non-null lists. They are
     * replaced with VipGoodsLoader's lists once Google Play billing has initialised, and again
     * whenever goods are reloaded.
     */
    private List<Goods> firstGoodsList = new ArrayList<>();
    private List<Goods> secondGoodsList = new ArrayList<>();
    private List<Subscription> subscriptions = new ArrayList<>();

    private GoodsAdapter goodsAdapter;

    private View vipInfoView;
    private LoadingDialog loadingHelper;
    /**
     * Shared by the payment tracking calls. trackEnterPayment adds to it without clearing it,
     * while payHandler, verifyHandler and the purchase-failure path clear it before setting status
     * and msg. A ConfirmPayment event therefore carries only the fields set after the clear.
     */
    private HashMap<String, Object> eventParams = new HashMap<>();

    /**
     * Decoded key read from preferences in initGooglePay, and replaced by loadGoogleKey when the
     * server returns a non-empty one. If it is empty when billing is not ready, handleOrderFields
     * fetches it before paying.
     */
    private String googlePublicKey;
    private GooglePayHelper googlePayHelper;

    private VipGoodsLoader goodsHelper;

    /**
     * Set in payOrder from the new server order. handleGooglePayError reads its order id to cancel
     * that order when the user backs out of the Play purchase.
     */
    private OrderFields orderClient;

    /**
     * Also set in payOrder, and passed to PayHelper.verifyPurchase together with the Play receipt.
     */
    private OrderFields orderFields;
    /**
     * The goods being bought. handleGoods sets it, and every later step and tracking call reads
     * it.
     */
    private Goods goods;
    /**
     * Play order id of the latest purchase. startGooglePay clears it, parseOrderId sets it, and it
     * is reported as trade_id.
     */
    private String tradeId;
    /**
     * Server order code. It is cleared at the start of submitOrder and set when orderHandler
     * receives a successful result.
     */
    private String orderCode = "";

    /**
     * Set to "GOOGLE" in orderHandler. handleOrderFields starts Play billing only when it matches,
     * and currentPayPlatform reports it.
     */
    private String payPlatform = "";

    /**
     * Play account name that parseAccount takes from the purchase result. handleOrderFields resets
     * it to empty before each purchase.
     */
    private String payAccount = "";
    /**
     * Sale price and currency from the pay response, both passed to verifyPurchase. salePrice is 0
     * when the price text can't be parsed.
     */
    private double salePrice;
    private String currencyName = "";

    /**
     * Either "subs" or "inapp". It is kept as a field so resourceHandler can start the waiting
     * purchase once the key has loaded.
     */
    private String payType;

    /**
     * Set only in handleGoods once Play is available, and never reset here. orderHandler goes on
     * to payOrder only while it is true.
     */
    private boolean googlePayStarted = false;

    /**
     * 处理商品信息监听
     */
    GoodsAdapter.OnBuyListener mAdapterEventListener = new GoodsAdapter.OnBuyListener() {
        // Called by the adapter when goods are tapped. A user without an account is first
        // registered automatically while the loading dialog shows. The purchase goes on only if
        // registration reports state 1; any other state is only logged.
        @Override
        public void onBuyGoods(final Goods buyGoods) {
            if (!UserManager.getInstance().isLoggedIn(getApplicationContext())) {
                showLoading(true);
                LoginManager.getInstance().login(getApplicationContext(), new LoginManager.LoginCallback() {
                    @Override
                    public void onFinish(int state, String errMsg) {
                        showLoading(false);
                        if (state == 1) {
                            handleGoods(buyGoods);
                        } else {
                            LogUtils.debug(TAG, "错误信息：" + errMsg);
                        }
                    }
                });
            } else {
                handleGoods(buyGoods);
            }
        }
    };

    /**
     * 订单创建返回值处理
     */
    private Handler orderHandler = new Handler(new Handler.Callback() {
        // Runs on the main thread with the result of submitOrder. Code 1 carries the new order's
        // Fields; -5 means the device is flagged abnormal; 4097 means no response; 8193 shows
        // nothing; any other code carries a server message in obj, which is shown to the user. On
        // 1 the order code is kept and, if a Google purchase was started, the order moves on to
        // payOrder.
        @Override
        public boolean handleMessage(Message message) {
            showLoading(false);
            switch (message.what) {
                case 1:
                    Fields fields = (Fields) message.obj;
                    LogUtils.debug(TAG, "订单信息：" + message.obj);
                    if (fields != null) {
                        orderCode = fields.getOrderCode();
                    }
                    if (googlePayStarted) {
                        payPlatform = "GOOGLE";
                        LogUtils.debug(TAG, "orderInfo:" + fields);
                        payOrder("GOOGLE", fields);
                    }
                    break;
                case -5:
                    LoginActivity.start(MyVipActivity.this);
                    break;
                case 4097:
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_net));
                    break;
                case 8193:
                    break;
                default:
                    Utils.showServerError(MyVipActivity.this, (String) message.obj);
                    break;
            }
            // Whatever the outcome, a GenerateOrder event is recorded: status 1 with the order
            // code on success, status 0 with obj as text otherwise. The local orderCode shadows
            // the field and only feeds trackGenerateOrderDetail.
            Integer is = 0;
            Map<String, Object> map = new HashMap<>(16);
            final String orderCode;
            if (message.what == 1) {
                map.put("status", 1);
                map.put("msg", "");
                Fields fields = (Fields) message.obj;
                if (fields != null && fields.getOrderCode() != null) {
                    orderCode = fields.getOrderCode();
                    map.put("order_code", fields.getOrderCode());
                } else {
                    orderCode = "";
                }
            } else {
                map.put("status", is);
                map.put("msg", String.valueOf(message.obj));
                orderCode = "";
            }
            try {
                if (goods != null) {
                    double price = 0;
                    // The price comes from the first SKU's discount price: text such as "4.99"
                    // gives 4.99, and unparseable text leaves 0. The discount fields are always 0
                    // and the quantity is always 1.
                    if (goods.getSkues() != null && goods.getSkues().get(0) != null) {
                        try {
                            price = Double.valueOf(goods.getSkues().get(0).getDiscountPrice());
                        } catch (Exception e) {
                            // 价格无法解析时按0处理
                        }
                    }
                    map.put("discount_price", is);
                    map.put("discount_way", is);
                    map.put("goods_quantity", 1);
                    map.put("goods_price", price);
                    map.put("pay_price", price);
                }
                trackEvent("GenerateOrder", map);
            } catch (Exception e) {
                LogUtils.debug(TAG, "pre data err");
            }
            // On success the error text is "", because obj then holds Fields rather than a String.
            // On failure obj is cast to String.
            trackGenerateOrderDetail(message.what, message.what != 1 ? (String) message.obj : "", orderCode);
            return true;
        }
    });

    /**
     * 支付下单返回值处理
     */
    private Handler payHandler = new Handler(new Handler.Callback() {
        // Result of payOrder on the main thread. Code 1 means the server accepted the order for
        // payment, and handleOrderFields goes on to Play billing. The other codes end the flow,
        // each with a status 0 ConfirmPayment event and a message to the user: -5 (device
        // abnormal), 257 (no response), 258 (success without fields) and any server code.
        @Override
        public boolean handleMessage(Message message) {
            showLoading(false);
            switch (message.what) {
                case 1:
                    handleOrderFields((Fields) message.obj);
                    break;
                case -5:
                    eventParams.clear();
                    eventParams.put("status", 0);
                    eventParams.put("msg", message.obj != null ? String.valueOf(message.obj) : "");
                    trackConfirmPayment(eventParams);
                    LoginActivity.start(MyVipActivity.this);
                    break;
                case 257:
                    eventParams.clear();
                    eventParams.put("status", 0);
                    eventParams.put("msg", getString(R.string.common_bad_net));
                    trackConfirmPayment(eventParams);
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_net));
                    break;
                case 258:
                    eventParams.clear();
                    eventParams.put("status", 0);
                    eventParams.put("msg", getString(R.string.common_bad_server));
                    trackConfirmPayment(eventParams);
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_server));
                    break;
                default:
                    eventParams.clear();
                    eventParams.put("status", 0);
                    eventParams.put("msg", message.obj != null ? String.valueOf(message.obj) : "");
                    trackConfirmPayment(eventParams);
                    Utils.showServerError(MyVipActivity.this, (String) message.obj);
                    break;
            }
            return true;
        }
    });

    /**
     * 用户取消支付后的订单处理返回
     */
    private Handler refundHandler = new Handler(new Handler.Callback() {
        // Result of PayHelper.cancelOrder after the user cancelled in Play. handleGooglePayError
        // showed loadingHelper directly, so it is dismissed here. Success (1) is silent, and 4097
        // means there was no network.
        @Override
        public boolean handleMessage(Message message) {
            loadingHelper.dismiss();
            switch (message.what) {
                case 4097:
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.common_bad_net));
                    break;
                case 1:
                    break;
                default:
                    Utils.showServerError(getApplicationContext(), (String) message.obj);
                    break;
            }
            return true;
        }
    });

    /**
     * Result of PayHelper.verifyPurchase. On success the praise dialog may be offered. A
     * BadTokenException from showing it is caught, because the window can already be gone by then.
     */
    private Handler verifyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            showLoading(false);
            switch (message.what) {
                case 1:
                    if (Utils.shouldShowPraise(getApplicationContext())) {
                        try {
                            showPraiseDialog();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case -5:
                    LoginActivity.start(MyVipActivity.this);
                    break;
                case 257:
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_net));
                    break;
                default:
                    Utils.showServerError(MyVipActivity.this, (String) message.obj);
                    break;
            }
            // VIP status is reloaded after every verification outcome, success or not. A
            // ConfirmPayment event then records either status 1 or status 0 with the message.
            requestVipStatus();
            eventParams.clear();
            if (message.what == 1) {
                eventParams.put("status", 1);
                eventParams.put("msg", "");
            } else {
                eventParams.put("status", 0);
                eventParams.put("msg", String.valueOf(message.obj));
            }
            trackConfirmPayment(eventParams);
            return true;
        }
    });

    /**
     * 商品数据返回，进行展示
     */
    private Handler goodsHandler = new Handler(new Handler.Callback() {
        // Receives both VipGoodsLoader's goods download and the Play SKU detail queries. Code 1
        // means goods were downloaded: both lists are re-read, and details are queried for each
        // list in turn, with the results coming back to this same handler.
        @Override
        public boolean handleMessage(Message message) {
            LogUtils.debug("FZL", "----------7--------------" + message.what);
            showLoading(false);
            // Results that arrive after finish has been called are dropped. The loading dialog has
            // already been dismissed above.
            if (isFinishing()) {
                return true;
            }
            if (message.what == 1) {
                firstGoodsList = goodsHelper.getSubscriptionGoods();
                secondGoodsList = goodsHelper.getOneTimeGoods();
                showLoading(true);
                googlePayHelper.queryGoods(secondGoodsList, null, goodsHandler);
                googlePayHelper.queryGoods(null, firstGoodsList, goodsHandler);
                return true;
            }
            switch (message.what) {
                // Codes 2 and 16385 are the SKU query results that end the flow. The second list
                // is shown if it has items, otherwise the recycler is hidden. Returning here skips
                // the reload below.
                case 2:
                case 16385:
                    if (secondGoodsList != null && secondGoodsList.size() > 0) {
                        goodsRecycler.setVisibility(View.VISIBLE);
                        goodsAdapter.setGoodsList(secondGoodsList);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        goodsRecycler.setVisibility(View.GONE);
                    }
                    return true;
                case 4097:
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_net));
                    break;
                case 4098:
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_server));
                    break;
                // Codes 8193 and 12289 show nothing but still fall through to the reload below.
                case 8193:
                case 12289:
                    break;
                default:
                    Utils.showServerError(MyVipActivity.this, (String) message.obj);
                    break;
            }
            // Every other code, after its message, resets VipGoodsLoader's goods and queries SKU
            // details again for the reset lists. The what != 1 test is always true at this point,
            // since code 1 returned earlier.
            if (message.what != 1) {
                goodsHelper.refreshFromLocal();
                firstGoodsList = goodsHelper.getSubscriptionGoods();
                secondGoodsList = goodsHelper.getOneTimeGoods();
                showLoading(true);
                googlePayHelper.queryGoods(secondGoodsList, null, goodsHandler);
                googlePayHelper.queryGoods(null, firstGoodsList, goodsHandler);
            }
            return true;
        }
    });

    /**
     * Result of RemoteService.refresh. On success the VIP panel is redrawn from the updated stored
     * values; -5 means the device is flagged abnormal.
     */
    private Handler vipInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                setVipInfo();
            } else if (message.what == -5) {
                LoginActivity.start(MyVipActivity.this);
            }
            return true;
        }
    });

    /**
     * Values passed as loadGoogleKey's type and returned in arg1. codeZero is a background
     * refresh; codeOne means a purchase is waiting for the key.
     */
    private final int codeZero = 0;
    private final int codeOne = 1;
    /**
     * Result of loadGoogleKey. Only codeOne calls showed the loading dialog, so only they dismiss
     * it and, on success, start the waiting purchase with payType. An empty key at that point is
     * reported as a server error.
     */
    private Handler resourceHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.arg1 == codeOne) {
                showLoading(false);
            }
            switch (message.what) {
                case 1:
                    if (message.arg1 == codeOne) {
                        if (TextUtils.isEmpty(googlePublicKey)) {
                            ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_server));
                        } else {
                            startGooglePay(payType);
                        }
                    }
                    break;
                case -5:
                    LoginActivity.start(MyVipActivity.this);
                    break;
                case 4097:
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_net));
                    break;
                case 4098:
                    ToastUtils.showShort(MyVipActivity.this, getString(R.string.common_bad_server));
                    break;
                default:
                    Utils.showServerError(MyVipActivity.this, (String) message.obj);
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. Views must be found before the adapter is attached and before
        // adjustStatusBar sizes the status bar view, and the adapter must exist before the billing
        // init callback starts filling it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvip);
        initViews();
        initGoodsList();
        adjustStatusBar();
        initGooglePay();
        checkVipExpire();
    }

    @Override
    protected void onResume() {
        // super.onResume sits inside the try as well, so an exception from it or from setVipInfo
        // is only logged.
        try {
            super.onResume();
            setVipInfo();
        } catch (Exception e) {
            LogUtils.debug(TAG, "onresume err");
        }
    }

    protected void adjustStatusBar() {
        // From KitKat on, the status bar is made translucent and the placeholder view's layout
        // height is set to the status bar height, so the content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = DeviceUtils.getStatusBarHeight(getBaseContext());
        }
    }

    /**
     * Finds the views and wires the back and restore buttons to onClick. The loading dialog is
     * created here, before any handler can call showLoading.
     */
    private void initViews() {
        statusBarView = findViewById(R.id.id_vip_status_bar);
        vipInfoView = findViewById(R.id.vip_info);
        goodsRecycler = findViewById(R.id.id_recycler_goods_list_2);
        ImageView backView = findViewById(R.id.actionbar_title_back);
        backView.setImageResource(R.drawable.back_white);
        backView.setOnClickListener(this);
        findViewById(R.id.id_tv_restore).setOnClickListener(this);
        loadingHelper = new LoadingDialog();
        TextView title = findViewById(R.id.actionbar_title);
        title.setText(R.string.my_vip);
        title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    private void initGoodsList() {
        // Vertical list. The adapter gets the first goods list in its constructor and the second
        // through setGoodsList, and its buy events go to mAdapterEventListener.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        goodsRecycler.setLayoutManager(manager);
        goodsAdapter = new GoodsAdapter(firstGoodsList, this);
        goodsAdapter.setGoodsList(secondGoodsList);
        goodsAdapter.setOnBuyListener(mAdapterEventListener);
        goodsRecycler.setAdapter(goodsAdapter);
    }

    private void initGooglePay() {
        // For a logged-in user whose stored resource-update time is due, the key and pay config
        // are refreshed in the background with codeZero. That runs in parallel, so the key read
        // just below is the one already stored.
        if (UserManager.getInstance().isLoggedIn(getApplicationContext())) {
            long date = Utils.getLong(getApplicationContext(), "key_pay_resource_update", 0L);
            if (Utils.isOneDayPassed(date)) {
                loadGoogleKey(codeZero);
            }
        }
        googlePublicKey = Utils.decrypt(Utils.getString(getApplicationContext(), "key_pay_google_public_key", ""), false);
        googlePayHelper = new GooglePayHelper();
        // Goods are loaded only after billing init reports back, whether or not binding succeeded.
        // Cached goods go straight to the SKU queries. An empty first list instead triggers a
        // server download, whose result goodsHandler handles.
        googlePayHelper.init(this, googlePublicKey, new GooglePayInitCallback() {
            @Override
            public void initCallback(boolean paramBoolean) {
                LogUtils.debug("FZL", "绑定Google支付服务是否成功 ->" + paramBoolean);
                goodsHelper = new VipGoodsLoader(getApplicationContext());
                firstGoodsList = goodsHelper.getSubscriptionGoods();
                secondGoodsList = goodsHelper.getOneTimeGoods();
                showLoading(true);
                if (firstGoodsList == null || firstGoodsList.size() <= 0) {
                    goodsHelper.fetchCategories(goodsHandler);
                } else {
                    googlePayHelper.queryGoods(secondGoodsList, null, goodsHandler);
                    googlePayHelper.queryGoods(null, firstGoodsList, goodsHandler);
                }
            }
        });
        // Checks for this user's unfinished orders. The receiver lets another part of the app ask
        // this screen to refresh its VIP info.
        PayHelper.checkUnfinishedOrders(this, UserManager.getInstance().getUserId(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("cc.fendavan.major.receiver_refresh_user_info");
        refreshReceiver = new RefreshReceiver();
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * Only goods that are not subscriptions are bought here; tapping a subscription records
     * BuyGoodsDetail and nothing more. If Play is unavailable, nothing happens beyond a log line.
     */
    private void handleGoods(final Goods buyGoods) {
        if (buyGoods != null) {
            goods = buyGoods;
            trackBuyGoodsDetail();
            if (!isSubscription(goods)) {
                if (googlePayHelper.checkGooglePlayServices(this)) {
                    googlePayStarted = true;
                    int delay = 0;
                    // If the app's VPN is connected, it is disconnected first and the order
                    // request waits 1500 ms. Otherwise the delay is 0, and requestOrder is posted
                    // to run next on the main thread.
                    if (MajorApplication.isVpnConnected) {
                        MajorApplication.getInstance().getIneController().disconnect(getApplicationContext());
                        ToastUtils.showShort(this, R.string.pay_close_vpn);
                        delay = 1500;
                    }
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            requestOrder();
                        }
                    }, delay);
                } else {
                    LogUtils.debug(TAG, "not support gp");
                }
            }
        }
    }

    /**
     * The VIP end time is stored in preferences in milliseconds. For a VIP, the time left is end
     * minus now: an end 90 minutes ahead gives 5,400,000 ms for the countdown, whose day, hour and
     * minute values and unit labels fill the six text views. Users without VIP don't see the
     * panel.
     */
    void setVipInfo() {
        long endTime = Utils.getLong(getApplicationContext(), "user_vip_end_time", 0L);
        if (UserManager.getInstance().isVip(getApplicationContext())) {
            vipInfoView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.expires_time)).setText(DateUtils.formatDate(endTime));
            long timer = endTime - System.currentTimeMillis();
            DateUtils.splitDuration(getApplication(), timer, new DateUtils.DurationCallback() {
                @Override
                public void onResult(String dayStr, String tempStr, String hourStr, String tempStr2, String minStr, String tempStr3) {
                    ((TextView) findViewById(R.id.time_a)).setText(dayStr);
                    ((TextView) findViewById(R.id.time_unit_a)).setText(tempStr);
                    ((TextView) findViewById(R.id.time_b)).setText(hourStr);
                    ((TextView) findViewById(R.id.time_unit_b)).setText(tempStr2);
                    ((TextView) findViewById(R.id.time_c)).setText(minStr);
                    ((TextView) findViewById(R.id.time_unit_c)).setText(tempStr3);
                }
            });
        } else {
            vipInfoView.setVisibility(View.GONE);
        }
    }

    private void initSwipeBack() {
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }
        });
        layout.attachToActivity(this);
        layout.computeScroll();
        layout.removeSwipeListener(null);
        layout.requestLayout();
        layout.scrollToFinishActivity();
        layout.setEdgeSize(12);
        layout.setEdgeTrackingEnabled(23);
        layout.setEnableGesture(true);
        layout.setScrimColor(R.color.white);
        layout.setScrollThresHold(23f);
    }

    private void initSwipeReveal() {
        ViewBinderHelper helper = new ViewBinderHelper();
        SwipeRevealLayout layout = new SwipeRevealLayout(this);
        layout.close(true);
        layout.computeScroll();
        layout.getMinFlingVelocity();
        layout.isClosed();
        layout.isDragLocked();
        layout.isOpened();
        layout.setDragEdge(23);
        layout.setLockDrag(true);
        layout.setMinFlingVelocity(23);
        layout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener());
        helper.bind(layout, "esdd");
        helper.closeLayout("esdd");
        helper.lockSwipe("aaaa");
        helper.unlockSwipe("esfg");
        helper.openLayout("vieter Ci");
        helper.restoreStates(new Bundle());
        helper.saveStates(new Bundle());
        helper.setOpenOnlyOne(true);
        helper.unlockSwipe("Uloeds");
    }

    /**
     * 检查是否过期，过期则刷新数据
     */
    private void checkVipExpire() {
        // Only runs for logged-in users. When the stored end time is less than one second ahead or
        // already past, such as 500 ms left or -3,600,000 ms, VIP info is fetched again, and
        // vipInfoHandler redraws the panel on success.
        if (UserManager.getInstance().isLoggedIn(getApplicationContext())) {
            long endTime = Utils.getLong(getApplicationContext(), "user_vip_end_time", 0L);
            long timer = endTime - System.currentTimeMillis();
            if (timer < 1000) {
                new RemoteService().refresh(this, vipInfoHandler);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Click tracking runs after the switch for every view, including the back button that
        // finishes the activity.
        switch (v.getId()) {
            case R.id.actionbar_title_back:
                finish();
                break;
            case R.id.id_tv_restore:
                onRestoreClick();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 请求服务端下单
     */
    private void requestOrder() {
        // Shows the loading dialog on the main thread and sends the blocking network work to the
        // thread pool. orderHandler dismisses the dialog.
        showLoading(true);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                submitOrder(goods);
            }
        });
    }

    /**
     * 请求服务端下单
     */
    private void submitOrder(Goods goods) {
        // Runs on a pool thread, so its network calls block, and the result always goes to
        // orderHandler. The root category id for "AlienVIP" is fetched first; if that fails, its
        // state and text become the message.
        orderCode = "";
        Message msg = orderHandler.obtainMessage();
        RepMsg repMsg = new RemoteService().getRootCategory(getApplicationContext(), "AlienVIP");
        LogUtils.debug(TAG, "rootCategory:" + repMsg);
        if (repMsg.getState() == 1) {
            long rootCategoryId = repMsg.getLongA();
            GoodsForReq goodsForReq = new GoodsForReq();
            goodsForReq.setGoodsId(goods.getGoodsId());
            goodsForReq.setCount(1);
            goodsForReq.setCategoryId(goods.getCategoryId());
            // Only the first SKU's property ids are sent. The count is always 1, the available
            // points always 0 and the remark always empty.
            if (goods.getSkues() != null && goods.getSkues().size() > 0) {
                goodsForReq.setPropIds(goods.getSkues().get(0).getPropIds());
            }
            List<GoodsForReq> goodsForReqList = new ArrayList<GoodsForReq>();
            goodsForReqList.add(goodsForReq);
            Map<String, Object> paramsMap = new HashMap<String, Object>(16);
            paramsMap.put("userId", UserManager.getInstance().getUserId(getApplicationContext()));
            paramsMap.put("token", UserManager.getInstance().getToken(getApplicationContext()));
            paramsMap.put("avaiablePoint", 0);
            paramsMap.put("rootCategoryId", rootCategoryId);
            paramsMap.put("remark", "");
            paramsMap.put("goods", goodsForReqList);
            // 提交请求
            ServiceData data = new RemoteService().request(getApplicationContext(), ApiConstants.Action.PlaceOrder, paramsMap);
            // Result codes: 1 with fields; 258 when the status is 1 but fields are missing; the
            // server's status and message on failure; 4097 when there is no response.
            if (data != null) {
                if (data.getStatus() == 1) {
                    if (data.getFields() != null) {
                        msg.obj = data.getFields();
                        msg.what = 1;
                    } else {
                        msg.what = 258;
                    }
                } else {
                    msg.what = data.getStatus();
                    msg.obj = data.getMsg();
                }
            } else {
                msg.what = 4097;
            }
            orderHandler.sendMessage(msg);
        } else {
            msg.what = repMsg.getState();
            msg.obj = repMsg.getStrA();
            orderHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on a pool thread. orderClient and orderFields are built from the new order before the
     * request, so the cancel and verify steps can use them later. The subject falls back to "Vip"
     * when the goods have no name. Results go to payHandler: 1 with fields, 258 without, the
     * server status and message, or 257 when there is no response.
     */
    private void payOrder(final String payPlatform, final Fields fields) {
        showLoading(true);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                String subject = "Vip";
                if (goods != null && !TextUtils.isEmpty(goods.getName())) {
                    subject = goods.getName();
                }
                orderClient = new OrderFields();
                orderClient.setOrderId(fields.getOrderId());
                orderClient.setOrderCode(fields.getOrderCode());
                orderFields = new OrderFields();
                orderFields.setOrderId(fields.getOrderId());
                orderFields.setOrderCode(fields.getOrderCode());
                Map<String, Object> paramsMap = new HashMap<String, Object>(16);
                paramsMap.put("userId", UserManager.getInstance().getUserId(getApplicationContext()));
                paramsMap.put("token", UserManager.getInstance().getToken(getApplicationContext()));
                paramsMap.put("payPlatform", payPlatform);
                paramsMap.put("orderCode", fields.getOrderCode());
                paramsMap.put("orderId", fields.getOrderId());
                paramsMap.put("time", DateUtils.nowMillisTimestamp());
                paramsMap.put("subject", subject);
                paramsMap.put("lang", Utils.getLocaleCode(getApplicationContext()));
                paramsMap.put("edition", "MAJOR");
                ServiceData data = new RemoteService().requestWithPayData(getApplicationContext(), ApiConstants.Action.PayOrder, paramsMap);
                Message msg = payHandler.obtainMessage();
                if (data != null) {
                    if (data.getStatus() == 1) {
                        if (data.getFields() != null) {
                            msg.what = 1;
                            msg.obj = data.getFields();
                        } else {
                            msg.what = 258;
                        }
                    } else {
                        msg.what = data.getStatus();
                        msg.obj = data.getMsg();
                    }
                } else {
                    msg.what = 257;
                }
                payHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Parses the sale price ("9.99" gives 9.99, bad text gives 0) and records EnterPaymentPage.
     * Then, for a Google order with a goods code, it chooses "subs" or "inapp" and decides how to
     * start. If billing is ready, the purchase starts now. If the key is known, billing is
     * initialised again and the purchase starts once its setup has finished. Otherwise a logged-in user fetches the
     * key with codeOne, and resourceHandler starts the purchase when it arrives.
     */
    private void handleOrderFields(Fields fields) {
        if (fields != null) {
            try {
                salePrice = Double.valueOf(fields.getSalePrice());
            } catch (Exception e) {
                salePrice = 0;
            }
            currencyName = fields.getCurrencyName();
            trackEnterPayment(salePrice);
        }
        // 支付平台
        if ("GOOGLE".equalsIgnoreCase(payPlatform)) {
            payAccount = "";
            if (goods != null && !TextUtils.isEmpty(goods.getGoodsCode())) {
                payType = isSubscription(goods) ? "subs" : "inapp";
                LogUtils.debug(TAG, "google playTpe:" + payType);
                if (googlePayHelper.isSetupDone()) {
                    startGooglePay(payType);
                } else if (!TextUtils.isEmpty(googlePublicKey)) {
                    googlePayHelper.init(this, googlePublicKey, new GooglePayInitCallback() {
                        @Override
                        public void initCallback(boolean setupDone) {
                            if (setupDone) {
                                startGooglePay(payType);
                            }
                        }
                    });
                } else {
                    if (UserManager.getInstance().isLoggedIn(getApplicationContext())) {
                        showLoading(true);
                        loadGoogleKey(codeOne);
                    }
                }
            }
        }
    }

    /**
     * Launches the Play purchase for the goods code, with extra JSON that holds the goods code,
     * the user id and the subscription flag.
     */
    private void startGooglePay(String type) {
        LogUtils.debug(TAG, "google pay type:" + type);
        tradeId = "";
        GooglePayExtra googlePayExtra = new GooglePayExtra();
        googlePayExtra.setGoodsCode(goods.getGoodsCode());
        googlePayExtra.setUserId(String.valueOf(UserManager.getInstance().getUserId(getApplicationContext())));
        googlePayExtra.setSubscription("subs".equalsIgnoreCase(type));
        googlePayHelper.purchase(goods.getGoodsCode(), type, null, new GooglePayHelper.PurchaseResultCallback() {
            @Override
            public void onCallBack(int state, String msg, final GooglePurchase googlePayIntent, int errorCode) {
                LogUtils.debug("----->", state + "   " + msg + "   " + errorCode);
                // A success must bring a purchase with both a signature and original JSON; without
                // them a state 1 callback does nothing. The order id is parsed into tradeId before
                // verification, so ConfirmPayment can report it.
                if (state == 1) { // 支付成功
                    if (googlePayIntent != null
                            && !TextUtils.isEmpty(googlePayIntent.getSignature())
                            && !TextUtils.isEmpty(googlePayIntent.getOriginalJson())) {
                        final VerifyData payParam = new VerifyData();
                        payParam.setSignature(googlePayIntent.getSignature());
                        payParam.setSignData(googlePayIntent.getOriginalJson());
                        payParam.setPayAccount(payAccount);
                        parseOrderId(googlePayIntent.getOriginalJson());
                        showLoading(true);
                        ThreadHelper.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Verification runs on a pool thread with this order's fields,
                                // price and currency, and verifyHandler receives the result.
                                PayHelper.verifyPurchase(MyVipActivity.this, payParam, orderFields, "GOOGLE", verifyHandler, "AlienVIP", salePrice, currencyName);
                            }
                        });
                        // Only one-time ("inapp") purchases are consumed; subscriptions are left
                        // as they are. Consume is called right after verification is queued,
                        // without waiting for its result.
                        if ("inapp".equalsIgnoreCase(googlePayIntent.getItemType())) {
                            googlePayHelper.consumePurchase(googlePayIntent);
                        }
                    }
                } else {
                    // Any state other than success records a failed ConfirmPayment event with the
                    // message, then handles the error code.
                    eventParams.clear();
                    eventParams.put("status", 0);
                    eventParams.put("msg", msg != null ? msg : "");
                    trackConfirmPayment(eventParams);
                    handleGooglePayError(errorCode, msg);
                }
            }
        }, JsonUtils.toJson(googlePayExtra));
    }

    /**
     * Reads "orderId" from the purchase JSON, and optString gives "" when it is missing. Malformed
     * JSON leaves tradeId as startGooglePay cleared it.
     */
    private void parseOrderId(String googlePayIntent) {
        try {
            JSONObject jsonObject = new JSONObject(googlePayIntent);
            tradeId = jsonObject.optString("orderId");
        } catch (Exception e) {
            LogUtils.debug(TAG, "parse err");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        // Only the purchase request code 12289 is handled. The account is parsed first, so
        // payAccount is already set if the helper delivers the purchase callback that reads it
        // from within this call.
        if (requestCode == GooglePayHelper.REQUEST_CODE) {
            parseAccount(data);
            googlePayHelper.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleGooglePayError(int errorCode, String msg) {
        LogUtils.debug(TAG, "google pay err:" + msg);
        // -1002 and -1 show a Play payment error. -1005 is a user cancel: the server order from
        // payOrder is cancelled on a pool thread, and refundHandler reports back. Other codes are
        // only logged.
        switch (errorCode) {
            case -1002:
            case -1:
                ToastUtils.showShort(MyVipActivity.this, getString(R.string.my_vip_google_play_pay_err));
                break;
            case -1005:
                LogUtils.debug(TAG, "用户取消了google");
                loadingHelper.show(MyVipActivity.this, getString(R.string.common_loading));
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        Order order = new Order();
                        order.setOrderId(orderClient.getOrderId());
                        PayHelper.cancelOrder(getApplicationContext(), order, refundHandler);
                    }
                });
                break;
        }
    }

    /**
     * Reads the account extra from the Play result. A missing extra gives "", while a null intent
     * or null extras leave the old value in place.
     */
    private void parseAccount(Intent data) {
        if (data != null && data.getExtras() != null) {
            payAccount = data.getExtras().getString("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT", "");
        }
    }

    /**
     * Adds to eventParams without clearing it, so values from earlier events stay in the map.
     * Double.valueOf on a null or non-numeric discount price throws, and then the event is skipped
     * with a log line.
     */
    private void trackEnterPayment(double orderPrice) {
        try {
            if (goods != null) {
                eventParams.put("pay_price", orderPrice);
                eventParams.put("unit_price", Double.valueOf(goods.getDiscountPrice()));
                eventParams.put("category_id", goods.getCategoryId());
                eventParams.put("goods_id", goods.getGoodsId());
                eventParams.put("goods_name", goods.getName());
                eventParams.put("goods_price", Double.valueOf(goods.getDiscountPrice()));
                eventParams.put("pay_platform", currentPayPlatform());
            }
            trackEvent("EnterPaymentPage", eventParams);
        } catch (Exception e) {
            LogUtils.debug(TAG, "upload event err");
        }
    }

    /**
     * Fills the given map, in practice eventParams right after a clear, with the order and goods
     * fields. trade_id and order_code are added only when non-empty. An exception, such as one
     * from an empty SKU list or an unparseable price, drops the whole event.
     */
    private void trackConfirmPayment(HashMap<String, Object> map) {
        try {
            if (goods != null) {
                if (!TextUtils.isEmpty(tradeId)) {
                    map.put("trade_id", tradeId);
                }
                if (!TextUtils.isEmpty(orderCode)) {
                    map.put("order_code", orderCode);
                }
                map.put("pay_platform", "GOOGLE");
                map.put("unit_price", Double.valueOf(goods.getDiscountPrice()));
                map.put("category_id", goods.getCategoryId());
                map.put("goods_id", goods.getGoodsId());
                map.put("goods_name", goods.getName());
                map.put("goods_quantity", 1);
                map.put("discount_price", 0);
                if (goods.getSkues() != null && goods.getSkues() != null && goods.getSkues().get(0) != null) {
                    double price = Double.valueOf(goods.getSkues().get(0).getDiscountPrice());
                    map.put("goods_price", price);
                    map.put("pay_price", price);
                }
                map.put("pay_platform", currentPayPlatform());
                map.put("discount_way", 0);
            }
            trackEvent("ConfirmPayment", map);
        } catch (Exception e) {
            LogUtils.debug(TAG, "upload Event Err");
        }
    }

    /**
     * Counts as a subscription if any client property id of the first SKU matches a goods property
     * whose compute value starts with "subscription". For example, SKU ids [7] and property 7 with
     * value "subscription_month" give true. Missing SKUs, ids or properties give false. The goods
     * must not be null.
     */
    private boolean isSubscription(Goods goods) {
        LogUtils.debug(TAG, "google  Goods:" + goods);
        if (goods.getSkues() != null && goods.getSkues().size() > 0) {
            Sku sku = goods.getSkues().get(0);
            if (sku != null) {
                sku.convertPropIdArr();
                List<Long> clientPropIds = sku.getClientPropIdsZ();
                if (clientPropIds != null && clientPropIds.size() > 0 && goods.getProperties() != null && goods.getProperties().size() > 0) {
                    for (Long id : clientPropIds) {
                        for (Property property : goods.getProperties()) {
                            if (id.longValue() == property.getId() && property.getComputeValue() != null && property.getComputeValue().startsWith("subscription")) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fetches VIP info, and vipInfoHandler redraws the panel on success.
     */
    private void requestVipStatus() {
        new RemoteService().refresh(this, vipInfoHandler);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's receiver registration and releases billing. Both steps are guarded in
        // case the objects were never created.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        if (googlePayHelper != null) {
            googlePayHelper.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {

    }

    /**
     * Lives only while the activity does. It matches the action without regard to case and redraws
     * the VIP panel.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cc.fendavan.major.receiver_refresh_user_info".equalsIgnoreCase(intent.getAction())) {
                setVipInfo();
            }
        }
    }

    /**
     * Runs on a pool thread. A non-empty key from the server replaces googlePublicKey, and the
     * whole pay config is saved. With type 0 (codeZero) a success ends there and no message is
     * sent. Errors are still posted with arg1 set to 0, so resourceHandler shows them without
     * dismissing any dialog.
     */
    private void loadGoogleKey(final int type) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> paramsMap = new HashMap<String, Object>(0);
                paramsMap.put("userId", UserManager.getInstance().getUserId(getApplicationContext()));
                paramsMap.put("token", UserManager.getInstance().getToken(getApplicationContext()));
                paramsMap.put("edition", "MAJOR");
                ServiceData data = new RemoteService().request(getApplication(), ApiConstants.Action.PayResource, paramsMap);
                Message msg = resourceHandler.obtainMessage();
                msg.arg1 = type;
                if (data != null) {
                    if (data.getStatus() == 1) {
                        if (data.getFields() != null) {
                            if (!TextUtils.isEmpty(data.getFields().getGooglePublicKey())) {
                                googlePublicKey = data.getFields().getGooglePublicKey();
                            }
                            AccountHelper.savePayConfig(getApplicationContext(), data.getFields());
                            msg.what = 1;
                            if (type == codeZero) {
                                return;
                            }
                            // For codeOne, the helper is initialised again with the new key, and
                            // the success message is held back 2000 ms, so startGooglePay runs at
                            // least two seconds after this init call.
                            googlePayHelper.init(MyVipActivity.this, googlePublicKey, null);
                            try {
                                Thread.sleep(2000);
                            } catch (Exception e) {
                                LogUtils.debug(TAG, "wait error");
                            }
                        } else {
                            // 4098 when the fields are missing, the server status and message when
                            // the status isn't 1, and 4097 when there is no response.
                            msg.what = 4098;
                        }
                    } else {
                        msg.what = data.getStatus();
                        msg.obj = data.getMsg();
                    }
                } else {
                    msg.what = 4097;
                }
                resourceHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Recorded when a purchase starts. The event is sent only if the goods have at least one SKU.
     * Prices come from the first SKU as BigDecimal, with 0 for bad text, and are left out when the
     * text is empty. goods_price is the unit price times a quantity of 1, so 4.99 gives 4.99.
     */
    private void trackBuyGoodsDetail() {
        if (goods != null) {
            Map<String, Object> buyMap = new HashMap<String, Object>(6);
            buyMap.put("category_id", goods.getCategoryId());
            buyMap.put("goods_id", goods.getGoodsId());
            buyMap.put("goods_name", goods.getName());
            buyMap.put("goods_quantity", 1);
            if (goods.getSkues() != null && goods.getSkues() != null && goods.getSkues().size() > 0) {
                Sku sku = goods.getSkues().get(0);
                BigDecimal price = null;
                if (!TextUtils.isEmpty(sku.getDiscountPrice())) {
                    try {
                        price = new BigDecimal(sku.getDiscountPrice());
                    } catch (Exception e) {
                        price = new BigDecimal(0);
                    }
                    buyMap.put("unit_price", price);
                    buyMap.put("goods_price", price.multiply(BigDecimal.valueOf(1)));
                }
                trackEvent("BuyGoodsDetail", buyMap);
            }
        }
    }

    /**
     * status is the orderHandler code, and errMsg is empty on success. The price comes from the
     * first SKU; null or bad text makes the BigDecimal constructor throw, and the price becomes 0.
     */
    private void trackGenerateOrderDetail(int status, String errMsg, String orderCode) {
        if (goods != null) {
            Map<String, Object> buyMap = new HashMap<String, Object>(6);
            buyMap.put("status", status);
            buyMap.put("msg", errMsg);
            buyMap.put("order_code", orderCode);
            buyMap.put("category_id", goods.getCategoryId());
            buyMap.put("goods_id", goods.getGoodsId());
            buyMap.put("goods_name", goods.getName());
            buyMap.put("goods_quantity", 1);
            if (goods.getSkues() != null && goods.getSkues().size() > 0 && goods.getSkues().get(0) != null) {
                BigDecimal price = null;
                try {
                    price = new BigDecimal(goods.getSkues().get(0).getDiscountPrice());
                } catch (Exception e) {
                    price = new BigDecimal(0);
                }
                buyMap.put("unit_price", price);
                buyMap.put("goods_price", price);
            }
            trackEvent("GenerateOrderDetail", buyMap);
        }
    }

    /**
     * Never returns null, so the tracked pay_platform value is always a string.
     */
    private String currentPayPlatform() {
        return payPlatform == null ? "" : payPlatform;
    }

    /**
     * A user without an account is registered automatically first, and a registration failure is
     * shown as a toast. A logged-in user with account type 1 goes on; any other type gets the
     * casual-account tip.
     */
    private void onRestoreClick() {
        if (!UserManager.getInstance().isLoggedIn(getApplicationContext())) {
            showLoading(true);
            LoginManager.getInstance().login(getApplicationContext(), new LoginManager.LoginCallback() {
                @Override
                public void onFinish(int state, String errMsg) {
                    showLoading(false);
                    if (state == 1) {
                        onRestoreLoggedIn();
                    } else {
                        LogUtils.debug(TAG, "错误信息：" + errMsg);
                        ToastUtils.showShort(MyVipActivity.this, errMsg);
                    }
                }
            });
        } else {
            int state = UserManager.getInstance().getLoginState(getApplicationContext());
            if (state == 1) {
                onRestoreLoggedIn();
            } else {
                showTip(getString(R.string.vip_casual_has_login));
            }
        }
    }

    /**
     * A VIP gets the same tip. Otherwise, if a bound mail is stored, the tip asks the user to log
     * in with it; if not, the tip says there is no subscribed account.
     */
    private void onRestoreLoggedIn() {
        if (UserManager.getInstance().isVip(getApplicationContext())) {
            showTip(getString(R.string.vip_casual_has_login));
        } else {
            String tempMail = Utils.getString(getApplicationContext(), "key_sql_bind_mail", "");
            if (TextUtils.isEmpty(tempMail)) {
                showTip(getString(R.string.vip_no_sub_account));
            } else {
                showTip(String.format(getString(R.string.my_vip_pls_login), tempMail));
            }
        }
    }

    /**
     * Skipped while the activity is finishing, so no dialog opens on a closing window.
     */
    private void showTip(String message) {
        if (isFinishing()) {
            return;
        }
        new TipDialog(this).setMessage(message).show();
    }

    /**
     * Tolerates a null dialog and catches exceptions, since handlers may call it while the
     * activity is closing. Errors are only logged.
     */
    private void showLoading(boolean show) {
        if (loadingHelper != null) {
            try {
                if (show) {
                    loadingHelper.show(this);
                } else {
                    loadingHelper.dismiss();
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, "appMessage Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Added as a fragment with commitAllowingStateLoss, so the commit doesn't throw if state has
     * already been saved.
     */
    private void showPraiseDialog() {
        if (isFinishing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final RatingDialogFragment praiseFragment = RatingDialogFragment.newInstance();
        praiseFragment.setOnConfirmListener(new RatingDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(final int starCount) {
                // The star choice is handled 100 ms later through a new handler, which checks
                // isFinishing again. Below 4 stars (e.g. 3), the praise dialog is swapped for the
                // feedback dialog. With 4 or 5, the app's Play Store page opens and a ReviewPopup
                // event records the stars with no feedback. Either way, the star count and the
                // current time are saved in preferences.
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 1) {
                            if (isFinishing()) {
                                return true;
                            }
                            praiseFragment.dismiss();
                            if (starCount < 4) {
                                try {
                                    showFeedbackDialog(starCount);
                                } catch (WindowManager.BadTokenException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "cc.fendavan.major"));
                                    startActivity(i);
                                } catch (Exception e) {
                                    LogUtils.debug(TAG, "google play err");
                                }
                                Map<String, Object> eventParams = new HashMap<>();
                                eventParams.put("stars", starCount);
                                eventParams.put("feedback", false);
                                EventTracker.trackEvent(getApplicationContext(), "ReviewPopup", eventParams);
                            }
                            Utils.putInt(getApplicationContext(), "last_praise_level", starCount);
                            Utils.putLong(getApplicationContext(), "last_praise_time", System.currentTimeMillis());
                        }
                        return true;
                    }
                }).sendEmptyMessageDelayed(1, 100);
            }
        });
        try {
            ft.add(praiseFragment, "praiseFrag");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.debug(TAG, "fragment show err");
        }
    }

    /**
     * Receives the star score, and no listener is set. Like the praise dialog, it is committed
     * allowing state loss, and a failure is only logged.
     */
    private void showFeedbackDialog(int score) {
        if (isFinishing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FeedbackDialogFragment feedbackFragment = FeedbackDialogFragment.newInstance(score);
        feedbackFragment.setOnConfirmListener(null);
        try {
            ft.add(feedbackFragment, "feedbackFrag");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.debug(TAG, "feedback fragment show err");
        }
    }
}
