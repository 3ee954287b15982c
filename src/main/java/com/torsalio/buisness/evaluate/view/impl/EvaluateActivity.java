package com.torsalio.buisness.evaluate.view.impl;

import android.content.Context;

import com.renvovan.startup.common.router.Router;

/**
 * 评价我们：the program's evaluate page, opened at its route.
 */
public class EvaluateActivity {

    public static void start(Context context) {
        Router.getInstance().navigate("yxb://evaluate_us");
    }
}
