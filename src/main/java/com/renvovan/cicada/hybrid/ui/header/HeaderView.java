/*
 * Holds references to the header's child views so other code can fill them in directly. initHeader
 * must run on the inflated header layout before any field is read, since every field stays null
 * until then. Each of the two right-side slots is grouped as an ActionView bundling its container,
 * icon and label.
 */
package com.renvovan.cicada.hybrid.ui.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;

public class HeaderView {
    public ImageView leftIv;
    public TextView subTitleTv;
    public TextView titleTv;
    public LinearLayout llTitle;
    public ImageView ivArrow;
    public ActionView rightView1;
    public ActionView rightView2;

    public static class ActionView {
        public View parentView;
        public ImageView imageView;
        public TextView textView;

        /**
         * Hiding uses GONE, so a hidden slot takes no space; parentView must already be set, as
         * initHeader does.
         */
        public void setVisible(boolean visible) {
            parentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void initHeader(View rootView) {
        ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);

        leftIv = (ImageView) rootView.findViewById(R.id.iv_left);
        titleTv = (TextView) rootView.findViewById(R.id.tv_title);
        subTitleTv = (TextView) rootView.findViewById(R.id.tv_sub_title);
        llTitle = (LinearLayout) rootView.findViewById(R.id.ll_title);

        // Fresh ActionView objects are made on each call, so references kept from an earlier call
        // still point at the old views.
        rightView1 = new ActionView();
        rightView2 = new ActionView();

        rightView1.parentView = rootView.findViewById(R.id.fl_right1);
        rightView2.parentView = rootView.findViewById(R.id.fl_right2);

        rightView1.imageView = (ImageView) rootView.findViewById(R.id.iv_right1);
        rightView2.imageView = (ImageView) rootView.findViewById(R.id.iv_right2);

        rightView1.textView = (TextView) rootView.findViewById(R.id.tv_right1);
        rightView2.textView = (TextView) rootView.findViewById(R.id.tv_right2);
    }
}
