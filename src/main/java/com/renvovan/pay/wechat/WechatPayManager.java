package com.renvovan.pay.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.b.a.c.j;
import com.tencent.b.a.e.b;
import com.tencent.b.a.f.d;
import com.tencent.b.a.f.f;

/**
 * 微信支付
 */
public class WechatPayManager {

	private com.tencent.b.a.f.c api;

	private static WechatPayManager instance = null;

	/**
	 * The context given to the first getInstance call is the one kept. Contexts passed later are
	 * ignored.
	 */
	public WechatPayManager(Context context) {
		api = f
				.a(context, "YOUR_WECHAT_APP_ID", false);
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
		// This builds its own instance bound to the given appId. It does not use the shared one.
		com.tencent.b.a.f.c api = f.a(context,
				appId);
		j.a_2 req = new j.a_2();
		req.c = scope;
		req.d = "";
		req.e = 0;
		api.a(req);
	}

	public void handleIntent(Intent intent, d eventHandler) {
		// The intent and its events are handled by the shared instance.
		api.a(intent, eventHandler);
	}

	/**
	 * 发起微信支付
	 */
	public void sendPayRequest(String appId, String partnerId,
			String prepayId, String nonceStr, String timeStamp,
			String packageValue, String sign) {
		b req = new b();
		req.c_3 = appId;
		req.d = partnerId;
		req.e = prepayId;
		req.f = nonceStr;
		req.g = timeStamp;
		req.h = packageValue;
		req.i = sign;
		api.a(req);
	}

	public boolean isWxAppInstalled() {
		return api.a();
	}

	public void registerApp() {
		// Must use the same app id string as the constructor. Keep the two in step.
		api.a("YOUR_WECHAT_APP_ID");
	}

}
