/*
 * Wraps one WeChat SDK API object for sending payment requests, routing incoming intents, checking
 * for the WeChat app and registering the app id. getInstance keeps the object made from the first
 * context passed, and later contexts are ignored. Authorization is a separate static path that
 * builds its own API object from the app id it is given.
 */
package com.renvovan.pay.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WechatPayManager {

	private IWXAPI api;

	private static WechatPayManager instance = null;

	public WechatPayManager(Context context) {
		// The false argument turns off the SDK's signature check for this API object.
		api = WXAPIFactory
				.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
	}

	public static WechatPayManager getInstance(Context context) {
		if (instance == null) {
			instance = new WechatPayManager(context);
		}
		return instance;
	}

	/**
	 * 用户授权
	 */
	public static void sendAuthRequest(Context context, String appId,
			String scope) {
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				appId);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = scope;
		// The state value is sent empty, so a response cannot be matched to this request by state.
		req.state = "";
		api.sendReq(req);
	}

	public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
		// The SDK decodes the intent and calls the matching request or response method on
		// eventHandler.
		api.handleIntent(intent, eventHandler);
	}

	/**
	 * 发起微信支付
	 */
	public void sendPayRequest(String appId, String partnerId,
			String prepayId, String nonceStr, String timeStamp,
			String packageValue, String sign) {
		// Every field, the sign included, is sent exactly as given, with no check here.
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		api.sendReq(req);
	}

	public boolean isWxAppInstalled() {
		return api.isWXAppInstalled();
	}

	public void registerApp() {
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

}
