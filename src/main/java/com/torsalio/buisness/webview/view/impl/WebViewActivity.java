/*
 * Shows a web page in an embedded WebView and lets the page ask the app for native actions such as
 * going back, paying, opening screens and sharing. onCreate reads the launch intent into url,
 * title and an optional RichTxtInfo share item, builds one of three header layouts, configures the
 * WebView, loads the page and registers a broadcast receiver that reloads it. Load progress, load
 * errors and back requests are all posted to one Handler as what codes 0 to 3, and that Handler
 * switches the loading overlay, the no-data layout and back navigation. The fields title, url,
 * richTxtInfo, slogan and the urlTitles cache are shared by the clients, the bridges and the share
 * flow. Sharing goes through ClassMemberShareLauncher, which calls back shareToCicada or
 * shareToContacts, and their results come back to onActivityResult under request codes 50001 and
 * 50002.
 */
package com.torsalio.buisness.webview.view.impl;

import com.umeng.analytics.MobclickAgent;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.torsalio.share.ClassMemberShareLauncher;
import com.torsalio.share.ClassMemberShareLauncher.ShareCallback;
import com.torsalio.ui.activity.ActiveValueActivity;
import com.torsalio.buisness.cicada.domain.TransferDataSendCicadaMessage;
import com.torsalio.ui.activity.MessageSendActivity;
import com.torsalio.buisness.contact.view.impl.ContactsActivity;
import com.renvovan.cicada.business.credit.impl.CreditActivity;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.setting.view.impl.MyFeedBackActivity;
import com.torsalio.ui.activity.BeginnerActivity;
import com.torsalio.buisness.vipcenter.pay.PayHelper;
import com.renvovan.cicada.business.vipcenter.domain.PackageType;
import com.renvovan.startup.common.domain.UrlParams;
import com.torsalio.buisness.webview.domain.TransferDataWebView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.bridge.JsBridge;
import com.renvovan.startup.common.ui.view.AppWebView;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.Logger;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ShareCallback so that the share launcher can hand control back to shareToCicada and
 * shareToContacts. Those two methods read richTxtInfo and slogan as they stand at that moment.
 */
