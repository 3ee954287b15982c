/*
 * A header bar view that inflates its own layout into itself and exposes a title, an icon and a
 * back area. Each of the four constructors calls init, which keeps the context, looks up the child
 * views and makes the back area finish the hosting Activity. setHeaderInfo sets the title and
 * loads the icon from a URL through GlideImageDisplayer, passing defaultIcon along.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.glide.GlideImageDisplayer;

public class ContactHeader extends RelativeLayout {
    private View contentView;
    TextView nameText;
    ImageView iconImage;
    private Context context;

    public ContactHeader(Context context) {
        super(context);
        init(context);
    }

    public ContactHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ContactHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.view_contact_header, null);
        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        backIcon = (ImageView) contentView.findViewById(R.id.iv_back);
        iconImage = (ImageView) contentView.findViewById(R.id.iv_home_icon);
        // The cast requires the header to be created with an Activity context. Any other context
        // throws ClassCastException when the back area is tapped.
        contentView.findViewById(R.id.fl_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        // The layout was inflated with a null parent, so its root layout parameters are dropped.
        // These parameters replace them with full width and wrapped height.
        addView(contentView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    ImageView backIcon;

    public void setHeaderInfo(String name, String url, int defaultIcon) {
        nameText.setText(name);
        GlideImageDisplayer.displayImage(context, iconImage, url, defaultIcon);
    }
}
