/*
 * Groups the three header operations (toggling visibility, setting the title and a full update)
 * under the handler name "/ui/header". The header view, web view and hybrid view passed to the
 * constructor are kept and handed to the method objects when registerMethod() builds them, so they
 * must be set before that call.
 */
package com.torsalio.hybrid.urihandler.impl.ui.handler;

import android.content.Context;
import android.webkit.WebView;

import com.torsalio.hybrid.ui.header.HeaderView;
import com.torsalio.hybrid.urihandler.IHybridView;
import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.ui.method.HeaderTitleSetting;
import com.torsalio.hybrid.urihandler.impl.ui.method.HeaderToggle;
import com.torsalio.hybrid.urihandler.impl.ui.method.HeaderUpdate;

public class HeaderHandler extends BaseUriHandler {
	private HeaderView headerView;
	private WebView webView;
	private IHybridView hybridView;

	public HeaderHandler(Context context, HeaderView headerView,
			WebView webView, IHybridView hybridView) {
		super(context);
		this.headerView = headerView;
		this.webView = webView;
		this.hybridView = hybridView;
	}

	@Override
	public void registerMethod() {
		registerMethod(new HeaderToggle(hybridView));
		registerMethod(new HeaderTitleSetting(headerView));
		registerMethod(new HeaderUpdate(webView, headerView, hybridView));
	}

	@Override
	public String getHandlerName() {
		return "/ui/header";
	}

}
