/*
 * Shows a web page named by the launching intent in a WebView, with a loading panel and an
 * optional update bar for a new app version. onCreate reads the intent extras (title, URL,
 * new-version flag, VersionUpdate), builds the views, loads the page and registers a receiver, in
 * that order. A Handler is the single switch for the loading panel: message 1 shows it, and
 * message 0 hides it and may fill the header title. Page progress, page finish, SSL errors and
 * unloadable URLs all post 0. Page scripts call back into the activity through the JavaScript
 * bridges "cicada" and "cicadaStore".
 */
package com.torsalio.buisness.webview.view.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.helper.UpdateDialogHelper;
import com.renvovan.startup.common.update.UpdateHelper;
import com.torsalio.share.ClassMemberShareLauncher;
import com.torsalio.ui.activity.ActiveValueActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.Logger;
import com.torsalio.utils.WebViewLauncher;

@SuppressLint("JavascriptInterface")
public class WebViewUpdateActivity extends BaseActivity {

	private String url;
	private String title;

	private Context activityContext;

	private WebView webView;

	/**
	 * Message 0 hides the loading panel and message 1 shows it. Both cases touch dialogView and
	 * webView, so no message may be handled before setupViews assigns them.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialogView.setVisibility(View.GONE);
				if (TextUtils.isEmpty(title)) {
					// This runs only when the intent gave no title, so an explicit title is never
					// replaced by the page's own title.
					getHeaderTextViewTitle().setText(webView.getTitle());
				}
				break;

			case 1:
				dialogView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Other message codes fall through and change nothing.
			super.handleMessage(msg);
		}

	};

	// 是否有新版本
	private boolean hasNewVersion = false;

	// 下载框
	private View dialogView;

	private TextView updateText;

	private ProgressBar progressBar;

	// 下载包
	private VersionUpdate versionUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_webview_update);

		AppManager.getInstance().addActivity(this);

		activityContext = this;

		// This must come first, because setupViews reads title and hasNewVersion, and loadPage
		// reads url.
		getIntentValue();

		setupViews();

		// webView is assigned in setupViews, so this call depends on the line above.
		loadPage(this.webView, url);

		registerUpdateReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterUpdateReceiver();
		if (this.webView != null) {
			// The view is hidden now, but its removal and destroy are delayed by the zoom-controls
			// timeout, so they happen only after that period has passed.
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			(new Handler()).postDelayed(new Runnable() {
				public void run() {
					((LinearLayout) findViewById(R.id.linearLayoutMain))
							.removeView(WebViewUpdateActivity.this.webView);
					WebViewUpdateActivity.this.webView.destroy();
				}
			}, timeout);
		}
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * A missing string extra leaves its field null. url must be present, because loadPage calls
	 * startsWith on it.
	 */
	private void getIntentValue() {
		title = getIntent().getStringExtra("version_title");
		url = getIntent().getStringExtra("version_url");
		hasNewVersion = getIntent().getBooleanExtra("version_new", false);
		versionUpdate = getIntent().getParcelableExtra("version_info");
	}

