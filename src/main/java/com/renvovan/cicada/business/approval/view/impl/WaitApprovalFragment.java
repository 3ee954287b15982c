/*
 * Shows one school's paged list of approvals waiting for the user. The list is loaded through
 * ApprovalPresenter into a RecyclerView inside a SwipeToLoadLayout. initView builds the list and
 * adapter, registers with EventBus and starts the first refresh. Pull-to-refresh sets pageIndex to
 * 1 and load-more raises it; the presenter then answers through showApprovals or onLoadFinished,
 * and both stop the spinners. showApprovals and approvalSuccess both post the pending count to the
 * parent ApprovalFragment's Handler, so this fragment must be nested in an ApprovalFragment. A tap
 * records selectedPosition and opens the detail route, and a later EmsApprovalEvent removes that
 * row.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.approval.domain.ApprovalInfo;
import com.renvovan.cicada.business.approval.domain.EmsApprovalEvent;
import com.renvovan.cicada.business.approval.presenter.ApprovalPresenter;
import com.renvovan.cicada.business.approval.view.ApprovalView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.RecyclerItemListener;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitApprovalFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, ApprovalView, RecyclerItemListener.OnItemListener {
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;//刷新

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;//滚动子控件

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;//加载

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;//刷新和加载布局

    @BindView(R.id.fr_approval_nodata)
    TextView noData;

    /**
     * Read from the "schoolId" argument, sent with every page request and passed on to the detail
     * screen.
     */
    private Long schoolId;
    /**
     * 1-based number of the last page asked for. It is stepped back when a later page comes back
     * empty or fails, so the next load-more asks for the same page again.
     */
    private int pageIndex;//页码

    /**
     * The list handed to the adapter. This fragment changes it, clearing it on page 1 and
     * appending on later pages, then notifies the adapter, so its indexes are the adapter
     * positions.
     */
    private List<ApprovalInfo> approvalList;
    private ApprovalListAdapter adapter;
    private ApprovalPresenter presenter;

    /**
     * Used by approvalSuccess to find the row to drop once the detail screen reports back.
     */
    private int selectedPosition;//被选择的item

    public WaitApprovalFragment() {
        super(R.layout.fr_approvalchild);
    }

    /**
     * 发送待审批的项目数量
     * @param count
     */
    private void sendCountMessage(int count) {
        // The cast needs the parent fragment to be an ApprovalFragment, because its Handler is the
        // one that receives the count.
        Handler messageHandler = ((ApprovalFragment) getParentFragment()).getHandler();
        Message message = Message.obtain();
        // Message.obtain takes a pooled message. It is tagged what = 10, and the int count is
        // autoboxed to an Integer in obj.
        message.what = 10;
        message.obj = count;
        messageHandler.sendMessage(message);
    }

    @Override
    protected void initView() {
        // Bundle.getLong gives 0 when the key is absent.
        schoolId = getArguments().getLong("schoolId");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);//刷新view
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The list and adapter must exist before the posted refresh below leads to showApprovals.
        approvalList = new ArrayList<>();
        adapter = new ApprovalListAdapter(getContext(), R.layout.fr_approval_item, approvalList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        presenter = new ApprovalPresenter(this);
        //注册EventBus
        EventBus.getDefault().register(this);

        // Posted so it runs after the layout is attached. Turning refreshing on makes the layout
        // call onRefresh, which loads page 1.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        // With pageIndex at 1, showApprovals clears the old rows before adding the new ones.
        pageIndex = 1;//第一页
        presenter.loadPendingList(schoolId, pageIndex);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. For example, after page 1 a load-more asks for
        // page 2, and if page 2 is empty showApprovals sets pageIndex back to 1.
        pageIndex++;
        presenter.loadPendingList(schoolId, pageIndex);
    }

    @Override
    public void onLoadFinished() {
        // A failed load-more steps pageIndex back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
            pageIndex--;
        }
        //停止刷新
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void showApprovals(List<ApprovalInfo> list) {
        swipeToLoadLayout.setRefreshing(false);//停止刷新
        swipeToLoadLayout.setLoadingMore(false);//停止加载更多
        // Page 1 replaces the content; later pages append to it.
        if (pageIndex == 1) {
            approvalList.clear();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            approvalList.addAll(list);
        } else {
            // An empty later page steps back. For example, if page 3 is empty, pageIndex becomes
            // 2, so the next load-more asks for page 3 again.
            if (pageIndex != 1) {
                pageIndex--;
            }
        }
        // Nothing to show, so hide load-more. A count of zero is sent in this branch.
        if (approvalList.isEmpty()) {
            noData.setText("您的工作很高效~\n当前没有待审批事项");
            noData.setVisibility(View.VISIBLE);
            sendCountMessage(0);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            noData.setVisibility(View.GONE);
            //发送待审批数量给主线程更新数据
            sendCountMessage(approvalList.size());
            // Load-more is turned off once a page returns nothing, and on again whenever a page
            // brings rows.
            if (CollectionUtils.isEmpty(list)) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        // A full rebind, since rows may have been cleared as well as appended.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // The item argument is not used; the row is read from approvalList by position.
        selectedPosition = position;
        Bundle bundle = new Bundle();
        // The detail screen gets the business id, the approval id, the school and the approval type; its result comes back as an
        // EmsApprovalEvent.
        bundle.putLong("transfer_data", approvalList.get(position).getBusinessId());
        bundle.putInt("type", approvalList.get(position).getApproveType());
        bundle.putLong("id", approvalList.get(position).getId());
        bundle.putLong("schoolId", schoolId);
        Router.getInstance().open("yxb://approve_detail", bundle);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Delivered on the main thread because it touches views and the adapter. It relies on
     * selectedPosition still naming the row opened in onItemClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void approvalSuccess(EmsApprovalEvent data) {
        approvalList.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
        //通知刷新后续数据
        if (selectedPosition != approvalList.size()) {
            adapter.notifyItemRangeChanged(selectedPosition, approvalList.size() - selectedPosition);
        }
        //发送待审批数量给主线程更新数据
        sendCountMessage(approvalList.size());
        //列表为空处理
        if (approvalList.size() == 0){
            noData.setText("您的工作很高效~\n当前没有待审批事项");
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. The presenter null check covers a destroy that
        // happens before initView ran.
        EventBus.getDefault().unregister(this);
        if (presenter != null) presenter.detachView();
    }
}
