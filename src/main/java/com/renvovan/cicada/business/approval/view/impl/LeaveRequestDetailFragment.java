/*
 * Shows one leave request and lets the current user approve or reject it through
 * ApprovalPresenter. initView reads the request ids from the fragment arguments and asks the
 * presenter for the leave detail, which comes back through showLeaveDetail. The approve and reject
 * buttons store the choice in decision before calling confirmApproval, because the success
 * callback showNoUpdate reads decision to pick the result icon. showNoUpdate then fills in the
 * approver name and time locally instead of reloading. onApproveFailed handles errors, and
 * onDestroy detaches the presenter.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.approval.domain.ApprovalDetail;
import com.renvovan.cicada.business.approval.domain.EmsApprovalEvent;
import com.renvovan.cicada.business.approval.domain.LeaveDetailInfo;
import com.renvovan.cicada.business.approval.presenter.ApprovalPresenter;
import com.renvovan.cicada.business.approval.view.ApprovalDetailView;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 请假详情
 */
public class LeaveRequestDetailFragment extends BaseFragment implements ApprovalDetailView {
    @BindView(R.id.fr_approvaldetail_pic)
    ImageView userPic;
    @BindView(R.id.fr_approvaldetail_name)
    TextView userName;
    @BindView(R.id.fr_approvaldetail_status)
    ImageView approvalStatus;
    @BindView(R.id.fr_approvaldetail_content)
    TextView leaveContent;
    @BindView(R.id.fr_approvaldetail_leavetype)
    TextView leaveType;
    @BindView(R.id.fr_approvaldetail_starttime)
    TextView startTime;
    @BindView(R.id.fr_approvaldetail_endtime)
    TextView endTime;
    @BindView(R.id.fr_approvaldetail_leavelength)
    TextView leaveLength;
    @BindView(R.id.fr_approvaldetail_approveleader)
    TextView approveLeader;
    @BindView(R.id.fr_approvaldetail_ll_approveleader)
    LinearLayout ll_approveLeader;
    @BindView(R.id.fr_approvaldetail_approveldate)
    TextView approvelDate;
    @BindView(R.id.fr_approvaldetail_ll_approveldate)
    LinearLayout ll_approveldate;
    @BindView(R.id.fr_approvaldetail_no)
    TextView tv_no;
    @BindView(R.id.fr_approvaldetail_yes)
    TextView tv_yes;
    @BindView(R.id.fr_approvaldetail_bottombtn)
    LinearLayout ll_bottomBtn;
    @BindView(R.id.fr_approvaldetail_ll_leavetype)
    LinearLayout ll_leavetype;
    @BindView(R.id.fr_approvaldetail_ll_starttime)
    LinearLayout ll_starttime;
    @BindView(R.id.fr_approvaldetail_ll_endtime)
    LinearLayout ll_endTime;
    @BindView(R.id.fr_approvaldetail_ll_leavelength)
    LinearLayout ll_leavelength;

    private ApprovalPresenter presenter;
    private Long approvalId;
    private Long schoolId;
    private Long transferData;
    private int type;
    /**
     * 1为同意；2为拒绝
     */
    private int decision = 0;
    private int from;

    public LeaveRequestDetailFragment() {
        super(R.layout.fr_leave_detail);
    }

    @Override
    public void showDetail(ApprovalDetail detail) {

    }

    @Override
    public void onDetailLoadFailed() {
    }

