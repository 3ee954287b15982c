/*
 * Shows one approval's details in two vertical lists and lets the user approve it or restore it to
 * pending. initView reads the arguments, creates an ApprovalPresenter with this fragment as its
 * view and asks it to load the detail. showDetail then fills the top rows and the money rows from
 * DetailInfo lists built by the presenter, and updateApproveButton decides whether the button
 * appears. A click sends updateApprovalResult; onApproveSuccess patches the status row, hides the
 * button and sets the approved flag, which makes goBack post an EmsApprovalEvent before it
 * finishes the activity.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.approval.presenter.ApprovalPresenter;
import com.renvovan.cicada.business.approval.domain.ApprovalDetail;
import com.renvovan.cicada.business.approval.domain.DetailInfo;
import com.renvovan.cicada.business.approval.domain.EmsApprovalEvent;
import com.renvovan.cicada.business.approval.domain.LeaveDetailInfo;
import com.renvovan.cicada.business.approval.view.ApprovalDetailView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 审批详情
 */
public class ApprovalDetailFragment extends BaseFragment implements ApprovalDetailView {
    /**
     * The view fields are package-private rather than private so that
     * ApprovalDetailFragment_ViewBinding, in the same package, can assign them.
     */
    @BindView(R.id.fr_approval_detail_toprv)
    RecyclerView topRv;
    @BindView(R.id.fr_approval_detail_btn_approval)
    TextView btnApproval;//审批按钮
    @BindView(R.id.fr_approval_detail_centerdiver)
    View centerLine;//分割线
    @BindView(R.id.fr_approval_detail_bottomline)
    View bottomLine;//靠近底部的分割线
    @BindView(R.id.fr_approval_detail_bottomrv)
    RecyclerView bottomRv;//底部金额列表
    @BindView(R.id.fr_approval_detail_total)
    TextView tvTotal;//底部合计
    /**
     * type is compared against literal codes in onApproveSuccess, updateApproveButton and the row
     * styling, and it is passed to the presenter for loading and for building rows.
     */
    private int type;
    /**
     * In updateApproveButton, from 0 can reveal the button with its layout text, from 1 relabels
     * it to 恢复待审, and any other value hides it.
     */
    private int from;
    private Long approvalId;
    private Long schoolId;
    private Long transferData;//上个页面传来的数据
    /**
     * Set only in onApproveSuccess; goBack reads it to decide whether to post the event.
     */
    private boolean approved = false;//该审批是否已经审批过
    private ApprovalPresenter presenter;

    private List<DetailInfo> topItems;
    private DetailInfoAdapter topAdapter;

    private List<DetailInfo> bottomItems;
    private MoneyDetailAdapter bottomAdapter;

    /**
     * The same instance goes to the presenter and to MoneyDetailAdapter, so every amount prints
     * with exactly two decimals: 3.5 prints as 3.50.
     */
    private DecimalFormat moneyFormat;//货币转换格式化

    public ApprovalDetailFragment() {
        super(R.layout.fr_approval_detail);
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null here. Any long key missing from the bundle reads as 0
        // and is then boxed, so approvalId, schoolId and transferData are never null after this.
        from = getArguments().getInt("from");
        type = getArguments().getInt("type");
        approvalId = getArguments().getLong("id");
        schoolId = getArguments().getLong("schoolId");
        transferData = getArguments().getLong("transfer_data");
        // The presenter must exist before the title is set, because the title text comes from
        // getTypeTitle.
        presenter = new ApprovalPresenter(this);
        // This cast throws ClassCastException unless the host activity is a CompontentActivity.
        CompontentActivity activity = (CompontentActivity) getActivity();
        activity.setViewTitle(presenter.getTypeTitle(type));
        //顶部RecycleView
        LinearLayoutManager topManager = new LinearLayoutManager(getActivity());
        // 竖直方向
        topManager.setOrientation(LinearLayoutManager.VERTICAL);
        topRv.setNestedScrollingEnabled(false);
        topRv.setLayoutManager(topManager);
        // 设置item动画
        topRv.setItemAnimator(new DefaultItemAnimator());
        // The list starts empty; showDetail appends to it and then notifies topAdapter.
        topItems = new ArrayList<>();
        topAdapter = new DetailInfoAdapter(getContext(), R.layout.fr_approval_detail_listitem, topItems);
        // This must run before any row binds, because row 0 is styled by type. If it is never set,
        // the adapter's type stays 0, which matches no styling case.
        topAdapter.setType(type);
        topRv.setAdapter(topAdapter);
        //底部RecycleView
        LinearLayoutManager bottomManager = new LinearLayoutManager(getActivity());
        // 竖直方向
        bottomManager.setOrientation(LinearLayoutManager.VERTICAL);
        bottomRv.setNestedScrollingEnabled(false);
        bottomRv.setLayoutManager(bottomManager);
        // 设置item动画
        bottomRv.setItemAnimator(new DefaultItemAnimator());
        bottomItems = new ArrayList<>();
        moneyFormat = new DecimalFormat("0.00");
        // Both adapters use the same row layout; MoneyDetailAdapter fills the value view from
        // money instead of from the value text.
        bottomAdapter = new MoneyDetailAdapter(getContext(), R.layout.fr_approval_detail_listitem, bottomItems, moneyFormat);
        bottomRv.setAdapter(bottomAdapter);

        // The toolbar's back arrow goes through goBack, so an approval made on this screen is
        // announced before the screen closes.
        activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Loading starts last, after both adapters and their lists exist, because the result
        // arrives in showDetail, which writes to them.
        presenter.loadDetail(transferData, type);
    }

