/*
 * Shows a switch for a school's feed notification status and reports the final state when the user
 * leaves. initView seeds the switch from the "schoolFeedStatus" argument, creates the presenter,
 * and routes toolbar navigation to sendResultAndFinish. onResume asks the presenter to load the
 * status for "schoolId". showCount applies the loaded status and only then attaches the checked
 * listener, so the seeding in initView runs while no listener is set. After that, user toggles
 * call updateNotifyStatus. feedOn mirrors the switch and is posted as 1 or 0 in an
 * EMsgRefreshPublishMsg before the activity finishes.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.view.View;
import android.widget.CompoundButton;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.presenter.FreshPresenter;
import com.renvovan.cicada.business.appliance.fresh.view.FreshTabView;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshPublishMsg;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class FreshSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, FreshTabView {

    private SwitchButton switchButton;
    private FreshPresenter presenter;
    /**
     * Tracks the switch state; it is set both by programmatic updates and by user toggles.
     */
    private boolean feedOn;

    public FreshSettingFragment() {
        super(R.layout.fr_fresh_setting);
    }

    @Override
    protected void initView() {
        // Requires arguments to be set; Bundle.getInt returns 0 for a missing key, which leaves
        // the switch off.
        int feedStatus = getArguments().getInt("schoolFeedStatus");
        switchButton = (SwitchButton) findView(R.id.fr_fresh_setting_switchbutton);
        updateSwitchState(feedStatus);
        presenter = new FreshPresenter(this);
        ((CompontentActivity)getActivity()).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResultAndFinish();
            }
        });
    }

    public void sendResultAndFinish() {
        EventBus.getDefault().post(new EMsgRefreshPublishMsg(feedOn ? 1 : 0));
        getActivity().finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        feedOn = isChecked;
        // Bundle.getLong returns 0 when "schoolId" is absent.
        presenter.updateNotifyStatus(Long.valueOf(getArguments().getLong("schoolId")), feedOn? 1 : 0);
    }

    @Override
    public void showCount(int schoolFeedStatus) {
        updateSwitchState(schoolFeedStatus);
        // The listener is attached here, after the loaded state is applied.
        switchButton.setOnCheckedChangeListener(this);
    }

    private void updateSwitchState(int schoolFeedStatus) {
        // Only the value 1 turns the switch on; any other status turns it off.
        if (1 == schoolFeedStatus) {
            switchButton.setChecked(true);
            feedOn = true;
        } else {
            switchButton.setChecked(false);
            feedOn = false;
        }
    }

    @Override
    public void showNoUpdate() {
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadNotifyStatus(Long.valueOf(getArguments().getLong("schoolId")));
    }
}
