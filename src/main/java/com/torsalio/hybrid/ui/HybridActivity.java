/*
 * Hosts a web page in a WebView and links it to native features. The page's JavaScript prompts go
 * through a HybridWebChromeClient to registered URI handlers, which call back into this activity
 * through IHybridView to change header visibility and theme, share content or start a payment.
 * Load progress, success, failure and the page title reach webViewHandler as messages, and it
 * updates the progress bar, the fail view and the header title. Requests for the app's custom
 * static scheme are served from bundled assets. onCreate sets the content view before initHeader
 * and initWebView because both use views from that layout.
 */
package com.torsalio.hybrid.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.CicadaApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.manager.AppManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.torsalio.share.ClassMemberShareLauncher;
import com.torsalio.buisness.cicada.domain.TransferDataSendCicadaMessage;
import com.torsalio.buisness.cicada.view.impl.MessageSendActivity;
import com.torsalio.buisness.contact.view.impl.ContactsActivity;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.vipcenter.pay.PayHelper;
import com.torsalio.buisness.vipcenter.domain.UrlParams;
import com.torsalio.hybrid.ui.header.HeaderView;
import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.IPayResultCallBack;
import com.torsalio.hybrid.urihandler.IShareCallBack;
import com.torsalio.hybrid.urihandler.impl.api.handler.PayHandler;
import com.torsalio.hybrid.urihandler.impl.api.handler.ShareHandler;
import com.torsalio.hybrid.urihandler.impl.navigation.handler.NavigationHandler;
import com.torsalio.hybrid.urihandler.impl.statistic.handler.RBIHandler;
import com.torsalio.hybrid.urihandler.impl.storage.handler.MapStorageHandler;
import com.torsalio.hybrid.urihandler.impl.ui.handler.HeaderHandler;
import com.torsalio.hybrid.urihandler.impl.ui.handler.LoadingHandler;
import com.torsalio.hybrid.urihandler.impl.ui.handler.ToastHandler;
import com.torsalio.hybrid.urihandler.impl.ui.handler.WebViewHandler;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.rxbus.RxBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Plays two roles: it is the share-target callback for ClassMemberShareLauncher (shareToCicada,
 * shareToContacts) and the IHybridView that the URI handlers drive.
 */