    /**
     * A failed load leaves both lists empty and the button unchanged; nothing else happens here.
     */
    @Override
    public void onDetailLoadFailed() {
    }

    @Override
    public void showDetail(ApprovalDetail approvalDetail) {
        // A null detail leaves the whole screen untouched, including the button.
        if (approvalDetail != null) {
            // Rows are appended to whatever topItems already holds.
            topItems.addAll(presenter.buildDetailInfos(approvalDetail, type, moneyFormat));
            topAdapter.notifyDataSetChanged();

            // bindTotalMoney is also handed tvTotal, and the list it returns decides whether the
            // money section appears at all.
            List<DetailInfo> bottomInfos = presenter.bindTotalMoney(approvalDetail, type, moneyFormat, tvTotal);
            if (CollectionUtils.isNotEmpty(bottomInfos)) {
                bottomItems.addAll(bottomInfos);
                bottomAdapter.notifyDataSetChanged();
            } else {
                // With no money rows, both dividers, the money list and the total are hidden
                // together.
                centerLine.setVisibility(View.GONE);
                bottomRv.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            }

            //审批按钮状态
            updateApproveButton(approvalDetail);
        }
    }

    @Override
    public void onApproveSuccess(ApprovalDetail approvalDetail) {
        // approved is set before the null check, so goBack posts the event even when no detail
        // comes back.
        approved = true;
        showToast("审批成功");
        if (approvalDetail != null) {
            // Each branch looks for the first row keyed 审核状态 and rewrites only its value; which
            // field supplies the value depends on type, and types 2 and 3 copy the label text as
            // it is.
            if (2 == type || 3 == type) {
                for (int i = 0; i < topItems.size(); i++) {
                    if (TextUtils.equals("审核状态", topItems.get(i).getKey())) {
                        topItems.get(i).setValue(approvalDetail.getCurrentAuditLabel());
                        break;
                    }
                }
            } else if (5 == type) {
                if (approvalDetail.getDayAuditStatus() != null) {
                    for (int i = 0; i < topItems.size(); i++) {
                        if (TextUtils.equals("审核状态", topItems.get(i).getKey())) {
                            // Status 1 shows 已审核 and any other value shows 待审核; for example, 2
                            // shows 待审核. A null status leaves the row unchanged.
                            topItems.get(i).setValue(1 == approvalDetail.getDayAuditStatus() ? "已审核" : "待审核");
                            break;
                        }
                    }
                }
            } else if (10 == type || 11 == type || 12 == type || 13 == type) {
                // Types 10 and 12 copy the audit name; types 11 and 13 map auditorStatus the same
                // 1-or-other way.
                if (10 == type || 12 == type) {
                    for (int i = 0; i < topItems.size(); i++) {
                        if (TextUtils.equals("审核状态", topItems.get(i).getKey())) {
                            topItems.get(i).setValue(approvalDetail.getCurrentAuditName());
                            break;
                        }
                    }
                } else {
                    if (approvalDetail.getAuditorStatus() != null) {
                        for (int i = 0; i < topItems.size(); i++) {
                            if (TextUtils.equals("审核状态", topItems.get(i).getKey())) {
                                topItems.get(i).setValue(1 == approvalDetail.getAuditorStatus() ? "已审核" : "待审核");
                                break;
                            }
                        }
                    }
                }
            } else {//其它
                // Type 4 keeps its rows unchanged, and every other type not handled above maps
                // auditStatus.
                if (4 != type) {
                    if (approvalDetail.getAuditStatus() != null) {
                        for (int i = 0; i < topItems.size(); i++) {
                            if (TextUtils.equals("审核状态", topItems.get(i).getKey())) {
                                topItems.get(i).setValue(1 == approvalDetail.getAuditStatus() ? "已审核" : "待审核");
                                break;
                            }
                        }
                    }
                }
            }
            // A single notify covers whichever row changed. If no row has the status key, the data
            // stays the same but the list is still redrawn.
            topAdapter.notifyDataSetChanged();
        }
        //隐藏审批按钮
        btnApproval.setVisibility(View.GONE);
    }

