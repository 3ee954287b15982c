package com.renvovan.cicada.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.vipcenter.domain.EMsgWeChatPayResult;
import com.renvovan.pay.wechat.WechatPayManager;
import com.renvovan.startup.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that WeChat starts with its pay answer: the answer goes to the payment screens as a
 * sticky EMsgWeChatPayResult, and this activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WechatPayManager.getInstance(this).handleIntent(getIntent(), this);
		finish();
	}

	/**
	 * errCode 0 is paid; -1 (error) and -2 (cancelled) are not. A paid answer is still checked with
	 * the server by the subscribers.
	 */
	@Override
	public void onResp(BaseResp resp) {
		boolean paid = resp.errCode == 0;
		if (!paid) {
			ToastUtils.showToast(this, getString(R.string.pay_failed), Toast.LENGTH_SHORT);
		}
		EventBus.getDefault().postSticky(new EMsgWeChatPayResult(paid));
	}
}