@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity implements ShareCallback {

    /**
     * Launch parameters. handleBack compares the current page against transferData.getUrl() to
     * decide whether to close, and it restores richTxtInfo from this object.
     */
    private TransferDataWebView transferData;
    protected AppWebView webView; // webview
    private RelativeLayout mainLayout;
    private LinearLayout noDataLayout;// 无数据界面
    private Context context;
    /**
     * The address that is actually loaded. It can differ from transferData.getUrl() when it comes
     * from the rich-text item or has had the login token rewritten into it.
     */
    private String url;

    /**
     * Content for the share button and the share dialog. shouldOverrideUrlLoading replaces it when
     * the page navigates to a package page, and handleBack puts the launch value back.
     */
    private RichTxtInfo richTxtInfo;// 分享内容

    private BroadcastReceiver reloadReceiver;
    private View dialogView;
    private TextView textView;
    private Button reloadButton;// 重新加载 button

    private LinearLayout toolBarTop;
    private View baseHeader;
    private String title;
    private Button rightButton;
    private TextView titleView;

    /**
     * Set from the contacts screen result and read later, when the confirm button of the share
     * dialog sends the message.
     */
    private String conversationId;

    /**
     * Cache of page URL to page title, filled by onReceivedTitle. onPageFinished reads it so that
     * a page reached again by back navigation shows its earlier title. handleBack removes entries,
     * and onDestroy clears the map and sets it to null.
     */
    private Map<String, String> urlTitles = new HashMap<>();

    private String slogan = "";

    /**
     * Query fragments that mark the four package pages. getIntentValue uses them to decide whether
     * to inject the login token, and shouldOverrideUrlLoading uses them to pick which share item
     * to build.
     */
    private final String growingParam = "packageType=" + PackageType.GROWING.getValue();
    private final String securityParam = "packageType=" + PackageType.SECURITY.getValue();
    private final String parentsParam = "packageType=" + PackageType.PARENTS.getValue();
    private final String liveParam = "packageType=" + PackageType.LIVE.getValue();

    /**
     * Created on the main thread, so every case here runs on the UI thread. Code 3 is posted from
     * the JavaScript bridges because JavascriptInterface methods are called on a WebView
     * background thread, not the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 加载完毕
                    if (webView.getVisibility() == View.VISIBLE) {
                        dialogView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);

                        // A title given by the intent or the rich-text item takes priority. The
                        // document title only fills the header when neither supplied one.
                        if (TextUtils.isEmpty(title)) {
                            title = webView.getTitle();
                            setTextViewTitle();
                        }
                    }
                    break;
                case 1:
                    // 正在加载
                    if (webView.getVisibility() == View.VISIBLE) {
                        dialogView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // 加载失败
                    webView.setVisibility(View.INVISIBLE);
                    dialogView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //后退事件
                    handleBack();
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * The order matters. initViews reads transferData, which getIntentValue fills. loadUrl uses
     * the views and the WebView that initViews looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_webview);

        context = this;
        getIntentValue();
        initViews();
        loadUrl();
        registerReloadReceiver();
    }

    /**
     * Any broadcast carrying this action string reloads the current page, not the launch URL. The
     * receiver is unregistered in onDestroy.
     */
    private void registerReloadReceiver() {
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (webView != null) {
                    webView.reload();
                }
            }
        };
        IntentFilter filter = new IntentFilter("action_relaod_webview");
        registerReceiver(reloadReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle so that the WebView pauses and resumes its own work
        // together with the screen.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * The WebView is removed from its parent before destroy() is called. The receiver registered
     * in onCreate is released here as well.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            mainLayout.removeView(webView);
            webView.destroy();
        }
        unregisterReceiver(reloadReceiver);
        if (urlTitles != null) {
            urlTitles.clear();
            urlTitles = null;
        }
    }

    /**
     * 获取intent中的信息
     */
    protected void getIntentValue() {
        // A parcelable "transferData" extra takes priority. When it is missing, the plain "url"
        // and "title" extras are wrapped in a new transfer object.
        transferData = getIntent().getParcelableExtra("transferData");
        if (transferData == null) {
            // The older screens hand the page over as "url" and "title", shown under the base header.
            transferData = new TransferDataWebView();
            transferData.setUrl(getIntent().getStringExtra("url"));
            transferData.setTitle(getIntent().getStringExtra("title"));
            // Header mode 1 is the base header with a back button, see the switch in initViews.
            transferData.setShowActionBarType(1);
        }
        richTxtInfo = transferData.getRichTxtInfo();
        if (richTxtInfo != null) {
            // Rich text of type 2 uses a fixed title from resources. Type 1 builds its address
            // through AppConfig.getActivityUrl. Every other type loads its content URL.
            int richtxtType = richTxtInfo.getRichtxtType();
            if (2 == richtxtType) {
                title = context.getResources().getString(R.string.activity_book_house_title_moment);
            } else {
                title = richTxtInfo.getTitle();
            }

            if (1 == richTxtInfo.getRichtxtType()) {
                url = AppConfig.getActivityUrl(richTxtInfo);
            } else {
                url = richTxtInfo.getContenturl();
            }

        } else {
            // Without a rich-text item, the address and title come straight from the transfer
            // object.
            url = transferData.getUrl();
            title = transferData.getTitle();
        }

        if (!TextUtils.isEmpty(url)) {
            // The login token is only injected into package pages. Any other URL is loaded exactly
            // as it was given.
            if (url.contains(growingParam) || url.contains(liveParam) || url.contains(parentsParam) || url.contains(securityParam)) {
                String tokens = "token=" + AppSharedPreferences.getInstance().getLoginToken();
                if (url.contains("token=")) {
                    String[] params = url.split("[?&]");
                    for (String param : params) {
                        if (param.contains("token=")) {
                            // String.replace is literal and replaces every occurrence of that
                            // parameter text, not only the first one.
                            url = url.replace(param, tokens);
                            break;
                        }
                    }
                } else {
                    // Appended with '&' because the URL already carries a packageType parameter.
                    // For example, "...?packageType=X" becomes "...?packageType=X&token=<login
                    // token>".
                    url = url + "&" + tokens;
                }
            }
        }
    }

    /**
     * Looks up the views, chooses a header layout from the transfer data, applies the title, the
     * share button and the colour style, and then configures the WebView.
     */
    private void initViews() {

        toolBarTop = (LinearLayout) findViewById(R.id.linearlayoutToolBarTop);
        baseHeader = toolBarTop.findViewById(R.id.base_header);
        textView = (TextView) findViewById(R.id.textViewTxt);
        noDataLayout = (LinearLayout) findViewById(R.id.linearLayoutNoData);
        reloadButton = (Button) findViewById(R.id.buttonRelaod);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
        dialogView = findViewById(R.id.linearLayoutDialog);

        webView = (AppWebView) findViewById(R.id.webview);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        // Mode 0 hides every header. Mode 1 uses the base header buttons and title. Mode 2 uses
        // the toolbar inside this layout. In mode 0 or any unknown value, rightButton and
        // titleView stay null, so setTextViewTitle and setButtonRight do nothing.
        switch (transferData.getShowActionBarType()) {
            case 0:
                hideBaseHeader();
                toolBarTop.setVisibility(View.GONE);
                break;
            case 1:
                hideHeaderButtonLeft(false);
                getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
                rightButton = getHeaderButtonRight();
                titleView = getHeaderTextViewTitle();
                toolBarTop.setVisibility(View.GONE);
                break;
            case 2:
                toolBarTop.setVisibility(View.VISIBLE);
                hideBaseHeader();
                initHeaderView(toolBarTop);
                rightButton = (Button) toolBarTop.findViewById(R.id.buttonRight);
                toolBarTop.findViewById(R.id.buttonRight1).setVisibility(View.GONE);
                Button leftBackButton = (Button) toolBarTop.findViewById(R.id.buttonLeft);

                leftBackButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        handleBack();
                    }
                });
                titleView = (TextView) toolBarTop.findViewById(R.id.textViewTitle);
                break;
            default:
                break;
        }
        // Runs only once, here. Later changes to richTxtInfo update the title through
        // setTextViewTitle but never change the share button.
        setTextViewTitle();
        setButtonRight();
        // Title bar style 1 turns both header backgrounds white. setButtonRight also checks this
        // style to pick the black share icon.
        if (transferData.getTitleBarStyle() == 1) {
            // 白色标题栏样式
            setHeaderStyleWhiteWithoutLine();
            toolBarTop.setBackgroundColor(getResources().getColor(R.color.toolbar_color_white));
            baseHeader.setBackgroundColor(getResources().getColor(R.color.toolbar_color_white));
        }
        setupWebView();
    }

    protected void setupWebView() {
        // Turns on geolocation with its database kept in the app's private "database" directory,
        // and turns on DOM storage.
        WebSettings webSettings = webView.getWebViewSetting();
        webSettings.setGeolocationEnabled(true);
        String dir = MyApplication.getInstance().getDir("database",
                Context.MODE_PRIVATE).getPath();
        /**设置定位的数据库路径**/
        webSettings.setGeolocationDatabasePath(dir);
        /**启用DOM存储**/
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress posts code 0, which hides the loading overlay. Intermediate
                // values do nothing here.
                if (100 == newProgress) {
                    handler.sendEmptyMessage(0);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Caches the title under the URL that sent it and shows it at once. This overrides
                // any title given at launch.
                urlTitles.put(view.getUrl(),title);
                WebViewActivity.this.title = title;
                setTextViewTitle();
            }
        });

        webView.addJsInterface(new JsBridge() {
            @Override
            protected void goToOperation(String type, Object params) {
                if (type.equals("back://")) {
                    // 返回
                    handler.sendEmptyMessage(3);
                    return;
                }
                // Every other action needs a login. A logged-out user is sent to BeginnerActivity
                // instead, whatever the type. Unknown types are ignored for a logged-in user.
                if (AppSharedPreferences.getInstance().getLoginStatus()) {
                    if (type.equals("sendMe://")) {
                        // 赠予
                        String transferSign = "";
                        // A missing or non-string parameter leaves transferSign as "".
                        if (params != null && params instanceof String) {
                            transferSign = (String) params;
                        }
                        WebViewLauncher.launch(context, null, transferData.getRichTxtInfo(), transferSign);
                    } else if (type.equals("myCredit://")) {
                        // 积分
                        Intent it = new Intent(context, ActiveValueActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else if (type.equals("cicada://")) {
                        // 蝉通知
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(CustomConversation.CICADA_SERVICE.getConversationId(), EMConversation.EMConversationType.Chat, true);
                        ChatLauncher.startChat(context,
                                new CicadaConversation(conversation,
                                        CustomConversation.CICADA_SERVICE
                                                .getConversationName(),
                                        CustomConversation.CICADA_SERVICE
                                                .getConversationIcon(),
                                        ChatLauncher.CHAT_TYPE_SINGLE,
                                        0L));
                    } else if (type.equals("feedback://")) {
                        // 我的意见反馈
                        Intent it = new Intent(context, MyFeedBackActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    } else if (type.equals("share://")) {
                        ArrayList<String> urlAndTitle = (ArrayList<String>) params;
                        String url = urlAndTitle.get(0);
                        String title = urlAndTitle.get(1);
                        url = url + "&systemTime=" + System.currentTimeMillis()
                                + "&uId="
                                + AppSharedPreferences.getInstance().getUserId()
                                + "&version="
                                + DensityUtils.getVersionName(WebViewActivity.this);
                        ClassMemberShareLauncher.shareLink(context, title, url);
                    } else if (type.equals("cicadaStore://")) {
                        // 积分商城
                        if (Build.VERSION.SDK_INT < 11) {
                            ToastUtils.showToast(context,
                                    getString(R.string.activity_main_me_cicadastore_not_support), com.renvovan.image.R.drawable.app_icon);
                        } else {
                            Intent it = new Intent(context, CreditActivity.class);
                            it.putExtra("product_url", AppConfig.getCreditStoreUrl());
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        }
                    } else if ("pay://".equalsIgnoreCase(type)) {
                        if (params instanceof String) {
                            UrlParams urlParams = JSON.parseObject((String) params, UrlParams.class);
                            PayHelper helper = new PayHelper(context, urlParams);
                            helper.pay();
                        }
                    } else if ("showSharePage://".equals(type)) {
                        // Keeps the slogan so that shareToCicada can use it if the user later
                        // picks that target from the share sheet.
                        if (params != null) {
                            slogan = (String) params;
                        }
                        shareArticle();
                    }
                } else {
                    // 跳转到登录
                    Intent intent = new Intent(context, BeginnerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // Exposes an object named "cicadaStore" with one back() method to page JavaScript. It
        // posts code 3 so that handleBack runs on the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void back() {
                Logger.debug("webView", "cicadaStore====goback");
                handler.sendEmptyMessage(3);
            }
        }, "cicadaStore");
    }

    private void setTextViewTitle() {
        // Mode 0 has no title view, and pages flagged not to show web titles keep the header text
        // unchanged.
        if (titleView != null && transferData.isShowWebTitle()) {
            titleView.setText(title);
        }
    }

    private void setButtonRight() {
        if (rightButton != null) {
            // The share button appears only for a rich-text item that is not type 5. Without an
            // item, or for type 5, it is hidden.
            if (richTxtInfo != null && 5 != richTxtInfo.getRichtxtType()) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("");
                rightButton.setCompoundDrawablesWithIntrinsicBounds(transferData.getTitleBarStyle() == 1 ? R.drawable.selector_button_black_share : R.drawable.selector_button_share, 0, 0, 0);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "click48");
                        shareArticle();
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any "token=" value is masked in the log. A URL that is null or does not start with "http" is
     * not loaded. Its text is shown in textView and both overlays are hidden.
     */
    private void loadUrl() {
        // 日志中隐去登录token
        Logger.debug(getTAG(), "webview url=" + (url == null ? null : url.replaceAll("token=[^&]*", "token=***")));
        webView.setVisibility(View.VISIBLE);
        // The "https" test is already covered by the "http" prefix check, so this branch accepts
        // exactly the URLs that start with "http".
        if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
            // 加载正常的url
            webView.loadUrl(url);
            handler.sendEmptyMessage(1);
        } else {
            // 弹出提示加载错误
            textView.setVisibility(View.VISIBLE);
            textView.setText(url);
            dialogView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Stops and blanks the failed page, then posts code 2 so that the Handler shows the no-data
     * layout with its reload button.
     */
    private void onLoadFailed(WebView view) {
        view.setVisibility(View.INVISIBLE);
        view.stopLoading();
        view.clearView();
        handler.sendEmptyMessage(2);
    }


    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load every link itself. The
     * only side effect is a new share item of type 5 for package pages, checked in the order
     * growing, security, parents, live. The first fragment that matches wins, and two of the
     * branches also log an analytics event.
     */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(growingParam)) {
                MobclickAgent.onEvent(context, "click72");
                richTxtInfo = new RichTxtInfo();
                richTxtInfo.setRichtxtType(5);
                richTxtInfo.setContenturl(url);
                richTxtInfo.setTitle(context.getResources().getString(R.string.package_type_growing));
                richTxtInfo.setPaper("私人定制宝宝纪念册，呵护每一步成长");
                richTxtInfo.setCoverPic("http://cdn.example/chengzhang_vip.png");
            } else if (url.contains(securityParam)) {
                MobclickAgent.onEvent(context, "click69");
                richTxtInfo = new RichTxtInfo();
                richTxtInfo.setRichtxtType(5);
                richTxtInfo.setContenturl(url);
                richTxtInfo.setTitle(context.getResources().getString(R.string.package_type_security));
                richTxtInfo.setPaper("陪伴孩子成长，时刻保护孩子安全");
                richTxtInfo.setCoverPic("http://cdn.example/safe_vip.png");
            } else if (url.contains(parentsParam)) {
                richTxtInfo = new RichTxtInfo();
                richTxtInfo.setRichtxtType(5);
                richTxtInfo.setContenturl(url);
                richTxtInfo.setTitle(context.getResources().getString(R.string.package_type_parents));
                richTxtInfo.setPaper("与宝宝一同回忆当下的珍贵时光");
                richTxtInfo.setCoverPic("http://cdn.example/parent_vip.png");
            } else if (url.contains(liveParam)) {
                richTxtInfo = new RichTxtInfo();
                richTxtInfo.setRichtxtType(5);
                richTxtInfo.setContenturl(url);
                richTxtInfo.setTitle(context.getResources().getString(R.string.package_type_live));
                richTxtInfo.setPaper("互联网安全云存储，随时随地观察");
                richTxtInfo.setCoverPic("http://cdn.example/zhibo_vip.png");
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onLoadFailed(view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            onLoadFailed(view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Looks up the cached title for the finished URL, so that going back to a page shows
            // its earlier title again. Without a cached entry the header stays as it is.
            String pageTitle = urlTitles.get(url);
            if(!TextUtils.isEmpty(pageTitle)){
                WebViewActivity.this.title = pageTitle;
                setTextViewTitle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Closes the screen when there is no history, or when the current page equals the launch URL
     * ignoring case. Otherwise it goes back one page in the WebView, puts back the launch share
     * item and drops the cached title for the URL reported after goBack().
     */
    private void handleBack() {
        // 增加自定义后退页面
        if (webView.canGoBack()) {
            if (webView.getUrl().equalsIgnoreCase(transferData.getUrl())) {
                AppManager.getInstance().finishActivity();
                Logger.debug("webView", "goback===mWebView.canGoBack()===finishActivity()");
            } else {
                // Put back because shouldOverrideUrlLoading may have replaced the share item while
                // the user moved forward.
                if (transferData.getRichTxtInfo() != null) {
                    richTxtInfo = transferData.getRichTxtInfo();
                }
                webView.goBack();
                urlTitles.remove(webView.getUrl());
            }
        } else {
            // RESULT_OK is set only when the WebView has no history.
            setResult(RESULT_OK);
            AppManager.getInstance().finishActivity();
            Logger.debug("webView", "goback===!mWebView.canGoBack()===finishActivity()");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 50001:
                    ToastUtils.showToast(context,
                            getResources().getString(R.string.share_completed), com.renvovan.image.R.drawable.app_icon);
                    break;
                case 50002:
                    CicadaConversation conversation = data.getParcelableExtra("conversation");
                    conversationId = conversation.getConversationId();
                    // An empty conversation id shows nothing. Otherwise a dialog asks the user to
                    // confirm the share and shows the item title as its message.
                    if (!TextUtils.isEmpty(conversationId)) {
                        String message = richTxtInfo.getTitle();
                        ConfirmDialog shareDialog = new ConfirmDialog.Builder(context).setTitle(getResources().getString(R.string.dialog_title_share_ensure)).setMessage(message).setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 点击分享,发消息
                                final EMMessage richMsg = EMMessage.createTxtSendMessage(
                                        richTxtInfo.toString(),
                                        conversationId);
                                richMsg.setAttribute("msgType", "share");
                                if (ChatLauncher.CHAT_TYPE_GROUP == conversation.getChatType()) {
                                    richMsg.setChatType(EMMessage.ChatType.GroupChat);
                                }
                                EMClient.getInstance().chatManager().sendMessage(richMsg);
                                richMsg.setMessageStatusCallback(new EMCallBack() {

                                    @Override
                                    public void onSuccess() {
                                        Logger.debug("share", "success");
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        Logger.debug("share", "success");
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {
                                        Logger.debug("share", "onProgress:" + status);
                                    }
                                });
                                ToastUtils.showToast(context,
                                        getResources().getString(R.string.share_completed), com.renvovan.image.R.drawable.app_icon);
                            }
                        }).create();
                        // The dialog cannot be dismissed by tapping outside it or with the back
                        // key, so the user must choose a button.
                        shareDialog.setCanceledOnTouchOutside(false);
                        shareDialog.setCancelable(false);
                        shareDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void shareToCicada() {
        // This local transferData hides the field of the same name. It carries the current share
        // item and the slogan to the message send screen under request code 50001.
        TransferDataSendCicadaMessage transferData = new TransferDataSendCicadaMessage();
        transferData.setRichTxtInfo(richTxtInfo);
        transferData.setSlogan(slogan);
        Intent it = new Intent(context,
                MessageSendActivity.class);
        it.putExtra("transferData", transferData);
        startActivityForResult(it,
                50001);
    }

    @Override
    public void shareToContacts() {
        // A type-1 item with no title gets a default share title before the contact is picked. The
        // confirm dialog later shows that title as its message.
        if (1 == richTxtInfo.getRichtxtType() && TextUtils.isEmpty(richTxtInfo.getTitle())) {
            richTxtInfo.setTitle(context.getResources().getString(R.string.activity_share_title));
        }
        Intent intent = new Intent(context, ContactsActivity.class);
        intent.putExtra("select_share_object", true);
        startActivityForResult(intent, 50002);
    }

    private void shareArticle() {
        // Passes this activity as the ShareCallback for the in-app targets. The listener only
        // shows a toast for each outcome of a platform share: failure, completion or cancel.
        ClassMemberShareLauncher.shareRichTxt(context, richTxtInfo, this, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.showToast(context, getResources()
                        .getString(R.string.share_failed), com.renvovan.image.R.drawable.app_icon);
            }

            @Override
            public void onComplete(Platform platform, int arg1,
                                   HashMap<String, Object> arg2) {
                ToastUtils.showToast(context, getResources()
                        .getString(R.string.share_completed), com.renvovan.image.R.drawable.app_icon);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.showToast(context, getResources()
                        .getString(R.string.share_canceled), com.renvovan.image.R.drawable.app_icon);
            }
        });
    }
}