    @Override
    public void showLeaveDetail(LeaveDetailInfo detailInfo) {
        // A null detail leaves the layout as it was inflated.
        if (detailInfo != null) {
            GlideImageDisplayer.displayImage(getContext(), userPic, detailInfo.getSubmitUserIcon(), R.drawable.default_user_icon);
            userName.setText(detailInfo.getSubmitUserName());
            // An empty or null content hides its text view; a non-empty one is set, but its
            // visibility is left as the layout has it.
            if (TextUtils.isEmpty(detailInfo.getLeaveContent())) {
                leaveContent.setVisibility(View.GONE);
            } else {
                leaveContent.setText(detailInfo.getLeaveContent());
            }
            leaveType.setText(detailInfo.getLeaveTypeStr());
            ll_leavetype.setVisibility(View.VISIBLE);
            startTime.setText(DateUtils.formatDate(detailInfo.getStartTime(), "yyyy.MM.dd HH:mm"));
            ll_starttime.setVisibility(View.VISIBLE);
            endTime.setText(DateUtils.formatDate(detailInfo.getEndTime(), "yyyy.MM.dd HH:mm"));
            ll_endTime.setVisibility(View.VISIBLE);
            // The leave length is shown as the raw number from getLeaveHour, with no unit added
            // here.
            leaveLength.setText(String.valueOf(detailInfo.getLeaveHour()));
            ll_leavelength.setVisibility(View.VISIBLE);

            // Status 0 means the request is still pending: only then can the bottom buttons
            // appear, and no approver rows are filled.
            if (detailInfo.getApproveStatus() == 0) {
                //from为2时不显示审批按钮
                if (2 != from) {
                    ll_bottomBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // Statuses other than 1 and 2 leave the status icon unchanged but still fill and
                // show the approver name and approval time.
                if (1 == detailInfo.getApproveStatus()) {
                    approvalStatus.setBackgroundResource(R.drawable.icon_approval_agree);
                } else if (2 == detailInfo.getApproveStatus()) {
                    approvalStatus.setBackgroundResource(R.drawable.icon_approval_refurse);
                }
                approveLeader.setText(detailInfo.getApproverName());
                ll_approveLeader.setVisibility(View.VISIBLE);
                approvelDate.setText(DateUtils.formatDate(detailInfo.getApproveTime(), "yyyy.MM.dd HH:mm"));
                ll_approveldate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onApproveSuccess(ApprovalDetail detail) {
    }

    @Override
    public void onApproveFailed(String responseCode, String message) {
        showToast(message);
        // Only for this one response code does the fragment broadcast EmsApprovalEvent and close
        // its activity. For any other code the toast is the only reaction, and the user stays on
        // the page.
        if (TextUtils.equals("0500003", responseCode)) {
            EventBus.getDefault().post(new EmsApprovalEvent());
            getActivity().finish();
        }
    }

    @Override
    public void showNoUpdate() {
        // Runs after a successful confirmApproval; the event lets other EventBus subscribers
        // refresh their approval data.
        showToast("审批成功");
        EventBus.getDefault().post(new EmsApprovalEvent());
        // onClick sets decision to 1 or 2 just before the request, so anything but 1 gets the
        // reject icon.
        if (1 == decision) {
            approvalStatus.setBackgroundResource(R.drawable.icon_approval_agree);
        } else {
            approvalStatus.setBackgroundResource(R.drawable.icon_approval_refurse);
        }
        ll_bottomBtn.setVisibility(View.GONE);
        approvalStatus.setVisibility(View.VISIBLE);
        // The approver shown is the locally stored current user and the time is the device clock
        // at this moment, since this callback carries no detail from the server.
        ContextInfo contextInfo = DBContactsHelper.getInstance(getActivity()).getContextInfo();
        approveLeader.setText(contextInfo.getUserInfo().getUserName());
        ll_approveLeader.setVisibility(View.VISIBLE);
        approvelDate.setText(DateUtils.formatDate(System.currentTimeMillis(), "yyyy.MM.dd HH:mm"));
        ll_approveldate.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Bundle getters return 0 for missing keys, so absent arguments give 0 rather than
        // throwing. A from of 0 keeps the approval buttons available.
        from = getArguments().getInt("from");
        type = getArguments().getInt("type");
        approvalId = getArguments().getLong("id");
        schoolId = getArguments().getLong("schoolId");
        transferData = getArguments().getLong("transfer_data");
        // The presenter must exist before any click, since onClick uses it. The leave detail is
        // requested by transferData and type, while approval later uses approvalId and schoolId.
        presenter = new ApprovalPresenter(this);
        presenter.loadLeaveDetail(transferData, type);
    }

    @OnClick({R.id.fr_approvaldetail_no, R.id.fr_approvaldetail_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_approvaldetail_no:
                // Storing the decision before the request lets showNoUpdate choose the icon. The
                // analytics event is recorded whether or not the request later succeeds.
                decision = 2;
                presenter.confirmApproval(schoolId, approvalId, decision);
                Analytics.getInstance().trackEvent(getActivity(), "审批详情·拒绝", "审批详情·拒绝");
                break;
            case R.id.fr_approvaldetail_yes:
                decision = 1;
                presenter.confirmApproval(schoolId, approvalId, decision);
                Analytics.getInstance().trackEvent(getActivity(), "审批详情·同意", "审批详情·同意");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the fragment is destroyed before initView has run.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
