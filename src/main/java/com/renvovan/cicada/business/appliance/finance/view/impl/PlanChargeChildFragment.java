/*
 * Shows a paged list of children for one class over a date range, read from the arguments, with a
 * button per row that opens a parent-contact dialog through FinancePresenter. initView wires the
 * swipe layout and adapter and posts a refresh; onRefresh resets the page counter to 1 and
 * onLoadMore advances it before each request. Results arrive in showPlanCharges, which replaces or
 * appends rows in the list the adapter shares and toggles an empty placeholder, while
 * stopRefreshing resets the indicators and steps a pending load-more back. Row clicks travel from
 * the adapter's contact button to onItemClick by list position.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.finance.domain.PlanChargeInfo;
import com.renvovan.cicada.business.appliance.finance.presenter.FinancePresenter;
import com.renvovan.cicada.business.appliance.finance.view.PlanChargeListView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanChargeChildFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, PlanChargeListView, BaseRecyclerAdapter2.OnItemClickListener {


    /**
     * Shared with the adapter and indexed by row position in onItemClick, so it is changed in
     * place and never replaced.
     */
    private List<PlanChargeInfo> children;

    private PlanChargeAdapter adapter;

    /**
     * Created in initView and used unguarded by onRefresh, onLoadMore and onItemClick.
     */
    private FinancePresenter presenter;

    private Long schoolId;

    private Long classId;

    private Long startDate;

    private Long endDate;

    /**
     * Passed through to the presenter unchanged; a missing argument leaves it null.
     */
    private String classInfo;


    /**
     * One-based number of the page last requested.
     */
    private int page = 1;

    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.fr_myorder_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @Override
    public void onLoadMore() {
        // Advanced before the request; showPlanCharges or stopRefreshing undo it if the page is
        // empty or the load does not finish.
        page++;
        presenter.loadPlanChargeChildInfo(schoolId, classId, classInfo, page, startDate, endDate);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the contact button id is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.fr_finance_plancharge_contactparent:
                // Missing contacts become empty strings so the dialog never gets null for them;
                // the child name is passed as stored.
                String mothercontact ="";
                String fatherContact ="";
                if (!TextUtils.isEmpty(children.get(position).getMotherContact())){
                    mothercontact = children.get(position).getMotherContact();
                }
                if (!TextUtils.isEmpty(children.get(position).getFatherContact())){
                    fatherContact = children.get(position).getFatherContact();
                }
                presenter.showContactDialog(getContext(),children.get(position).getChildName(), mothercontact,
                        fatherContact);
                break;
        }
    }

    @Override
    public void showPlanCharges(List<PlanChargeInfo> planChargeInfoList) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Page 1 replaces the rows, even with an empty result, and later pages append.
        if (page == 1) {
            children.clear();
        }
        if (CollectionUtils.isNotEmpty(planChargeInfoList)) {
            children.addAll(planChargeInfoList);
        } else {
            // An empty later page steps back, e.g. page 3 empty returns page to 2 so the next
            // load-more asks for 3 again.
            if (page != 1) {
                page--;
            }
        }
        // The placeholder depends on the whole list, so it shows only when no rows are held at
        // all, not when a later page is empty.
        if (children.isEmpty()){
            ll_nodata.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else{
            ll_nodata.setVisibility(View.GONE);

            // A page shorter than 10 entries means there is nothing more to load.
            if (CollectionUtils.isEmpty(planChargeInfoList)) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else if (planChargeInfoList.size() < 10) {
                // Example: page 2 returning 4 rows keeps those rows but turns load-more off; 10
                // rows keep it on.
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }

        }
        adapter.notifyDataSetChanged();
    }



    @Override
    protected void initView() {
        schoolId = getArguments().getLong("schoolId");
        // Missing long arguments read as 0; getArguments must not be null.
        classId = getArguments().getLong("class_id");
        startDate = getArguments().getLong("start_date");
        endDate = getArguments().getLong("end_date");
        classInfo = getArguments().getString("class_info");
        // Sets the text the placeholder shows when the list is empty.
        tvNoData.setText("暂无未收费学生");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        children = new ArrayList<>();
        adapter = new PlanChargeAdapter(getContext(), R.layout.fr_finance_plancharge_item, children);
        recyclerView.setAdapter(adapter);
        // Routes the adapter's contact-button clicks to onItemClick.
        adapter.setOnItemClickListener(this);
        presenter = new FinancePresenter(this);
        // Posted so the refresh starts after the view is attached rather than during initView.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void stopRefreshing() {

        // The indicators are reset here, and an unfinished load-more steps the page back; the
        // list stays as it is.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) {
            page--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    public PlanChargeChildFragment() {
        super(R.layout.fragment_my_order);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribed in onDestroy, after the view is gone; the null check covers a fragment
        // whose view was never set up.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.loadPlanChargeChildInfo(schoolId, classId, classInfo, page, startDate, endDate);
    }

    private class PlanChargeAdapter extends BaseRecyclerAdapter<PlanChargeInfo> {

        public PlanChargeAdapter(Context context, int layoutResId, List<PlanChargeInfo> data) {

            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final PlanChargeInfo planChargerInfo, final int position) {
            TextView subName = holder.getView(R.id.fr_finance_plancharge_subname);
            TextView name = holder.getView(R.id.fr_finance_plancharge_name);
            TextView contactParent = holder.getView(R.id.fr_finance_plancharge_contactparent);
            // With no name the circle shows "^_^" and the name line only the sex; otherwise e.g.
            // name "Ann" and sex "F" give "n" and "Ann   F".
            if (TextUtils.isEmpty(planChargerInfo.getChildName())) {
                subName.setText("^_^");
                if (TextUtils.isEmpty(planChargerInfo.getChildSex())) {
                    name.setText("");
                } else {
                    name.setText("" + planChargerInfo.getChildSex());
                }
            } else {
                subName.setText(planChargerInfo.getChildName().substring(planChargerInfo.getChildName().length() - 1, planChargerInfo.getChildName().length()));
                if (TextUtils.isEmpty(planChargerInfo.getChildSex()))
                    name.setText(planChargerInfo.getChildName());
                else
                    name.setText(planChargerInfo.getChildName() + "   " + "" + planChargerInfo.getChildSex());
            }
            // The listener is set on every bind, replacing the one from the holder's earlier row,
            // so the captured position matches the row shown; nothing happens if no click listener
            // is set.
            contactParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
