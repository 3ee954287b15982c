/*
 * Exposes the toast toggle under the handler name "/ui/toast"; registerMethod() creates one
 * ToastToggle from the inherited context, and that instance holds the toast and timer state.
 */
package com.torsalio.hybrid.urihandler.impl.ui.handler;

import android.content.Context;

import com.torsalio.hybrid.urihandler.impl.BaseUriHandler;
import com.torsalio.hybrid.urihandler.impl.ui.method.ToastToggle;

public class ToastHandler extends BaseUriHandler {

	public ToastHandler(Context context) {
		super(context);
	}

	@Override
	public void registerMethod() {
		registerMethod(new ToastToggle(context));
	}

	@Override
	public String getHandlerName() {
		return "/ui/toast";
	}

}
