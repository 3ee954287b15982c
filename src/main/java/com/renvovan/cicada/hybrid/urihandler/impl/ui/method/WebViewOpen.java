/*
 * Opens a URL that the page asks for, choosing how by target type. doMethod decodes the URL and
 * then takes one of three paths. URLs that match the scheme or host checks open the hybrid route
 * through the Router. Type 1 loads the URL into the current web view. Type 2 opens the hybrid
 * route with the URL and flags packed into a nested bundle.
 */
package com.renvovan.cicada.hybrid.urihandler.impl.ui.method;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.renvovan.cicada.hybrid.urihandler.IUriMethod;
import com.renvovan.cicada.hybrid.utils.JsonUtils;
import com.renvovan.startup.common.router.Router;

/**
 * ui.webview.open
 */
public class WebViewOpen implements IUriMethod
{
	private WebView webView;

	private Context context;

	public final static String SINGLE_INSTANCE = "1";

	public final static String NEW_INSTANCE = "2";

	public WebViewOpen(WebView webView)
	{
		this.webView = webView;
	}

	public WebViewOpen(WebView webView, Context context)
	{
		this.webView = webView;
		this.context = context;
	}

	@Override
	public String getName()
	{
		return "ui.webview.open";
	}

	private class Param
	{
		/**
		 * 类型：1-单例， 2-创建新实例
		 */
		private String targetType;

		private String url;

		private String hasRefresh;

		private String hasLoading;

		public String getHasLoading()
		{
			return hasLoading;
		}

		public String getHasRefresh()
		{
			return hasRefresh;
		}

		public String getTargetType()
		{
			return targetType;
		}

		public String getUrl()
		{
			return url;
		}

		public void setHasLoading(String hasLoading)
		{
			this.hasLoading = hasLoading;
		}

		public void setHasRefresh(String hasRefresh)
		{
			this.hasRefresh = hasRefresh;
		}

		public void setTargetType(String targetType)
		{
			this.targetType = targetType;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}
	}

	@Override
	public boolean doMethod(String data)
	{
		Param param = JsonUtils.jsonToObject(data, Param.class);
		String targetType = param.getTargetType();
		String url = Uri.decode(param.getUrl());
		boolean hasRefresh = Boolean.parseBoolean(param.getHasRefresh());
		boolean hasLoading = Boolean.parseBoolean(param.getHasLoading());

		// This check runs before the target type is read, so a matching URL takes this path
		// whatever its type, and the URL itself is not passed to the Router.
		if (url != null && (url.startsWith("yxb://") || url.contains("duiba.com")))
		{
			Router.getInstance().open("yxb://hybrid");
		}
		else if (SINGLE_INSTANCE.equalsIgnoreCase(targetType))
		{
			webView.loadUrl(url);
		}
		else if (NEW_INSTANCE.equalsIgnoreCase(targetType))
		{
			// These keys match the ones HybridUtils writes: the flags sit in an args bundle stored
			// under bundle_key_args.
			Bundle args = new Bundle();
			args.putString("load_url", url);
			args.putBoolean("has_refresh", hasRefresh);
			args.putBoolean("is_auto_loading", hasLoading);

			Bundle bundle = new Bundle();
			bundle.putBundle("bundle_key_args", args);

			Router.getInstance().openWithArgs("yxb://hybrid", bundle);
		}

		// A target type other than 1 or 2 does nothing, yet the call still reports success.
		return true;
	}

}
