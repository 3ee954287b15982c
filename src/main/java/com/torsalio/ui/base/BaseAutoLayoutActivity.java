/*
 * Swaps the three plain layout containers for their AutoLayout counterparts during inflation, so
 * layouts written with standard tags get those versions.
 */
package com.torsalio.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class BaseAutoLayoutActivity extends BaseActivity {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        // Tags are compared by exact short name, so a fully qualified tag such as
        // android.widget.LinearLayout is not matched and falls through to super.
        if (name.equals("FrameLayout")) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals("LinearLayout")) {
            view = new AutoLinearLayout(context, attrs);
        }

        if (name.equals("RelativeLayout")) {
            view = new AutoRelativeLayout(context, attrs);
        }

        return view == null?super.onCreateView(name, context, attrs):view;
    }
}
