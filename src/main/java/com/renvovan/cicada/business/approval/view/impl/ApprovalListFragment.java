/*
 * Shows one paged approval list, chosen by the listType argument, and keeps it current. initView
 * wires a SwipeToLoadLayout to this fragment, creates the presenter and loads page 1; the
 * presenter answers through showApprovals or onLoadFinished. pageIndex is the page last asked for,
 * and approvals is the same list the adapter draws, so both are changed here before the adapter is
 * notified. An EmsApprovalEvent on the bus reloads from page 1.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.approval.domain.ApprovalInfo;
import com.renvovan.cicada.business.approval.domain.EmsApprovalEvent;
import com.renvovan.cicada.business.approval.presenter.ApprovalPresenter;
import com.renvovan.cicada.business.approval.view.ApprovalListView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.RecyclerItemListener;
import com.renvovan.startup.common.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批列表，按 "listType" 分：待审批（默认）、已审批、我发起的。下拉刷新第一页，上拉加载下一页；点一行打开详情，请假类打开请假详情。
 */
public class ApprovalListFragment extends BaseFragment implements ApprovalListView, OnRefreshListener, OnLoadMoreListener, RecyclerItemListener.OnItemListener {
    public static final int PENDING = 0;
    public static final int PROCESSED = 1;
    public static final int COMMITTED = 2;

    private SwipeToLoadLayout swipeToLoadLayout;
    private TextView noData;
    private ApprovalListAdapter adapter;
    private List<ApprovalInfo> approvals = new ArrayList<>();
    private ApprovalPresenter presenter;
    private long schoolId;
    private int listType;
    /**
     * Starts at 1; onRefresh resets it and onLoadMore raises it before the request goes out.
     */
    private int pageIndex = 1;

    public ApprovalListFragment() {
        super(R.layout.fr_approvalchild);
    }

    @Override
    protected void initView() {
        schoolId = getArguments().getLong("schoolId");
        // A missing listType falls back to PENDING.
        listType = getArguments().getInt("listType", PENDING);
        // The title is set only when this fragment sits directly in a CompontentActivity rather
        // than inside another fragment such as the approval home.
        if (getParentFragment() == null && getActivity() instanceof CompontentActivity) {
            ((CompontentActivity) getActivity()).setViewTitle("待审批");
        }
        swipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        noData = (TextView) findView(R.id.fr_approval_nodata);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ApprovalListAdapter(getContext(), R.layout.fr_approval_item, approvals);
        // Adapter mode 1 is used only for the committed list, 0 for the other two.
        adapter.setMode(listType == COMMITTED ? 1 : 0);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        presenter = new ApprovalPresenter(this);
        // Registered here and unregistered in onDestroy, so approvalChanged runs only while the
        // fragment exists.
        EventBus.getDefault().register(this);
        onRefresh();
    }

    private void load() {
        // Any listType other than PROCESSED or COMMITTED, including PENDING, loads the pending
        // list.
        if (listType == PROCESSED) {
            presenter.loadApprovedList(schoolId, pageIndex);
        } else if (listType == COMMITTED) {
            presenter.loadCopiedList(schoolId, pageIndex);
        } else {
            presenter.loadPendingList(schoolId, pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        load();
    }

    @Override
    public void showApprovals(List<ApprovalInfo> list) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Page 1 replaces the list; later pages append.
        if (pageIndex == 1) {
            approvals.clear();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            approvals.addAll(list);
        } else if (pageIndex > 1) {
            pageIndex--;
        }
        // Load-more stays off after any empty reply, including an empty page 1, until a non-empty
        // reply turns it back on.
        swipeToLoadLayout.setLoadMoreEnabled(CollectionUtils.isNotEmpty(list));
        noData.setText("当前没有审批事项");
        // The empty text shows only when no rows at all are held, not merely when this page was
        // empty.
        noData.setVisibility(approvals.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        // Only a failed load calls this: a failed load-more steps pageIndex back, so the next one
        // asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
            pageIndex--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
        // Reads the row from approvals by position rather than from the data argument.
        ApprovalInfo info = approvals.get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("transfer_data", info.getBusinessId());
        bundle.putLong("id", info.getId());
        bundle.putLong("schoolId", schoolId);
        bundle.putInt("type", info.getApproveType());
        // Only pending approvals may still be approved from the detail.
        bundle.putInt("from", listType == PENDING ? 0 : 2);
        // approveType 1 opens the leave detail route; every other type opens the general approval
        // detail.
        Router.getInstance().open(info.getApproveType() == 1 ? "yxb://leavere_quest_detail" : "yxb://approve_detail", bundle);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void approvalChanged(EmsApprovalEvent event) {
        // Any approval change restarts from page 1, dropping pages already loaded.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }
}
