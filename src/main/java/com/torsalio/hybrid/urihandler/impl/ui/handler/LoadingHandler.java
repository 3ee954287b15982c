/*
 * Exposes the loading dialog toggle under the handler name "/ui/loading", building it with the
 * inherited context when registerMethod() runs.
 */
package com.torsalio.hybrid.urihandler.impl.ui.handler;

import android.content.Context;

import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.ui.method.LoadingToggle;

public class LoadingHandler extends BaseUriHandler {

	public LoadingHandler(Context context) {
		super(context);
	}

	@Override
	public void registerMethod() {
		registerMethod(new LoadingToggle(context));
	}

	@Override
	public String getHandlerName() {
		return "/ui/loading";
	}

}
