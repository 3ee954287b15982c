/*
 * Handles requests coming from WeChat through ShareSDK's WechatHandlerActivity. A request for an
 * app message just starts this app's launch intent, and a shown message carrying a
 * WXAppExtendObject has its extInfo displayed in a short toast.
 */
package com.renvovan.cicada.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 处理微信发出的向第三方应用请求app message，这里只是打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	/**
	 * 处理微信向第三方应用发起的消息，将其中的自定义信息以Toast展示出来
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message or any other media type is ignored without feedback.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