	private void setupViews() {
		showBaseHeader();
		hideHeaderButtonLeft(false);
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		hideHeaderButtonRight(true);
		if (!TextUtils.isEmpty(title)) {
			getHeaderTextViewTitle().setText(title);
		}

		dialogView = findViewById(R.id.linearLayoutDialog);

		progressBar = findViewById(R.id.progressBarUpdate);
		updateText = findViewById(R.id.textViewUpdate);
		// A tap starts the download of the VersionUpdate from the intent and switches the label to
		// the in-progress text and stop icon. Without that extra the tap does nothing.
		progressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != versionUpdate) {
					new UpdateHelper(WebViewUpdateActivity.this).startUpdate(versionUpdate);
					updateText.setText("下载中");
					updateText.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.update_stop, 0, 0, 0);
				}
			}
		});

		// The update bar is shown only when the version_new extra is true.
		if (hasNewVersion) {
			findViewById(R.id.viewUpdate).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.viewUpdate).setVisibility(View.GONE);
		}

		webView = findViewById(R.id.webview);
		webView.setVisibility(View.VISIBLE);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(MyApplication.getInstance()
				.getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient());

		webView.setWebViewClient(new UpdateWebViewClient());
		// 增加监听下载
		webView.setDownloadListener(new DownloadHandler(activityContext));

		// This replaces the plain WebChromeClient set above, so only this progress listener is
		// active.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// A page reaching 100 percent hides the loading panel, even if onPageFinished has
				// not fired yet.
				if (100 <= progress) {
					handler.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, progress);
			}
		});

		// Page JavaScript reaches these methods through the name "cicada".
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void back() {
				handleBack();
			}

			@SuppressWarnings("unused")
			@JavascriptInterface
			public void goPage(String pageName) {
				// Names are matched ignoring case. "publish" opens WebViewLauncher with null and
				// empty arguments, "myCredit" opens ActiveValueActivity with CLEAR_TOP, and any
				// other name is ignored.
				if (pageName.equalsIgnoreCase("publish")) {
					WebViewLauncher.open(activityContext, null, null, "");
				} else if (pageName.equalsIgnoreCase("myCredit")) {
					Intent intent = new Intent(activityContext, ActiveValueActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}

			@SuppressWarnings("unused")
			@JavascriptInterface
			public void sharePageByUserId(String url, String title) {
				// Parameters are appended with "&", so the page must pass a URL that already has a
				// query part. For example, "...?a=1" becomes
				// "...?a=1&systemTime=<ms>&uId=<id>&version=<name>".
				String shareUrl = url + "&systemTime="
						+ System.currentTimeMillis() + "&uId="
						+ AppSharedPreferences.getInstance().getUserId()
						+ "&version="
						+ DensityUtils.getVersionName(WebViewUpdateActivity.this);
				ClassMemberShareLauncher.share(activityContext, title, shareUrl);
			}

			@SuppressWarnings("unused")
			@JavascriptInterface
			public void sharePage(String url, String title) {
				ClassMemberShareLauncher.share(activityContext, title, url);
			}

		}, "cicada");

		// The "cicadaStore" bridge exposes only back.
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void back() {
				handleBack();
			}

		}, "cicadaStore");
	}

	/**
	 * The panel is shown first. Only URLs starting with "http" or the asset file prefix are
	 * loaded; anything else hides the WebView and posts 0 at once, so the panel does not stay up.
	 */
	private void loadPage(WebView webview, String url) {
		Logger.debug(getTAG(), "webview url=" + url);
		handler.sendEmptyMessage(1);
		if (url.startsWith("http") || url.startsWith("file:///android_asset")) {
			webView.setVisibility(View.VISIBLE);
			webview.loadUrl(url);
		} else {
			webView.setVisibility(View.GONE);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * With history, returning to the starting URL (compared ignoring case) closes the activity
	 * instead of going back. For example, start on A and follow a link to B: the first back
	 * returns to A, and the second back finishes the activity.
	 */
	private void handleBack() {
		if (webView.canGoBack()) {
			if (this.url.equalsIgnoreCase(webView.getUrl())) {
				AppManager.getInstance().finishCurrentActivity();
			} else {
				webView.goBack();
			}
		} else {
			AppManager.getInstance().finishCurrentActivity();
		}
	}

	/**
	 * Any download the page starts is not fetched directly. It becomes a VersionUpdate with update
	 * type 1, and the URL and content disposition are shown through UpdateDialogHelper. The stored
	 * context is not used in onDownloadStart.
	 */
	public class DownloadHandler implements DownloadListener {

		private Context context;

		public DownloadHandler(Context context) {
			this.context = context;
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			VersionUpdate versionUpdate = new VersionUpdate();
			versionUpdate.setDownloadUrl(url);
			versionUpdate.setDescription(contentDisposition);
			versionUpdate.setUpdateType(1);
			new UpdateDialogHelper(WebViewUpdateActivity.this).show(versionUpdate);
		}

	}

	public class UpdateWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Returning false lets this WebView load every link itself.
			return false;
		}

		/**
		 * Load errors are ignored, so hiding the panel relies on progress or onPageFinished.
		 */
		@Override
		public void onReceivedError(WebView webView, int errorCode,
				String description, String url) {
		}

		@Override
		public void onReceivedSslError(WebView webView,
				SslErrorHandler sslErrorHandler, SslError sslError) {
			// The page with the certificate error is rejected, and 0 is posted so the loading
			// panel does not stay visible.
			sslErrorHandler.cancel();
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			handler.sendEmptyMessage(0);

		}

	}

	private ServiceConnection serviceConnection;

	private BroadcastReceiver updateReceiver;

	/**
	 * 注册接收
	 */
	private void registerUpdateReceiver() {
		// Any broadcast that carries extras resets the label to the update text and start icon. A
		// broadcast without extras leaves the label as it is.
		updateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && intent.getExtras() != null) {
					updateText.setText("更新");
					updateText.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.update_start, 0, 0, 0);
				}
			}

		};
		registerReceiver(updateReceiver, new IntentFilter("action_update_state"));
	}

	/**
	 * 取消注册接收
	 */
	private void unregisterUpdateReceiver() {
		// unregisterReceiver throws if the receiver is not registered, so the failure is only
		// logged and destroy continues.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
