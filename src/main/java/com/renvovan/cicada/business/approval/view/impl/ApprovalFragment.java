/*
 * Hosts the approval home: three tab labels, one child container, and a main-thread Handler that
 * rewrites the pending tab's label with a count. initView builds the handler, wires the tabs and
 * opens the pending tab. Each tap then replaces the container's child with a new fragment carrying
 * this fragment's schoolId, and a listType for the processed and committed tabs.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.base.BaseFragment;

/**
 * 审批首页：待审批、已审批、我发起的三个页签。待审批页签把待审批数量（what 10）发给 getHandler()。
 */
public class ApprovalFragment extends BaseFragment implements View.OnClickListener {
    private TextView waitTab;
    private TextView doneTab;
    private TextView mineTab;
    private Handler handler;

    public ApprovalFragment() {
        super(R.layout.fr_approval);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void initView() {
        // Bound to the main looper, so the label update runs on the UI thread whichever thread
        // posts the message; messages arriving after destruction are dropped.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10 && !isDestroy()) {
                    // msg.obj is joined into the label as is, e.g. obj 3 gives 待审批(3).
                    waitTab.setText("待审批(" + msg.obj + ")");
                }
            }
        };
        waitTab = (TextView) findView(R.id.fr_approval_tab_wait);
        doneTab = (TextView) findView(R.id.fr_approval_tab_done);
        mineTab = (TextView) findView(R.id.fr_approval_tab_mine);
        waitTab.setOnClickListener(this);
        doneTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        onClick(waitTab);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", getArguments().getLong("schoolId"));
        Fragment fragment;
        if (v == waitTab) {
            fragment = new WaitApprovalFragment();
        } else {
            // Done maps to PROCESSED and mine to COMMITTED; the pending tab opens a different
            // fragment and passes no listType.
            bundle.putInt("listType", v == doneTab ? ApprovalListFragment.PROCESSED : ApprovalListFragment.COMMITTED);
            fragment = new ApprovalListFragment();
        }
        waitTab.setSelected(v == waitTab);
        doneTab.setSelected(v == doneTab);
        mineTab.setSelected(v == mineTab);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets a tap after the state is saved still swap the child instead
        // of throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.fr_approval_container, fragment).commitAllowingStateLoss();
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
