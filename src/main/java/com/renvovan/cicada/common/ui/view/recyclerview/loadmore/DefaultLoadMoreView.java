package com.renvovan.cicada.common.ui.view.recyclerview.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The row shown at a list's end while the next page loads.
 */
public class DefaultLoadMoreView extends TextView {

    public DefaultLoadMoreView(Context context) {
        super(context);
        setText("正在加载…");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setTextColor(0xFF666666);
    }
}