    /**
     * Leave details are ignored on this screen.
     */
    @Override
    public void showLeaveDetail(LeaveDetailInfo leaveDetailInfo) {

    }

    @Override
    public void showNoUpdate() {
    }

    @Override
    public void onApproveFailed(String code, String msg) {
        // The message is always shown. Only code 0500003 also posts the event and closes the
        // screen; any other code leaves the screen open.
        showToast(msg);
        if (TextUtils.equals("0500003", code)) {
            EventBus.getDefault().post(new EmsApprovalEvent());
            getActivity().finish();
        }
    }

    public void goBack() {
        // The event is posted only after a successful approval on this screen; finish runs either
        // way.
        if (approved) {
            EventBus.getDefault().post(new EmsApprovalEvent());
        }
        getActivity().finish();

    }

    @OnClick(R.id.fr_approval_detail_btn_approval)
    public void onClick(View view) {
        // The binding wires only the approve button to this method.
        switch (view.getId()) {
            case R.id.fr_approval_detail_btn_approval://同意审批
                // For example, from 1 sends 0, while from 0 or any other value sends 1.
                int approveFrom = 1 == from ? 0 : 1;//恢复待审核，From=1，考虑到恢复待审核请求参数from=0
                presenter.updateApprovalResult(schoolId, approvalId, approveFrom);
                // The event is recorded on every click, whatever the request's outcome.
                Analytics.getInstance().trackEvent(getActivity(), "审批详情·同意", "审批详情·同意");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created only in initView, so it may still be null if the view was never set
        // up.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 审批按钮状态
     *
     * @param detail
     */
    private void updateApproveButton(ApprovalDetail detail) {
        // Called only with a non-null detail. An early return leaves the button as it was; from 0
        // can only reveal the button, while from 1 also changes its text.
        if (0 == from) {
            if (2 == type) {
                // The null checks come first because the comparisons after them unbox. For
                // example, payAudiStatus 1, maxLevel 2 and payCancelStatus 1 show the button,
                // while payAudiStatus 2 with maxLevel 2 does not.
                if (detail.getPayAudiStatus() == null || detail.getMaxLevel() == null || detail.getPayCancelStatus() == null || !(detail.getPayAudiStatus() < detail.getMaxLevel()) || 1 != detail.getPayCancelStatus())
                    return;
                btnApproval.setVisibility(View.VISIBLE);
            } else if (3 == type) {
                // Same pattern: auditStatus must be below maxLevel and basicStatus must be 0.
                if (detail.getAuditStatus() == null || detail.getMaxLevel() == null || detail.getBasicStatus() == null || !(detail.getAuditStatus() < detail.getMaxLevel()) || !(detail.getBasicStatus() == 0))
                    return;
                btnApproval.setVisibility(View.VISIBLE);
            } else if (5 == type) {
                // The button shows only when dayAuditStatus is exactly 2.
                if (detail.getDayAuditStatus() == null || 2 != detail.getDayAuditStatus())
                    return;
                btnApproval.setVisibility(View.VISIBLE);
            } else if (10 == type || 11 == type || 12 == type || 13 == type) {
                if (detail.getCancelStatus() == null || 1 != detail.getCancelStatus())
                    return;
                btnApproval.setVisibility(View.VISIBLE);
            } else {
                // If either status is null, the button shows only when auditStatus is 0, so
                // auditStatus 0 with a null basicStatus qualifies. When both are present, both
                // must be 0; auditStatus 0 with basicStatus 1 stays hidden.
                if (detail.getAuditStatus() == null || detail.getBasicStatus() == null) {
                    if (!(detail.getAuditStatus() == null || detail.getAuditStatus() != 0))
                        btnApproval.setVisibility(View.VISIBLE);
                } else if (detail.getAuditStatus() == 0 && detail.getBasicStatus() == 0)
                    btnApproval.setVisibility(View.VISIBLE);
            }
        } else if (1 == from) {//可恢复待审核
            if (2 == type) {
                // Uses <= where from 0 uses <, so payAudiStatus 2 with maxLevel 2 now shows the
                // restore button.
                if (detail.getPayAudiStatus() == null || detail.getMaxLevel() == null || detail.getPayCancelStatus() == null || !(detail.getPayAudiStatus() <= detail.getMaxLevel()) || 1 != detail.getPayCancelStatus())
                    return;
                btnApproval.setText("恢复待审");
                btnApproval.setVisibility(View.VISIBLE);
            } else if (3 == type) {
                if (detail.getAuditStatus() == null || detail.getMaxLevel() == null || detail.getBasicStatus() == null || !(detail.getAuditStatus() <= detail.getMaxLevel()) || !(detail.getBasicStatus() == 0))
                    return;
                btnApproval.setText("恢复待审");
                btnApproval.setVisibility(View.VISIBLE);
            } else if (7 == type || 10 == type || 11 == type || 12 == type || 13 == type) {//不能恢复待审核
                // These types hide the button outright in restore mode.
                btnApproval.setVisibility(View.GONE);
            } else if (6 == type || 8 == type || 9 == type) {
                // Types 6, 8 and 9 need a basicStatus of exactly 0; null or any other value
                // returns early.
                if (detail.getBasicStatus() == null || detail.getBasicStatus() != 0)
                    return;
                btnApproval.setText("恢复待审");
                btnApproval.setVisibility(View.VISIBLE);
            } else {
                // Every type not matched above shows the restore button without checking any
                // status.
                btnApproval.setText("恢复待审");
                btnApproval.setVisibility(View.VISIBLE);
            }
        } else {
            // Any from other than 0 or 1 hides the button.
            btnApproval.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the key and value text for each row; only row 0 gets styling that depends on type.
     */
    private class DetailInfoAdapter extends BaseRecyclerAdapter<DetailInfo> {
        private int type;

        DetailInfoAdapter(Context context, int layoutId, List<DetailInfo> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, DetailInfo item, int position) {
            TextView keyTv = (TextView) holder.getView(R.id.fr_approvaldetail_listitem_key);
            TextView valueTv = (TextView) holder.getView(R.id.fr_approvaldetail_listitem_value);
            setTextStyle(keyTv, valueTv, position);
            keyTv.setText(item.getKey());
            valueTv.setText(item.getValue());
        }

        private void setTextStyle(TextView keyTv, TextView valueTv, int position) {
            // For the listed types, row 0 gets 13sp text in black_4; for 4, 5 and 7 it gets the
            // same 16sp black_5 as later rows. Any other type leaves row 0 with no style call.
            // setTextSize(float) takes scaled pixels.
            if (position == 0) {
                switch (type) {
                    case 2:
                    case 3:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        keyTv.setTextColor(ContextCompat.getColor(context, R.color.black_4));
                        keyTv.setTextSize(13);
                        valueTv.setTextColor(ContextCompat.getColor(context, R.color.black_4));
                        valueTv.setTextSize(13);
                        break;
                    case 4:
                    case 5:
                    case 7:
                        keyTv.setTextColor(ContextCompat.getColor(context, R.color.black_5));
                        keyTv.setTextSize(16);
                        valueTv.setTextColor(ContextCompat.getColor(context, R.color.black_5));
                        valueTv.setTextSize(16);
                        break;
                }
            } else {
                keyTv.setTextColor(ContextCompat.getColor(context, R.color.black_5));
                keyTv.setTextSize(16);
                valueTv.setTextColor(ContextCompat.getColor(context, R.color.black_5));
                valueTv.setTextSize(16);
            }
        }

        /**
         * Must be called before rows bind; the field stays 0 until then.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Shows each money row's key, with the amount formatted by the fragment's shared
     * DecimalFormat.
     */
    private class MoneyDetailAdapter extends BaseRecyclerAdapter<DetailInfo> {
        DecimalFormat format;

        MoneyDetailAdapter(Context context, int layoutId, List<DetailInfo> list, DecimalFormat format) {
            super(context, layoutId, list);
            this.format = format;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, DetailInfo item, int position) {
            TextView keyTv = (TextView) holder.getView(R.id.fr_approvaldetail_listitem_key);
            TextView valueTv = (TextView) holder.getView(R.id.fr_approvaldetail_listitem_value);
            keyTv.setTextColor(ContextCompat.getColor(context, R.color.black_5));
            valueTv.setTextColor(ContextCompat.getColor(context, R.color.black_4));
            keyTv.setText(item.getKey());
            // A null money hides the value view but keeps the key visible.
            if (item.getMoney() != null) {
                // The amount is divided by 100 before formatting: 12345.0 becomes 123.45, and 5.0
                // becomes 0.05.
                valueTv.setText(format.format(item.getMoney() / 100));
                valueTv.setVisibility(View.VISIBLE);
            } else valueTv.setVisibility(View.GONE);

        }
    }

}
