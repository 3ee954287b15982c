/*
 * Shows a help image chosen by the fragment's arguments: an int of 1 under attendance_month_guide
 * picks the attendance guide picture, any other value the link help picture.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.base.BaseFragment;

public class LinkHelpFragment extends BaseFragment {
    private ImageView guideView;
    public LinkHelpFragment() {
        super(R.layout.fr_linkhelp);
    }

    @Override
    protected void initView() {
        guideView = (ImageView) rootView.findViewById(R.id.iv_guide_doc);
        // Arguments must be set; an absent key yields 0, which selects the link help image.
        int guideImageType = getArguments().getInt("attendance_month_guide");
        if (guideImageType == 1) {
            guideView.setImageResource(R.drawable.icon_attendance_guide);
        } else {
            guideView.setImageResource(R.drawable.link_help);
        }
    }
}
