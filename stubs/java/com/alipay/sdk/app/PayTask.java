/*
 * Stand-in for the Alipay SDK's PayTask (not served; a billing service is not rebuilt): no Alipay
 * client is reached. A payment answers unpaid, as a user cancelling does ("6001"), unless a test's
 * own call to setPaid(true) has asked for the client's success answer ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer as paid by the client. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Blocks as the SDK does; answers Alipay's result string. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
