/*
 * Connects LeaveRequestDetailFragment's view fields and click handler to an inflated layout for
 * ButterKnife. The constructor looks up every required view by id in source and assigns it to the
 * matching field of target, and the reject and accept buttons also get listeners that forward to
 * target.onClick. unbind reverses this: it clears every field, removes both listeners and drops
 * the target, so it can run only once per binding.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class LeaveRequestDetailFragment_ViewBinding<T extends LeaveRequestDetailFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    protected T target;
    /**
     * The button views are kept here so that unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View noButtonView;
    private View yesButtonView;

    @UiThread
    public LeaveRequestDetailFragment_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field text given here when the id
        // is absent from source or the view has another type. A layout change therefore shows up
        // at bind time rather than as a later NullPointerException.
        target.userPic = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_pic, "field 'userPic'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_name, "field 'userName'", TextView.class);
        target.approvalStatus = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_status, "field 'approvalStatus'", ImageView.class);
        target.leaveContent = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_content, "field 'leaveContent'", TextView.class);
        target.leaveType = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_leavetype, "field 'leaveType'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_starttime, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_endtime, "field 'endTime'", TextView.class);
        target.leaveLength = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_leavelength, "field 'leaveLength'", TextView.class);
        target.approveLeader = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_approveleader, "field 'approveLeader'", TextView.class);
        target.ll_approveLeader = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_ll_approveleader, "field 'll_approveLeader'", LinearLayout.class);
        target.approvelDate = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_approveldate, "field 'approvelDate'", TextView.class);
        target.ll_approveldate = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_ll_approveldate, "field 'll_approveldate'", LinearLayout.class);
        // The button is looked up as a plain View first so that the same reference can be cast
        // into tv_no and also given the click listener.
        View view = Utils.findRequiredView(source, R.id.fr_approvaldetail_no, "field 'tv_no' and method 'onClick'");
        target.tv_no = Utils.castView(view, R.id.fr_approvaldetail_no, "field 'tv_no'", TextView.class);
        noButtonView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
        // handled, so a fast double tap reaches onClick only once; onClick then tells the two
        // buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.fr_approvaldetail_yes, "field 'tv_yes' and method 'onClick'");
        target.tv_yes = Utils.castView(view2, R.id.fr_approvaldetail_yes, "field 'tv_yes'", TextView.class);
        yesButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_bottomBtn = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_bottombtn, "field 'll_bottomBtn'", LinearLayout.class);
        target.ll_leavetype = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_ll_leavetype, "field 'll_leavetype'", LinearLayout.class);
        target.ll_starttime = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_ll_starttime, "field 'll_starttime'", LinearLayout.class);
        target.ll_endTime = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_ll_endtime, "field 'll_endTime'", LinearLayout.class);
        target.ll_leavelength = Utils.findRequiredViewAsType(source, R.id.fr_approvaldetail_ll_leavelength, "field 'll_leavelength'", LinearLayout.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so that the null check and all the clearing work on one reference.
        T target = this.target;
        if (target == null) {
            // A second unbind call ends here instead of running into null views.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.userPic = null;
        target.userName = null;
        target.approvalStatus = null;
        target.leaveContent = null;
        target.leaveType = null;
        target.startTime = null;
        target.endTime = null;
        target.leaveLength = null;
        target.approveLeader = null;
        target.ll_approveLeader = null;
        target.approvelDate = null;
        target.ll_approveldate = null;
        target.tv_no = null;
        target.tv_yes = null;
        target.ll_bottomBtn = null;
        target.ll_leavetype = null;
        target.ll_starttime = null;
        target.ll_endTime = null;
        target.ll_leavelength = null;

        // Removing the listeners stops them, since they hold target, from keeping it reachable
        // through views that outlive this binding.
        noButtonView.setOnClickListener(null);
        noButtonView = null;
        yesButtonView.setOnClickListener(null);
        yesButtonView = null;

        // Clearing target last makes any later unbind call fail the check above.
        this.target = null;
    }
}
