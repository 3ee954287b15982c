/*
 * Starts an Alipay payment on a new thread and hands the raw result string to an optional
 * callback. The instance is created lazily without locking.
 */
package com.renvovan.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class AlipayManager {

	private static AlipayManager instance = null;

	public static AlipayManager getInstance() {
		if (instance == null) {
			instance = new AlipayManager();
		}
		return instance;

	}

	public void pay(final Activity activity, final String payInfo,
			final PayCallback callback) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask task = new PayTask(activity);

				// 调用支付接口，获取支付结果
				String result = task.pay(payInfo, true);

				if (callback != null) {
					// This runs on the payment thread, not the main thread.
					callback.onPayResult(result);
				}

			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}
}
