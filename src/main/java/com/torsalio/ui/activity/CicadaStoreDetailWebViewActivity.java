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

/**
 * 知了商城详细webview处理界面
 */

public class CicadaStoreDetailWebViewActivity extends BaseActivity {
	/**
	 * Intent extra keys: getIntentValue reads URL as the page to load and TITLE into strTitle.
	 */
	public static final String URL = "url";
	public static final String PRODUCTION = "production";
	public static final String TITLE = "title";
	private WebView mWebView;
	private String strTitle;
	private String strURL;
	private Context mContext;
	private View linearLayoutDialog;
	private LinearLayout linearLayoutNoData;
	private Button buttonRelaod;

	/**
	 * Bound to the thread that creates the activity, so codes posted from WebView callbacks change
	 * views on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 加载完成
				// Codes 0 and 1 act only while the WebView is visible. Once handleLoadError has
				// hidden it, a late start or finish message cannot cover the no-data panel.
				if (mWebView.getVisibility() == View.VISIBLE) {
					linearLayoutDialog.setVisibility(View.GONE);
					linearLayoutNoData.setVisibility(View.GONE);
					hideBaseHeader();
	            }
				break;
			case 1:// 开始加载
				// 提示框显示
				if (mWebView.getVisibility() == View.VISIBLE) {
					linearLayoutDialog.setVisibility(View.VISIBLE);
					linearLayoutNoData.setVisibility(View.GONE);
					hideBaseHeader();
	            }
				break;
			case 2:// 加载失败
				// The header returns and the no-data panel shows, so the reload button becomes
				// reachable.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_cicada_store_detail_webview);
		mContext = this;
		// Order matters: strURL must be read and mWebView found before loadView uses them.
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
		// Each value is null when its extra is absent from the intent.
		strTitle = getIntent().getStringExtra(TITLE);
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
		getHeaderTextViewTitle().setText("知了商城");
		buttonRelaod = (Button) findViewById(R.id.buttonRelaod);
		buttonRelaod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries with the same URL. loadView makes the hidden WebView visible again, so
				// the loading panel replaces the no-data panel.
				loadView(mWebView, strURL);
			}
		});
		linearLayoutNoData = (LinearLayout) findViewById(R.id.linearLayoutNoData);
		linearLayoutDialog = findViewById(R.id.linearLayoutDialog);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings ws = mWebView.getSettings();
		ws.setBuiltInZoomControls(true);
		// A scale of 0 leaves the initial zoom to the WebView's default.
		mWebView.setInitialScale(0);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// enable javascript
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		ws.setSupportMultipleWindows(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setSaveFormData(false);
		ws.setSavePassword(false);
		ws.setDomStorageEnabled(true);

		// enable navigator.geolocation
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath(MyApplication.getInstance()
				.getAppRootDir() + "/html5webview/databases/");

		// enable Web Storage: localStorage, sessionStorage
		ws.setDatabaseEnabled(true);
		ws.setDatabasePath(MyApplication.getInstance().getAppRootDir()
				+ "/html5webview/databases/");

		ws.setAppCacheEnabled(true);
		// 8 MiB: 1024 * 1024 * 8 = 8,388,608 bytes.
		ws.setAppCacheMaxSize(1024*1024*8); 
		ws.setAppCachePath(MyApplication.getInstance().getAppRootDir()
				+ "/html5webview/appcache/");
		ws.setAllowFileAccess(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		// local html files get no access to other origins
		if (Build.VERSION.SDK_INT > 15) {
			Level16Apis.enableUniversalAccess(ws);
		}

		mWebView.setWebViewClient(new MyWebViewClient());
		setWebViewProgress(mWebView);

		// 实现js交互
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void gotoActiveValue() {
				// 到活跃值界面
				Intent intent = new Intent(mContext, ActiveValueActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public void back() {
				AppManager.getInstance().finishActivity();
			}

			@JavascriptInterface
			public void reload() {
				// Bridge calls arrive on a background thread; the WebView is used on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadView(mWebView, strURL);
					}
				});
			}

		}, "cicadaStore");

		// Downloads are not fetched by the WebView; the URL is handed to whatever app handles
		// ACTION_VIEW for it.
		mWebView.setDownloadListener(new MyWebViewDownLoadListener(mContext));
	}


	public class MyWebViewDownLoadListener implements DownloadListener {
		private Context context;
		public MyWebViewDownLoadListener(Context context) {
			this.context = context;
		}
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The context is the activity passed in initViews, so no new-task flag is needed to
			// start the viewer.
			context.startActivity(intent);
		}

	}
	
	
	
	

	public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView instead of passing it to
            // another app.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Handle the error
            handleLoadError(view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error is treated like a load failure. Neither proceed nor cancel is
            // called on the handler.
            handleLoadError(view);
        }

        @SuppressLint("NewApi")
		@Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                String url) {
    	
            WebResourceResponse response = null;
            if (url.contains("cicada://static")) {
                int index = url.lastIndexOf(".");
                String ext = url.substring(index + 1, url.length());
    			// Default for extensions not listed below; a png, for instance, is served as
    			// text/css.
    			String mimiType = "text/css";
    			String assertPath = url.replace("cicada://", "");
                if (ext.equals("css")) {
                    mimiType = "text/css";
                } else if (ext.equals("js")) {
                    mimiType = "application/x-javascript";
                } else if (ext.equals("ttf")) {
                    mimiType = "application/octet-stream";
                } else if(ext.equals("svg")){
                	 mimiType = "image/svg+xml";
                } else if(ext.equals("woff")){
               	 mimiType = "application/octet-stream";
               } else if(ext.equals("eot")){
                 	 mimiType = "application/octet-stream";
                 }
                InputStream localCopy;
                // A missing asset is printed and null is returned, which leaves the WebView to
                // load the URL itself.
                try {
                    localCopy = getAssets().open(assertPath);
                    response = new WebResourceResponse(mimiType,
                    		"UTF-8", localCopy);
                } catch (IOException e) {
                    e.printStackTrace();  
                }
            }
            // null for all other URLs lets the WebView load them normally.
            return response;
        }
    }
	
	private void handleLoadError(WebView view) {
		// Hiding the view first makes mHandler ignore codes 0 and 1 until loadView shows the view
		// again.
		view.setVisibility(View.INVISIBLE);
		view.stopLoading();
		view.clearView();
		mHandler.sendEmptyMessage(2);
	}

	private void loadView(WebView webView, String url) {
		LogUtils.d(getTAG(), "webview url=" + url);
		// Made visible before the load so the code-1 message below passes mHandler's visibility
		// check and the loading panel appears.
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
		mHandler.sendEmptyMessage(1);
	}

	@TargetApi(16)
	private static class Level16Apis {
		static void enableUniversalAccess(WebSettings settings) {
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
	}

	private void setWebViewProgress(WebView webView) {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
				// Only completion posts code 0; intermediate progress changes nothing on screen.
				if (100 == newProgress) {
					mHandler.sendEmptyMessage(0);
				}
			};
			

			@Override
		    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		        // Geolocation is granted only when the origin's host equals the host of strURL,
		        // and the grant is not retained (false). An origin on another host is denied for
		        // this request.
		        callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(strURL).getHost()), false);
		        super.onGeolocationPermissionsShowPrompt(origin, callback);
		    }
		    @Override
		    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		        // Grants twice the estimated size: an estimate of 5 MB yields a 10 MB quota.
		        quotaUpdater.updateQuota(estimatedSize * 2);
		    }

		    @Override
		    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		        // specify the new quota as two times as required.
		        quotaUpdater.updateQuota(requiredStorage * 2);
		    }
		});
	}
	
	@Override
	public void onBackPressed() {
		goBack();

	}

	private void goBack() {
		// With history available, the screen still closes if the current URL equals strURL
		// ignoring case, rather than stepping back to earlier entries. Any other page steps back
		// one entry. With no history at all, the screen closes.
		if (mWebView.canGoBack()) {
			if(strURL.equalsIgnoreCase(mWebView.getUrl())) {
				AppManager.getInstance().finishActivity();
			} else {
				mWebView.goBack();
			}
		} else {
			AppManager.getInstance().finishActivity();
		}
	}

}
