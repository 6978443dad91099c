/*
 * Shows one web page whose address and optional title arrive as intent extras, written by start
 * and read back by loadPage. onCreate binds the views, wires the back button and applies WebView
 * settings. It then calls loadPage, which logs and tracks a screen view, loads the address and
 * installs the progress, navigation, SSL, download and JavaScript-bridge hooks. When a page
 * finishes loading, injected script passes the whole document to JsBridge. If the title bar is
 * still blank, JsBridge extracts the <title> text and posts it through handler, so the title is
 * set on the main thread. Links that are not http(s), and downloads, are handed to other apps
 * through ACTION_VIEW intents.
 */
package cc.fendavan.major.modularUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.fendavan.major.BaseActivity;
import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.DeviceUtils;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.LogUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.liuguangqiang.swipeback.SwipeBackLayout;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /** 用于显示的TitleBar上的标题的视图 */
    private TextView titleView;

    private WebView webView;

    private ProgressBar progressBar;

    /** TitleBar上的返回按钮 */
    private View backButton;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity, which is the main thread, and handleMessage runs there. Only what
     * == 4097 with a non-null obj changes the title. Every message returns true, so all of them
     * count as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 4097) {
                if (msg.obj != null) {
                    titleView.setText(String.valueOf(msg.obj));
                }
            }
            return true;
        }
    });


    /**
     * 打开一个网址
     */
    public static void start(Context context, String web_title,String web_url) {
        // A null context starts nothing and fails silently.
        if (null == context) {
            return;
        }

        Intent intent = new Intent(context, WebActivity.class);
        // An Application or Service context has no task of its own, so startActivity would throw
        // without FLAG_ACTIVITY_NEW_TASK. An Activity context launches into its current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These keys must match the ones loadPage reads back with getStringExtra.
        intent.putExtra("web_title",web_title);
        intent.putExtra("web_url", web_url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // initWebView calls loadPage, which uses titleView, progressBar and webView, so initViews
        // must have run first.
        initViews();
        setListeners();
        initWebView();
    }

    private void initViews() {
        titleView = findViewById(R.id.actionbar_title);
        backButton =  findViewById(R.id.actionbar_back_btn);
        progressBar =  findViewById(R.id.web_activity_pb);
        webView =  findViewById(R.id.web_activity_wb);
        // A blank title is the condition JsBridge.showHTML checks before it fills in the page's
        // own title.
        titleView.setText("");
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A non-empty network state from DeviceUtils selects normal HTTP caching. An empty one
        // selects LOAD_CACHE_ELSE_NETWORK, which serves cached copies even when they have expired
        // and uses the network only on a cache miss.
        if (!TextUtils.isEmpty(DeviceUtils.getNetworkState())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // 追加UA
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + Constants.USER_AGENT_SUFFIX);
        // Called last, so the first request already uses the cache mode and user agent set above.
        loadPage();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v.getId() == R.id.actionbar_back_btn) {// TitleBar上的返回按钮
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void setupSwipeBack() {
        SwipeBackLayout s=new SwipeBackLayout(this);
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

    private void loadPage() {
        final Intent intent = getIntent();
        if (intent != null) {
            String web_title = intent.getStringExtra("web_title");
            String web_url = intent.getStringExtra("web_url");
            LogUtils.debug(TAG,"web  Url" + web_url+",title:"+web_title);
            // With no intent or an empty URL nothing is loaded and no client or bridge is
            // installed, so the screen stays blank with an empty title.
            if (!TextUtils.isEmpty(web_url)) {

                LogUtils.info("AlienWebActivity", "AlienWebActivity " + "加载的title === " + web_title + " 加载的URL === " + web_url);

                // --------设置标题-------
                if (!TextUtils.isEmpty(web_title))
                    titleView.setText(web_title);

                //sensorsdata 代码埋点
                Map<String, Object> properties = new HashMap<String, Object>();
                // A null title is tracked as "" so page_title is always a string; web_url is
                // passed as given.
                properties.put("page_title", web_title == null ? "" : web_title);
                properties.put("webpage_url", web_url);
                trackEvent("$AppViewScreen", properties);

                webView.loadUrl(web_url);
                webView.getSettings().setJavaScriptEnabled(true);// 支持js脚本
                webView.addJavascriptInterface(new JsBridge(), "HtmlViewer"); // 向js中插入一个java对象，这个对象的名字是HtmlViewer
                // 显示加载进度
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // At 100 the bar is hidden but keeps its layout space. Any lower value
                        // makes it visible again and updates it, for example 40 shows the bar at
                        // 40.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            if (View.INVISIBLE == progressBar.getVisibility()) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(newProgress);
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });

                //--------设置网页加载的回调-------
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false leaves the null case to the WebView's default handling.
                        if (url == null) {
                            return false;
                        }
                        // 如果是标准的网址(只检查http和https)，则还是使用WebView来打开。否则就使用其它的应用来打开。
                        if (url.startsWith("https") || url.startsWith("http")) {
                            // Returning true after loading the URL in this view keeps http(s)
                            // navigation inside the activity, while a URL such as "tel:123" goes
                            // to the intent below.
                            view.loadUrl(url);
                            return true;
                        }

                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With component and selector cleared, only the URI, action and
                            // BROWSABLE category decide which app opens the link. If none can open
                            // it, or parsing fails, the exception is ignored. True is returned
                            // either way, so the WebView never tries to load the scheme itself.
                            intent1.setComponent(null);
                            intent1.setSelector(null);
                            startActivity(intent1);
                        } catch (Exception e) {

                        }

                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view,
                                                   SslErrorHandler handler, SslError error) {
                        // Any certificate error cancels that load with no prompt, leaving the page
                        // unloaded.
                        handler.cancel();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // 通过js将网页的html内容传递给java的showHTML方法
                        webView.loadUrl("javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

                        super.onPageFinished(view, url);
                    }
                });

                // Downloads are routed to MyDownloadListener instead of being fetched by the
                // WebView.
                webView.setDownloadListener(new MyDownloadListener());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down; webView must not be used after
        // this.
        webView.destroy();
        super.onDestroy();
    }


    // js 通信接口
    private class JsBridge {

        @JavascriptInterface
        public void showHTML(String html) {
            LogUtils.debug(TAG,"a:" + titleView.getText());
            // Only fills a still-empty title. A title passed in the intent, or one extracted from
            // an earlier page, stays unchanged for later pages.
            if (TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(html)) {
                // 抽取网页标题
                String title = extractBetween(html, "<title>", "</title>", false);
                LogUtils.debug(TAG,"c:" + title);
                if (!TextUtils.isEmpty(title)) {
                    LogUtils.debug(TAG,"设置title");
                    Message msg = handler.obtainMessage();
                    msg.what = 4097;
                    msg.obj = title;
                    handler.sendMessage(msg);

                }
            }
        }
    }


    // 监听下载动作，交给其它应用（浏览器或专门的下载应用）来下载
    private class MyDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        }
    }

    /**
     * Returns the text between the first sp1 and the next sp2, or "" when an input is empty or a
     * marker is missing. Example: source "<html><title>Hi</title></html>" with "<title>" and
     * "</title>" gives idx1 = 6 and idx2 = 15, so the result is substring(13, 15) = "Hi". With
     * isIncludeSP true it is substring(6, 23) = "<title>Hi</title>".
     */
    public String extractBetween(String source, String sp1, String sp2,
                                 boolean isIncludeSP) {
        String ret = "";
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(sp1)
                || TextUtils.isEmpty(sp2)) {
            return ret;
        }
        int idx1 = source.indexOf(sp1);
        // Searching from idx1 finds the closing marker after the opening one. When idx1 is -1,
        // indexOf treats the negative start as 0, but the idx1 >= 0 checks below reject that case.
        // A missing sp2 makes idx2 -1, which fails both comparisons.
        int idx2 = source.indexOf(sp2, idx1);
        if (isIncludeSP) {
            if (idx1 >= 0 && idx1 + sp1.length() < idx2 + sp2.length()) {
                ret = source.substring(idx1, idx2 + sp2.length());
            }
        } else {
            // The strict comparison rejects empty content: for "<title></title>", idx1 + 7 equals
            // idx2 (13), so "" is returned.
            if (idx1 >= 0 && idx1 + sp1.length() < idx2) {
                ret = source.substring(idx1 + sp1.length(), idx2);
            }
        }
        return ret;
    }

}