public class HybridActivity extends BaseActivity implements ClassMemberShareLauncher.ShareCallback, IHybridView {

    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.header_view)
    View header;
    /**
     * This field has the same name as its type, so wherever a value is expected inside this class,
     * ProgressBar means this field rather than the class.
     */
    @BindView(R.id.progress_bar)
    ProgressBar ProgressBar;
    @BindView(R.id.ll_load_fail_view)
    LinearLayout loadFailView;

    private Context context;
    private HeaderView headerView;
    private HybridWebChromeClient hybridClient;

    public static final String LOAD_URL = "load_url";
    //支付结果
    public static final String PAY_RESULT = "Pay_result";
    private String url;
    private String test_url = "http://dev.example/fe-solution/hybrid/demo/protocol.html";

    /**
     * Holds the content from the last onShare call, which shareToCicada and the contacts confirm
     * dialog read later; it stays null until onShare runs.
     */
    private RichTxtInfo txtInfo;

    /**
     * onActivityResult matches this code to pick up the conversation chosen in the contact picker.
     */
    private static final int REQUEST_CODE_SHARE_TO_CONTACTS = 1000;
    private static final int REQUEST_CODE_SHARE_TO_CICADA = 1001;

    private static final String THEME_BLUE = "blue";


    /**
     * These are the message codes webViewHandler understands: WEB_VIEW_LOADING carries an Integer
     * progress in obj and WEB_VIEW_SET_TITLE carries a String title.
     */
    public static final int WEB_VIEW_LOADING = 0;
    public static final int WEB_VIEW_LOAD_SUCCESS = 1;
    public static final int WEB_VIEW_LOAD_FAILURE = 2;
    public static final int WEB_VIEW_SET_TITLE = 3;

    /**
     * The no-argument constructor ties this handler to the looper of the thread that constructs
     * the activity, so the view updates below run on that thread even when WebView callbacks post
     * them.
     */
    private Handler webViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_VIEW_LOADING:
                    // This line unboxes an Integer, so a loading message without an obj would fail
                    // here. For example, loadUrl sends 0, which shows an empty bar and hides any
                    // earlier fail view.
                    int progress = (int) msg.obj;
                    ProgressBar.setVisibility(View.VISIBLE);
                    ProgressBar.setProgress(progress);
                    loadFailView.setVisibility(View.GONE);
                    break;

                case WEB_VIEW_LOAD_SUCCESS:
                    ProgressBar.setVisibility(View.GONE);
                    // Makes the WebView visible again, because handleLoadError set it to
                    // INVISIBLE.
                    webView.setVisibility(View.VISIBLE);
                    loadFailView.setVisibility(View.GONE);
                    break;

                case WEB_VIEW_LOAD_FAILURE:
                    ProgressBar.setVisibility(View.GONE);
                    // The WebView is still invisible from handleLoadError, so only the fail view
                    // shows.
                    loadFailView.setVisibility(View.VISIBLE);
                    break;

                case WEB_VIEW_SET_TITLE:
                    String title = (String) msg.obj;
                    // Depends on initHeader having created headerView before any title message
                    // arrives.
                    headerView.titleTv.setText(title);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);
        context = HybridActivity.this;

        // The header is set up first because initWebView styles headerView and hands it to
        // HeaderHandler, so it must already exist.
        initHeader();
        initWebView();

    }

    private void initHeader() {
        headerView = new HeaderView();
        headerView.initHeader(header);
    }

    /**
     * Recolours the header for a blue background: the light back icon, a white title and white
     * text on the first right button.
     */
    private void setBlueTheme() {
        header.setBackgroundColor(getResources().getColor(R.color.toolbar_color_blue));
        headerView.leftIv.setImageResource(R.drawable.selector_button_back);
        headerView.titleTv.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_white));
        headerView.rightView1.textView.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_white));
        headerView.rightView1.textView.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_white));
    }

    /**
     * This is the default look: initWebView applies it at start, and setHeaderTheme uses it for
     * any theme other than blue.
     */
    public void setWhiteTheme() {
        header.setBackgroundColor(getResources().getColor(R.color.toolbar_color_white));
        headerView.leftIv.setImageResource(R.drawable.selector_button_back_black);
        headerView.titleTv.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_black));
        headerView.rightView1.textView.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_black));
        headerView.rightView1.textView.setTextColor(getResources().getColor(com.renvovan.image.R.color.text_color_black));
    }

    private void initWebView() {

        setWhiteTheme();

        // The header's back arrow acts like the system back key and steps back through web history
        // before leaving the screen.
        headerView.leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        initWebViewSettings();

        // The chrome client gets webViewHandler so that its progress and title callbacks reach
        // this activity's views. Handlers are registered before the client is attached, so prompts
        // from the first page can already be dispatched.
        hybridClient = new HybridWebChromeClient(this, webViewHandler);
        registerHandler(hybridClient);
        webView.setWebChromeClient(hybridClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A reported load error hides the page and shows the fail view instead.
                handleLoadError(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the request, so a page with a certificate
                // error is not shown and the fail view appears.
                super.onReceivedSslError(webView, handler, error);
                handleLoadError(view);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
                // Only URLs that contain the custom static path are served locally. Returning null
                // for every other URL lets the WebView fetch it as usual.
                if (requestUrl.contains("cicada://static")) {
                    // The extension is the text after the last dot, so a request ending in
                    // static/css/app.css gives css. If there is no dot, lastIndexOf returns -1,
                    // the whole URL becomes the extension and the text/css default stays.
                    String extension = requestUrl.substring(requestUrl.lastIndexOf(".") + 1, requestUrl.length());
                    String mimeType = "text/css";
                    // Removing the scheme prefix leaves a path relative to the assets folder. For
                    // example, the scheme followed by static/css/app.css becomes
                    // static/css/app.css, which getAssets().open reads from assets/.
                    String url = requestUrl.replace(SCHEMA_CICADA, "");
                    if (extension.equals("css")) {
                        mimeType = "text/css";
                    } else if (extension.equals("js")) {
                        mimeType = "application/x-javascript";
                    } else if (extension.equals("ttf")) {
                        mimeType = "application/octet-stream";
                    } else if (extension.equals("svg")) {
                        mimeType = "image/svg+xml";
                    } else if (extension.equals("woff")) {
                        mimeType = "application/octet-stream";
                    } else if (extension.equals("eot")) {
                        mimeType = "application/octet-stream";
                    }
                    try {
                        InputStream is = getAssets().open(url);
                        // The constructor that takes a status code and headers exists from API 21.
                        // The wildcard CORS header lets pages from other origins use these assets.
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            Map<String, String> header = new HashMap<>();
                            header.put("Access-Control-Allow-Origin", "*");
                            return new WebResourceResponse(mimeType, "UTF-8", 200, "OK", header, is);
                        } else {
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        }
                    } catch (IOException e) {
                        // A missing asset falls through to return null, which leaves the request
                        // to the WebView.
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        // The URL comes from the launching intent's LOAD_URL extra.
        url = getIntent().getStringExtra(LOAD_URL);
        loadUrl();
    }

    private void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT > 16) {
            // Lets page media start playing without a tap. This setter only exists from API 17,
            // hence the version check.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        String userAgentStr = webSettings.getUserAgentString();
        //在UA后追加APP名称。
        webSettings.setUserAgentString(userAgentStr + " AppName/" + "Cicada");
        //启用数据库存储API。
        webSettings.setDatabaseEnabled(true);
        //设置数据库路径。
        webSettings.setDatabasePath(CicadaApplication.getInstance().getAppRootDir() + "/html5webview/databases/");
        webSettings.setAppCacheEnabled(true);// 缓存
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
        webSettings.setAppCachePath(CicadaApplication.getInstance().getAppRootDir() + "/html5webview/appcache/");//Path
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。
        if (Build.VERSION.SDK_INT > 15) {
            Level16Apis.enableUniversalAccess(webSettings);
        }
        // Remote debugging of page content is turned on only for debuggable builds running API 19
        // or higher.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            //这里是启动content Url访问
            webSettings.setAllowContentAccess(true);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //开启localstorage
        if (Build.VERSION.SDK_INT >= 7) {
            webSettings.setDomStorageEnabled(true);
        }
        webView.clearFocus();
        webView.clearView();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //location
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(CicadaApplication.getInstance().getDir("database", Context.MODE_PRIVATE).getPath());
    }

    @TargetApi(16)
    private static class Level16Apis {
        static void enableUniversalAccess(WebSettings webSettings) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    private void loadUrl() {
        // Sending progress 0 first shows the bar and hides any earlier fail view before the new
        // load begins.
        webViewHandler.sendMessage(Message.obtain(webViewHandler, WEB_VIEW_LOADING, 0));
        webView.loadUrl(url);
    }

    private void handleLoadError(WebView view) {
        // The page is hidden, stopped and cleared so that a partial or error page cannot show
        // behind the fail view. The failure message then hides the progress bar.
        view.setVisibility(View.INVISIBLE);
        view.stopLoading();
        view.clearView();
        webViewHandler.sendEmptyMessage(WEB_VIEW_LOAD_FAILURE);
    }

    /**
     * Each handler is stored under its own handler name, and onJsPrompt looks that name up from
     * the incoming URI. Several of these handlers receive this activity as their view or callback,
     * so their calls end up in the overrides below.
     */
    private void registerHandler(HybridWebChromeClient uriHandlerClient) {

        uriHandlerClient.registerUriHandler(new ToastHandler(this));
        uriHandlerClient.registerUriHandler(new LoadingHandler(this));
        uriHandlerClient.registerUriHandler(new WebViewHandler(this, webView, this));
        uriHandlerClient.registerUriHandler(new HeaderHandler(this, headerView, webView, this));
        uriHandlerClient.registerUriHandler(new ShareHandler(this, this, webView));
        uriHandlerClient.registerUriHandler(new NavigationHandler(this));
        uriHandlerClient.registerUriHandler(new PayHandler(this, webView, this));
        uriHandlerClient.registerUriHandler(new MapStorageHandler(this, webView));
        uriHandlerClient.registerUriHandler(new RBIHandler(this));

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Goes back through the WebView history first. Only when there is no history left does it
     * leave through AppManager.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AppManager.getInstance().finishActivity();
        }
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        header.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShare(RichTxtInfo info, final IShareCallBack callBack) {
        // Saved for the later share targets, because shareToCicada and the contacts dialog both
        // read it.
        txtInfo = info;
        // The listener passes the share outcome straight to the page's callback: complete goes to
        // onSuccess, error to onFailure and cancel to onCancel.
        ClassMemberShareLauncher.share(this, info, this, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callBack.onSuccess();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callBack.onFailure();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callBack.onCancel();
            }
        });
    }


    @Override
    public void onPay(UrlParams params, IPayResultCallBack payResultCallBack) {
        /*支付结果回调*/
        final IPayResultCallBack callBack = payResultCallBack;
        // The subscription is made before pay() starts, so a result posted during the payment
        // still reaches it. The first result is handled on the main thread and passed to the page,
        // and then the subscription removes itself.
        final Observable<Boolean> payResult = RxBus.get().register(PAY_RESULT, Boolean.class);
        payResult.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // If the callback is null, nothing is reported, but the subscription is
                        // still removed below.
                        if (callBack != null) {
                            if (result) {
                                callBack.onSuccess();
                            } else {
                                callBack.onFailure();
                            }
                        }
                        RxBus.get().unregister(PAY_RESULT, payResult);
                    }
                });
        new PayHelper(context, params).pay();
    }


    @Override
    public void setHeaderTheme(String theme) {
        // The match ignores case, so BLUE or Blue also choose the blue theme; null or any other
        // value falls back to white.
        if (THEME_BLUE.equalsIgnoreCase(theme)) {
            setBlueTheme();
        } else {
            setWhiteTheme();
        }
    }

    @Override
    public void shareToCicada() {
        // Requires txtInfo from an earlier onShare. Its title is also used as the slogan in the
        // data handed to MessageSendActivity.
        TransferDataSendCicadaMessage transferData = new TransferDataSendCicadaMessage();
        transferData.setRichTxtInfo(txtInfo);
        transferData.setSlogan(txtInfo.getTitle());
        Intent intent = new Intent(this, MessageSendActivity.class);
        intent.putExtra("transferData", transferData);
        startActivity(intent);
    }

    @Override
    public void shareToContacts() {
        Intent intent = new Intent(this, ContactsActivity.class);
        // Opens the contact picker in selection mode; the chosen conversation comes back in
        // onActivityResult.
        intent.putExtra("select_share_object", true);
        startActivityForResult(intent, REQUEST_CODE_SHARE_TO_CONTACTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SHARE_TO_CONTACTS:
                    CicadaConversation conversation = data.getParcelableExtra("conversation");
                    // If the conversation is null or its id is empty, the dialog is skipped and
                    // nothing is sent.
                    if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
                        showShareContactsDialog(conversation);
                    }
                    break;

                case REQUEST_CODE_SHARE_TO_CICADA:

                    ToastUtils.showToast(context, getResources().getString(R.string.share_completed),
                            com.renvovan.image.R.drawable.app_icon);
                    break;


                default:
                    break;
            }
        }
    }

    private void showShareContactsDialog(final CicadaConversation conversation) {

        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_title_share_ensure))
                .setMessage(txtInfo.getTitle())
                .setNegativeButton(getString(com.renvovan.image.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(getString(com.renvovan.image.R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The message body is the shared content serialised to JSON. It is
                                // tagged with msgType share and sent to the conversation the user
                                // picked.
                                EMMessage message = EMMessage.createTxtSendMessage(JSON.toJSONString(txtInfo), conversation.getConversationId());
                                message.setAttribute("msgType", "share");
                                EMClient.getInstance().chatManager().sendMessage(message);
                                ToastUtils.showToast(context, getResources().getString(R.string.share_completed),
                                        com.renvovan.image.R.drawable.app_icon);
                            }
                        }).create();
        // Neither an outside tap nor the back key closes the dialog, so the user has to press one
        // of its buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * This prefix is stripped from intercepted static requests to turn them into asset paths.
     */
    private static final String SCHEMA_CICADA = "cicada://";

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (hybridClient != null) {
            // Clearing the map means the chrome client no longer holds the registered handlers.
            hybridClient.clearUriHandler();
        }

        // The WebView is hidden, taken out of mainLayout and emptied before destroy(), because it
        // should be out of the view hierarchy when it is destroyed.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);

            webView.setVisibility(View.GONE);
            //移除webview所有的view
            mainLayout.removeView(webView);
            webView.removeAllViews();

            //销毁掉WebView
            webView.destroy();
        }
    }
}
