/*
 * Shows a help web page whose title and URL come from the launching intent's "title" and "url"
 * extras, with a header back button and a feedback button. A Handler toggles the loading overlay:
 * message 1 shows it when loading starts, and message 0 hides it when progress reaches 100 or an
 * SSL error cancels the load. Back navigation, from the header button or the system key, walks the
 * WebView history until the page is back at the starting URL, then closes the screen through
 * AppManager. getIntentValue must run before initViews, which sets the title text, and loadView
 * needs the WebView set up there.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.setting.view.impl.MyFeedBackActivity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.AppUpdateManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.LogUtils;

public class WebViewHelpActivity extends BaseActivity {

    private static final int MSG_ERROR = 2;

    /**
     * Intent extra keys read by getIntentValue; callers put the header title and page URL under
     * these.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";

    private String strTitle;
    private String strURL;

    private WebView mWebView;
    private Context mContext;
    private View linearLayoutDialog;

    /**
     * Built as a field, so it is bound to the looper of the thread constructing the activity, and
     * handleMessage changes views on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 hides the loading overlay and message 1 shows it.
            switch (msg.what){
                case 0:
                    linearLayoutDialog.setVisibility(View.GONE);
                    break;
                case 1:
                    linearLayoutDialog.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_webview_help);
        mContext = this;

        getIntentValue();
        initViews();

        loadView(mWebView, strURL);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getIntentValue() {
        strTitle = getIntent().getStringExtra(TITLE);
        strURL = getIntent().getStringExtra(URL);
    }

    private void initViews() {
        hideHeaderButtonLeft(false);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        showBaseHeader();
        hideBaseFooter();
        hideHeaderButtonRight(true);

        getHeaderTextViewTitle().setText(strTitle);

        linearLayoutDialog = findViewById(R.id.linearLayoutDialog);

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings ws = mWebView.getSettings();
        ws.setBuiltInZoomControls(true);
        // A scale of 0 leaves the initial zoom to the WebView default.
        mWebView.setInitialScale(0);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ws.setBuiltInZoomControls(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportMultipleWindows(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setSaveFormData(false);
        ws.setSavePassword(false);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        // Geolocation and database storage share one directory under the app root directory.
        ws.setGeolocationDatabasePath(MyApplication.getInstance().getAppRootDir() + "/html5webview/databases/");
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(MyApplication.getInstance().getAppRootDir() + "/html5webview/databases/");
        ws.setAppCacheEnabled(true);
        // The app cache is capped at 8 × 1024 × 1024 = 8,388,608 bytes.
        ws.setAppCacheMaxSize(8 * 1024 * 1024);
        ws.setAppCachePath(MyApplication.getInstance().getAppRootDir() + "/html5webview/appcache/");
        ws.setAllowFileAccess(true);
        // These file-URL access setters exist only from API 16 (Jelly Bean), so older devices skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Links keep loading inside this WebView, and SSL errors cancel the load.
        mWebView.setWebViewClient(new MyWebViewClient());

        setWebViewProgress(mWebView);

        findViewById(R.id.buttonFeedBack).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyFeedBackActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing MyFeedBackActivity
                // instance are cleared instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void loadView(WebView webView, String url) {
        LogUtils.d(getTAG(), "webview url=" + url);
        // The overlay is shown before loadUrl, so it is visible until the chrome client reports
        // 100 percent.
        mHandler.sendEmptyMessage(1);
        webView.loadUrl(url);
    }

    private void handleLoadError(WebView view){
        view.stopLoading();
        view.clearView();
        // Posts MSG_ERROR after stopping the load and blanking the view.
        mHandler.obtainMessage(MSG_ERROR).sendToTarget();
    }

    private void setWebViewProgress(WebView webView){
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (100 == newProgress){
                    // Only a progress value of exactly 100 hides the overlay.
                    mHandler.sendEmptyMessage(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

	@Override
    public void onBackPressed() {
        goBack();
	}

    private void goBack(){
        if (mWebView.canGoBack()) {
            // For example, starting at A, going to B and then back to A: canGoBack is still true,
            // but the URL matches strURL, ignoring case, so the screen closes instead of going
            // further back.
            if (strURL.equalsIgnoreCase(mWebView.getUrl())) {
                AppManager.getInstance().finishActivity();
            } else
                mWebView.goBack();
        } else {
            AppManager.getInstance().finishActivity();
        }
    }

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the URL itself instead of passing it to
            // another app.
            return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the page with the certificate error. The overlay is hidden here
            // because progress may never reach 100.
            handler.cancel();
            mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * When a download starts, the URL is passed to AppUpdateManager's download dialog, built with
	 * the outer activity's mContext.
	 */
	public class MyWebViewDownLoadListener implements DownloadListener {

		private Context context;

		public MyWebViewDownLoadListener(Context context) {
			this.context = context;
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			
			new AppUpdateManager(mContext).showDownloadDialog("111", url, 1);
		}
	}
}
