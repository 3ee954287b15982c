/*
 * Shows a web page in a WebView and links it to native screens and services. initView reads the
 * fragment arguments and sets up pull-to-refresh. It then builds the header before the WebView,
 * because the chrome client's URI handlers take the header when they are registered. The chrome
 * and web view clients post page progress, load results and titles as Messages to webViewHandler,
 * which updates the progress bar, the failure view and the title. Native events such as resume,
 * pull-to-refresh, teardown and an EventBus event go back to the page through notifyWebClient,
 * which runs a JavaScript call in the WebView. Teardown clears the handlers and destroys the
 * WebView.
 */
package com.renvovan.cicada.hybrid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.activity.domain.EMsgParticipateActivity;
import com.renvovan.cicada.business.myorder.domain.EMsgPaySuccess;
import com.renvovan.cicada.hybrid.ui.header.HeaderView;
import com.renvovan.cicada.hybrid.urihandler.IHybridView;
import com.renvovan.cicada.hybrid.urihandler.IPayResultCallBack;
import com.renvovan.cicada.hybrid.urihandler.ISelectedCallBack;
import com.renvovan.cicada.hybrid.urihandler.IShareCallBack;
import com.renvovan.cicada.hybrid.urihandler.impl.JsCallBack;
import com.renvovan.cicada.hybrid.urihandler.impl.api.ShareMsg;
import com.renvovan.cicada.hybrid.urihandler.impl.api.handler.MediaHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.api.handler.MessageHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.api.handler.PayHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.api.handler.ShareHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.navigation.handler.NavigationHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.statistic.handler.RBIHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.storage.handler.MapStorageHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.domain.TitleSelectData;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.handler.DialogHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.handler.HeaderHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.handler.LoadingHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.handler.PullToRefreshHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.handler.ToastHandler;
import com.renvovan.cicada.hybrid.urihandler.impl.ui.handler.WebViewHandler;
import com.renvovan.cicada.pay.aliaypay.presenter.AliPayPresenter;
import com.renvovan.cicada.pay.aliaypay.view.AliPayView;
import com.renvovan.cicada.share.ShareUtils;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.domain.UrlParams;
import com.renvovan.startup.common.ui.view.AppWebView;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.HashUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HybridFragment extends BaseHybridFragment implements OnRefreshListener, IHybridView,
        AliPayView,
        AppWebView.OnScrollChangedCallback {
    /**
     * Keys read from the argument Bundle in initView; LOAD_URL and TITLE hold strings, HAS_REFRESH
     * and IS_AUTO_LOADING hold booleans that default to false.
     */
    public static final String HAS_REFRESH = "has_refresh";
    public static final String LOAD_URL = "load_url";
    public static final String BUNDLE_KEY_ARGS = "bundle_key_args";
    public static final String IS_AUTO_LOADING = "is_auto_loading";
    public static final String TITLE = "title";

    private static final String THEME_BLUE = "blue";
    /**
     * Message.what codes handled by webViewHandler; LOADING carries an Integer progress in obj and
     * SET_TITLE carries a String.
     */
    public static final int WEB_VIEW_LOADING = 0;
    public static final int WEB_VIEW_LOAD_SUCCESS = 1;
    public static final int WEB_VIEW_LOAD_FAILURE = 2;
    public static final int WEB_VIEW_SET_TITLE = 3;
    protected HeaderView headerView;
    /**
     * When true, loadUrl shows the wait dialog, and the WEB_VIEW_LOAD_SUCCESS message dismisses
     * it.
     */
    private boolean isAutoLoading;
    private HybridWebChromeClient hybridClient;
    /**
     * Limits pull-to-refresh: initView enables it from this flag, and onScroll only turns it back
     * on when the flag is true.
     */
    private boolean hasRefresh;
    private String url;
    private String test_url=" http://dev.example/fe-solution/hybrid/demo/protocol.html";
    /**
     * Set by onPay and used by the two aliPay callbacks, so only the latest payment request gets
     * the result.
     */
    private IPayResultCallBack payCallBack;

    @BindView(R.id.header_view)
    View header;

    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    @BindView(R.id.webview)
    AppWebView webView;

    @BindView(R.id.progress_bar)
    ProgressBar ProgressBar;


    @BindView(R.id.ll_load_fail_view)
    LinearLayout loadFailView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;

    @BindView(R.id.btn_reload)
    Button reloadBtn;

    private String title;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, so web client callbacks reach the views on that thread by message.
     */
    private Handler webViewHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is destroyed are dropped, because the views
            // they touch may be gone by then.
            if(!isDestroy()){
                switch (msg.what) {
                    case WEB_VIEW_LOADING:
                        // obj must be an Integer; loadUrl sends 0 and the chrome client sends
                        // values below 100.
                        int progress = (Integer) msg.obj;
                        ProgressBar.setVisibility(View.VISIBLE);
                        ProgressBar.setProgress(progress);
                        break;
                    case WEB_VIEW_LOAD_SUCCESS:
                        ProgressBar.setVisibility(View.GONE);
                        dismissWaitDialog();
                        break;

                    case WEB_VIEW_LOAD_FAILURE:
                        // On failure the page is hidden and the failure view is shown; the reload
                        // button calls loadUrl, which undoes both.
                        webView.setVisibility(View.GONE);
                        ProgressBar.setVisibility(View.GONE);
                        loadFailView.setVisibility(View.VISIBLE);
                        break;
                    case WEB_VIEW_SET_TITLE:
                        String titleText = (String) msg.obj;
                        setViewTitle(titleText);

                        break;
                }
            }
        }
    };

    private void initHeaderFooter() {
        headerView = new HeaderView();
        headerView.initHeader(header);
        // The back arrow steps back through the page history first and only finishes the activity
        // when there is none, as goBack shows.
        headerView.leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    private void initWebView() {
        // Handlers are registered before the client is attached to the WebView; HeaderHandler
        // receives headerView, so initHeaderFooter must run before this.
        hybridClient = new HybridWebChromeClient(context, webViewHandler);
        registerHandler(hybridClient);
        webView.setWebChromeClient(hybridClient);
        webView.setWebViewClient(new HybridWebViewClient(context, webViewHandler));
        webView.setOnScrollChangedCallback(this);
        // The argument title is shown right away, and a page title from onReceivedTitle can
        // replace it later.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        loadUrl();
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });


    }

    /**
     * Resets the failure state and posts progress 0 so the bar shows before the first real
     * progress callback; it is used for the first load and for each reload.
     */
    private void loadUrl() {
        webView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        webViewHandler.sendMessage(Message.obtain(webViewHandler, WEB_VIEW_LOADING, 0));
        webView.loadUrl(url);
        if (isAutoLoading) {
            showWaitDialog();
        }
    }

    /**
     * Each handler is stored under its own name, so a page request is routed by package name; the
     * handlers given this call back into this fragment's IHybridView methods, for example loading,
     * header, share, pay and refresh.
     */
    private void registerHandler(HybridWebChromeClient client) {
        client.registerUriHandler(new ToastHandler(context));
        client.registerUriHandler(new LoadingHandler(context, this));
        client.registerUriHandler(new WebViewHandler(context,webView));
        client.registerUriHandler(new HeaderHandler(context, headerView, webView, this));
        client.registerUriHandler(new ShareHandler(context, this, webView));
        client.registerUriHandler(new NavigationHandler(context));
        client.registerUriHandler(new PayHandler(context, webView, this));
        client.registerUriHandler(new MapStorageHandler(context, webView));
        client.registerUriHandler(new RBIHandler(context));
        client.registerUriHandler(new PullToRefreshHandler(context, this, webView));
        client.registerUriHandler(new DialogHandler(context, webView));
        client.registerUriHandler(new MediaHandler(context));
        client.registerUriHandler(new MessageHandler(context));
    }

    /**
     * Only onFailure is called; errorMsg is not passed to the page callback.
     */
    @Override
    public void aliPayFailed(String errorMsg) {
        if (payCallBack != null) {
            payCallBack.onFailure();
        }
    }

    @Override
    public void aliPaySuccess() {
        if (payCallBack != null) {
            payCallBack.onSuccess();
        }
        // The pay-success event is posted even when no page callback is waiting.
        EventBus.getDefault().post(new EMsgPaySuccess());
    }
    /**
     * Runs from onDestroyView through freeResources and again from onDetach; on the second call
     * webView is already null, so only the handler cleanup and the message purge run again.
     */
    protected synchronized void destroyWebView() {
        if (hybridClient != null)
            hybridClient.clearUriHandler();
        if (webView != null) {
            // The WebView is detached from its parent before destroy is called, since a WebView
            // should not be destroyed while it is still attached to the window.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();

            // No-op when the view was already removed from its parent above.
            mainLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (webViewHandler != null) {
            // Passing null removes every pending message, so no progress or title message reaches
            // the views after the WebView is gone.
            webViewHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * 资源释放
     */
    protected void freeResources() {
        destroyWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hybrid;
    }

    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ActivityStack.getInstance().finishCurrentActivity();
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Reads the arguments when there are any; without a Bundle, url and title stay null and both
     * flags stay false.
     */
    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        context = getActivity();
        if(bundle !=null){
            hasRefresh = bundle.getBoolean(HAS_REFRESH, false);
            url  = bundle.getString(LOAD_URL);
            isAutoLoading = bundle.getBoolean(IS_AUTO_LOADING, false);
            title = bundle.getString(TITLE);
        }

        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is always off; only the pull-down refresh is used, and its gesture ends in
        // onRefresh.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        swipeToLoadLayout.setRefreshEnabled(hasRefresh);
        initHeaderFooter();
        initWebView();

        // The check avoids registering twice, which EventBus rejects, when the view is created
        // again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean isRefreshing() {
        return swipeToLoadLayout.isRefreshing();
    }

    /**
     * 通知WEB
     *
     * @param Event
     * @param data
     */
    public void notifyWebClient(String Event, String data) {
        // Builds a JsCallBack with an empty res_fun and a fixed return code, and puts the event
        // name and data in its Result. Empty or null data is passed as is, and other data goes
        // through HashUtils.encode. The string is then wrapped as
        // HybridJS.core.invokeWeb('sdk.notify', '<callback>') and run with loadUrl. For example,
        // onRefresh sends event "pullToRefresh.onRefresh" with an empty data value. webView must
        // be non-null when this is called.
        JsCallBack callBack = new JsCallBack();
        callBack.setRes_fun("");
        callBack.setRtnCode("0000000");
        JsCallBack.Result result = new JsCallBack.Result();
        result.setEvent(Event);
        result.setData(TextUtils.isEmpty(data) ? data : HashUtils.encode(data));
        callBack.setResult(result);
        String jsScript = String.format("javascript:HybridJS.core.invokeWeb('%s','%s')", "sdk.notify", callBack.toString());
        webView.loadUrl(jsScript);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page is told "beforeDestroy" before freeResources destroys the WebView; in the other
        // order there would be no page left to notify.
        notifyWebClient("beforeDestroy","");
        freeResources();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        destroyWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPay(UrlParams params, IPayResultCallBack callBack) {
        // The callback is stored before the order starts, so aliPaySuccess or aliPayFailed can
        // reach it later; the item id is turned into a String for createOrder.
        this.payCallBack = callBack;
        new AliPayPresenter(this, getActivity()).createOrder(getActivity(),
                params.getItemName(),
                params.getItemTotal(),
                params.getItemName(),
                params.getItemType(),
                String.valueOf(params.getItemId()),
                2, params.getSchoolId());
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is not stopped here; the page is notified and can end it through
        // setRefreshing.
        notifyWebClient("pullToRefresh.onRefresh", "");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView, so the page also gets
        // "resume" on its first display.
        notifyWebClient("resume","");
    }

    @Override
    public void onScroll(int l, int t) {
        // Uses the WebView's own scroll position instead of the l and t arguments. At scrollY 0
        // with hasRefresh true, refresh is enabled. At scrollY 120 it is disabled, so the
        // pull-down gesture scrolls the page.
        if(webView.getScrollY() == 0){
            if(hasRefresh){
                swipeToLoadLayout.setRefreshEnabled(true);
            }
        }else {
            swipeToLoadLayout.setRefreshEnabled(false);
        }

    }

    @Override
    public void onShare(ShareMsg shareMsg, IShareCallBack shareCallBack) {
        ShareUtils.shareMsg(getActivity(), shareMsg, shareCallBack);
    }

    /**
     * Being sticky, the event is also delivered if it was posted before this fragment registered;
     * it arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void participateActivity(EMsgParticipateActivity eMsgParticipateActivity) {
        // The null check skips the notice once destroyWebView has run.
        if (webView != null) {
            notifyWebClient("activity.detail", "commentList");
        }
    }

    @Override
    public void setHeaderTheme(String theme) {
        if (THEME_BLUE.equalsIgnoreCase(theme)) {
        }
    }

    @Override
    public void setHeaderVisible(boolean isHeaderVisible) {
        // GONE rather than INVISIBLE, so the header gives up its layout space when hidden.
        header.setVisibility(isHeaderVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
    }

    @Override
    public void setTitle(String title) {
        setViewTitle(title);
    }

    /**
     * Shared by setTitle and the WEB_VIEW_SET_TITLE message, so both page titles and bridge titles
     * end up in the same header text.
     */
    protected void setViewTitle(String title) {
        headerView.titleTv.setText(title);
    }

    /**
     * Holds the popup that is shown last, so its item click listener can dismiss it.
     */
    private DropDownPopup pop = null;

    /**
     * 显示下拉popwindow
     *
     * @param activity          当前的activity
     * @param anchor            popwidnow依赖的view
     * @param data              要展示的文本数据
     * @param selectedInterface 下拉框每一项点击时的事件对象
     * @param imageView         要显示背景小箭头的view
     */
    public void showPopWin(Activity activity,
                                  final View anchor,
                                  final List<TitleSelectData> data,
                                  final SelectedInterface selectedInterface,
                                  final ImageView imageView) {
        // Labels keep the positions of data, so a clicked row's position also indexes data in the
        // selected callback.
        final String[] popStrParent = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            popStrParent[i] = data.get(i).getLabel();
        }
        // The popup width is 100dp converted to pixels, and its height wraps its content.
        pop = new DropDownPopup(activity, DisplayUtils.dip2px(activity, 100f), FrameLayout.LayoutParams.WRAP_CONTENT, null, popStrParent);

        //点击事件
        pop.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pop.dismiss();
                if(selectedInterface !=null){
                    selectedInterface.selected(position, popStrParent[position]);
                }
            }
        });
        //popwindow dismiss时候的箭头
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 执行动画
                AnimationUtils2.rotate(imageView, 180, 360,
                        0.5f, 0.5f,
                        0, 1,
                        true);
            }
        });
        // Shown below the anchor and shifted 30 pixels to the left.
        pop.show(anchor, -30, 0);
    }

    //标题对应下拉选项的点击后回调
    interface SelectedInterface{
        /**
         * Gets the clicked row's position and its label.
         */
        public void selected(int position,String str);
    }
    @Override
    public void titleSelected(final List<TitleSelectData> titleSelectData, int selectedPostion, final ISelectedCallBack selectedCallBack) {
        // A null or empty list does nothing. A list of one item only sets the title. A longer list
        // shows the label at selectedPostion, shows the arrow and makes the title open the
        // dropdown. For example, with three items and selectedPostion 1, item 1's label becomes
        // the title. selectedPostion must be inside the list.
        if(CollectionUtils.isNotEmpty(titleSelectData)){
            if(1 == titleSelectData.size()){
                setTitle(titleSelectData.get(0).getLabel());
            }else {
                setTitle(titleSelectData.get(selectedPostion).getLabel());
                headerView.ivArrow.setVisibility(View.VISIBLE);

                headerView.llTitle.setOnClickListener(new View.OnClickListener() {
                    //显示下拉列表
                    @Override
                    public void onClick(View v) {
                        // 执行动画
                        AnimationUtils2.rotate(headerView.ivArrow, 0, 180,
                                0.5f, 0.5f,
                                0, 1,
                                true);
                        // The arrow turns from 0 to 180 degrees as the popup opens, and the
                        // dismiss listener in showPopWin turns it back.
                        showPopWin(getActivity(), headerView.ivArrow, titleSelectData, new SelectedInterface() {
                            @Override
                            public void selected(int position, String str) {
                                // The page gets the chosen TitleSelectData object, and then the
                                // header shows its label.
                                selectedCallBack.onSelected(titleSelectData.get(position));
                                //设置标题
                                setTitle(str);
                            }
                        }, headerView.ivArrow);
                    }
                });
            }

        }

    }
}
