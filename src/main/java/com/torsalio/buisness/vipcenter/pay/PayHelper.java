/*
 * Opens the privilege purchase screen and hands it the web page's UrlParams under the extra key
 * "url_params". Construct it with both values, then call pay.
 */
package com.torsalio.buisness.vipcenter.pay;

import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.business.vipcenter.view.impl.VipPurchaseActivity;
import com.renvovan.startup.common.domain.UrlParams;

/**
 * 网页发起的购买（pay://）：带着网页给的参数打开特权购买页，在那里选套餐、下单、支付。
 */
public class PayHelper {

    private Context context;
    private UrlParams urlParams;

    public PayHelper(Context context, UrlParams urlParams) {
        this.context = context;
        this.urlParams = urlParams;
    }

    public void pay() {
        Intent intent = new Intent(context, VipPurchaseActivity.class);
        // The key "url_params" is the only link to the screen that reads these parameters.
        intent.putExtra("url_params", urlParams);
        // No FLAG_ACTIVITY_NEW_TASK is set, so context needs to be an Activity for this start to
        // work on most Android versions.
        context.startActivity(intent);
    }
}
