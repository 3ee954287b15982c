package com.renvovan.cicada.ui.view;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renvovan.startup.common.router.Router;

/**
 * Link in a text: a tap opens its URL in the app's web page (yxb://hybrid), as the other links of
 * the app do.
 */
public class LinkSpan extends ClickableSpan {

    private final String url;

    public LinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Bundle args = new Bundle();
        args.putString("load_url", url);
        Bundle bundle = new Bundle();
        bundle.putBundle("bundle_key_args", args);
        Router.getInstance().open("yxb://hybrid", bundle);
    }
}
