package com.torsalio.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class CicadaStoreWebViewActivity extends BaseActivity {

	private Context mContext;
	private WebView mWebView;
	private LinearLayout linearLayoutNoData;
	private Button buttonRelaod;
	private String strTitle;
	private String strURL;
	private View linearLayoutDialog;

	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String PRODUCTION = "production";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_cicada_store_detail_webview);
		mContext = CicadaStoreWebViewActivity.this;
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
		// strURL is loaded again by the reload button and the bridge, and is compared against in
		// goBack and the geolocation prompt.
		strURL = getIntent().getStringExtra(URL);
	}

	@SuppressLint("NewApi")
	private void initViews() {
		hideHeaderButtonLeft(false);
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
		showBaseHeader();
		hideBaseFooter();
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_cicadastore_webview_title));
		buttonRelaod = (Button) findViewById(R.id.buttonRelaod);
		buttonRelaod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadView(mWebView, strURL);
			}
		});
		linearLayoutNoData = (LinearLayout) findViewById(R.id.linearLayoutNoData);
		linearLayoutDialog = findViewById(R.id.linearLayoutDialog);

		mWebView = (WebView) findViewById(R.id.webview);

		WebSettings ws = mWebView.getSettings();
		ws.setBuiltInZoomControls(true);
		// A scale of 0 leaves the WebView at its default zoom.
		mWebView.setInitialScale(0);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		ws.setBuiltInZoomControls(true); // 显示放大缩小
		ws.setJavaScriptEnabled(true); // 使支持javascript
		ws.setSupportMultipleWindows(true); // 多窗口

		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setSaveFormData(false); // 不保存表单数据
		ws.setSavePassword(false); // 不保存密码

		// html5
		ws.setDomStorageEnabled(true);
		ws.setGeolocationEnabled(true);
		// Geolocation data and web databases share one folder under the app root; the app cache
		// has its own.
		ws.setGeolocationDatabasePath(MyApplication.getInstance().getAppRootDir() + "/html5webview/databases/");
		ws.setDatabaseEnabled(true);
		ws.setDatabasePath(MyApplication.getInstance().getAppRootDir() + "/html5webview/databases/");
		ws.setAppCacheEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes is the starting app cache limit;
		// onReachedMaxAppCacheSize can raise it.
		ws.setAppCacheMaxSize(8 * 1024 * 1024);
		ws.setAppCachePath(MyApplication.getInstance().getAppRootDir() + "/html5webview/appcache/");
		ws.setAllowFileAccess(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		// SDK_INT above 15 means API 16 or later, where these setters exist; the nested class
		// keeps those calls out of code run on older versions.
		if (Build.VERSION.SDK_INT > 15) {
			// Both settings end up false, so scripts in file URLs may not read other file URLs or
			// any other origin.
			Level16Apis.enableUniversalAccess(ws);
		}

		// 设置Web视图
		mWebView.setWebViewClient(new MyWebViewClient());
		setWebViewProgress(mWebView);

		// 添加供H5调用的JS接口
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void gotoActiveValue() {
				Intent intent = new Intent(mContext,ActiveValueActivity.class);
				startActivity(intent);
			}

			// H5调回上级
			@JavascriptInterface
			public void back() {
				AppManager.getInstance().finishActivity();
			}
			//H5刷新
			@JavascriptInterface
			public void reload(){
				// Bridge calls arrive on a background thread; the WebView is used on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadView(mWebView, strURL);
					}
				});
			}
		}, "cicadaStore");
		
		// Any download the page starts is passed on by the listener below instead of being saved
		// by the WebView.
		mWebView.setDownloadListener(new MyWebViewDownLoadListener(mContext));
	}

	// webview下载
	public class MyWebViewDownLoadListener implements DownloadListener {
		private Context context;

		public MyWebViewDownLoadListener(Context context) {
			this.context = context;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// The URL goes to whichever app handles ACTION_VIEW for it, such as a browser.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}

	}

	/**
	 * 当webview加载失败的时候会调用此方法
	 */
	private void handleLoadError(WebView view) {
		// Hiding the WebView makes handler messages 0 and 1 do nothing until loadView shows it
		// again, so the error panel is not covered by a late progress update.
		view.setVisibility(View.INVISIBLE);
		view.stopLoading();
		view.clearView();
		mHandler.sendEmptyMessage(2);
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link inside this WebView rather than opening a browser.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			handleLoadError(view);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// An SSL error is treated like any other load failure and shows the error panel.
			handleLoadError(view);
		}

		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

			WebResourceResponse response = null;
			String assertPath;
			String mimiType;
			if (url.contains("cicada://static")) {
				// With no dot in the URL, index is -1 and ext becomes the whole URL, which falls
				// through to the default type.
				int index = url.lastIndexOf(".");
				String ext = url.substring(index + 1, url.length());
				mimiType = "text/css";
				assertPath = url.replace("cicada://", "");
				if (ext.equals("css")) {
					mimiType = "text/css";
				}
				else if (ext.equals("js")) {
					mimiType = "application/x-javascript";
				}
				else if (ext.equals("ttf")) {
					mimiType = "application/octet-stream";
				}
				else if (ext.equals("svg")) {
					mimiType = "image/svg+xml";
				}
				else if (ext.equals("woff")) {
					mimiType = "application/octet-stream";
				}
				else if (ext.equals("eot")) {
					mimiType = "application/octet-stream";
				}

				try {
					InputStream localCopy = getAssets().open(assertPath);
					response = new WebResourceResponse(mimiType, "UTF-8", localCopy);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			return response;

		}
	}

	private void loadView(WebView webView, String url) {
		LogUtils.d(getTAG(), "webview url=" + url);

		// WebView加载web资源
		webView.setVisibility(View.VISIBLE);

		webView.loadUrl(url);
		// The overlay stays up until progress reaches 100 (message 0) or an error posts message 2.
		mHandler.sendEmptyMessage(1);
	}

	private void setWebViewProgress(WebView webView) {

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
				if (100 == newProgress) {
					mHandler.sendEmptyMessage(0);
				}

			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants location only when the asking origin has the same host as strURL, and
				// passes false so the grant is not remembered.
				callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(strURL).getHost()), false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Example: an estimated size of 1 MB raises the quota to 2 MB.
				quotaUpdater.updateQuota(2 * estimatedSize);
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {

				quotaUpdater.updateQuota(requiredStorage * 2);
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so all three messages change views there.
	 * Cases 0 and 1 act only while the WebView is visible; case 2 brings the base header back so
	 * its back button can be used while the page is hidden.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: // dimiss
					if (mWebView.getVisibility() == View.VISIBLE) {
						linearLayoutDialog.setVisibility(View.GONE);
						linearLayoutNoData.setVisibility(View.GONE);
						hideBaseHeader();
					}
					break;
				case 1: // loading
					if (mWebView.getVisibility() == View.VISIBLE) {
						linearLayoutDialog.setVisibility(View.VISIBLE);
						linearLayoutNoData.setVisibility(View.GONE);
						hideBaseHeader();
					}
					break;
				case 2: // loaderror
					showBaseHeader();
					linearLayoutDialog.setVisibility(View.GONE);
					linearLayoutNoData.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		if (mWebView.canGoBack()) {
			// Example: after following a link, back returns to the previous page; once the current
			// URL equals strURL (ignoring case), back closes the screen even if older history
			// remains.
			if (strURL.equalsIgnoreCase(mWebView.getUrl())) {
				AppManager.getInstance().finishActivity();
			}
			else {
				mWebView.goBack();
			}
		}
		else {
			AppManager.getInstance().finishActivity();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static class Level16Apis {
		static void enableUniversalAccess(WebSettings settings) {
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setAllowFileAccessFromFileURLs(false);
		}
	}

}
