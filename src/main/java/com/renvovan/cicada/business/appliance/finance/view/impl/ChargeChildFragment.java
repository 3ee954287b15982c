/*
 * Shows a paged list of students who have paid for one class and date range. initView reads the
 * class, school and dates from the arguments and wires the list, the swipe layout and a
 * FinancePresenter. It then starts a refresh, which goes through onRefresh. onRefresh and
 * onLoadMore set pageIndex and ask the presenter for that page, and the presenter answers through
 * showChargeChildren or stopRefreshing. Those two methods share pageIndex and chargeList with the
 * adapter.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeItem;
import com.renvovan.cicada.business.appliance.finance.domain.HasChargeInfo;
import com.renvovan.cicada.business.appliance.finance.presenter.FinancePresenter;
import com.renvovan.cicada.business.appliance.finance.view.ChargeListView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 已收费学生
 */
public class ChargeChildFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener,ChargeListView {
    /**
     * These fields are package-visible because ChargeChildFragment_ViewBinding assigns them
     * directly from the layout.
     */
    @BindView(R.id.fr_myorder_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_header) RefreshHeaderView refreshHeader;
    @BindView(R.id.swipe_load_more_footer) LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.ll_nodata) LinearLayout ll_nodata;
    @BindView(R.id.tv_no_data) TextView tvNoData;

    private ChargeChildAdapter adapter;
    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore raises it before the request,
     * so it always names the page in flight.
     */
    private int pageIndex = 1;
    private FinancePresenter presenter;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced; a new list
     * object would not reach the adapter.
     */
    private List<HasChargeInfo> chargeList;
    /**
     * Bundle.getLong gives 0 for a missing key, so an absent argument is sent to the presenter as
     * 0, not null.
     */
    private Long schoolId;
    private Long classId;
    private Long startDate;
    private Long endDate;
    private String classInfo;

    public ChargeChildFragment() {
        super(R.layout.fragment_my_order);
    }

    @Override
    protected void initView() {
        // The arguments must be set before the view is built. ChargeClassFragment's pager adapter
        // fills every key read here.
        schoolId = getArguments().getLong("schoolId");
        classId = getArguments().getLong("class_id");
        startDate = getArguments().getLong("start_date");
        endDate = getArguments().getLong("end_date");
        classInfo = getArguments().getString("class_info");

        tvNoData.setText("暂无已收费学生");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        chargeList = new ArrayList<>();
        adapter = new ChargeChildAdapter(getContext(),R.layout.fr_finance_hascharge_item, chargeList);
        recyclerView.setAdapter(adapter);
        // The presenter gets this fragment as its ChargeListView, so it must exist before the
        // refresh below calls onRefresh.
        presenter = new FinancePresenter(this);

        // Posting waits until the layout has been attached. Setting refreshing starts the first
        // load of page 1 through onRefresh.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }
    @Override
    public void showChargeChildren(List<HasChargeInfo> planChargeChildList) {
        // Both indicators are cleared because the reply may answer either a refresh or a load
        // more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Page 1 replaces the list. Later pages are appended to it.
        if (pageIndex == 1) {
            chargeList.clear();
        }
        if (CollectionUtils.isNotEmpty(planChargeChildList)) { //有数据
            chargeList.addAll(planChargeChildList);
        }else {//无数据
            // A page that comes back empty steps the counter back, so the next load more asks for
            // the same page again. For example, if page 3 is empty, pageIndex drops to 2 and the
            // next swipe asks for 3 again.
            if (pageIndex != 1)
                pageIndex--;
        }

        if (chargeList.isEmpty()) {
            ll_nodata.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            ll_nodata.setVisibility(View.GONE);
            if(CollectionUtils.isEmpty(planChargeChildList)){
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else if(planChargeChildList.size()<10){
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else{
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        // The whole list is redrawn, because page 1 may have replaced every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshing() {
        // An unfinished load more steps the page back, so the next one asks for it again.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
            pageIndex--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the view was never set up. Unsubscribing stops replies from
        // reaching a destroyed fragment.
        if(null!=presenter){
            presenter.unsubscribe();
        }
    }
    @Override
    public void onRefresh() {
        // The list itself is not cleared here; showChargeChildren clears it when page 1 arrives,
        // so old rows stay visible until then.
        pageIndex = 1;
        presenter.loadHasChargeChildInfo(schoolId, classId, classInfo, pageIndex, startDate, endDate);
    }
    @Override
    public void onLoadMore() {
        pageIndex += 1;
        presenter.loadHasChargeChildInfo(schoolId, classId, classInfo, pageIndex, startDate,endDate);
    }


    private class ChargeChildAdapter extends BaseRecyclerAdapter<HasChargeInfo>{
        /**
         * "#.##" keeps up to two decimals and drops trailing zeros. For example, 10.50 prints as
         * "10.5" and 12.00 prints as "12".
         */
        DecimalFormat numberFormat = new DecimalFormat("#.##");
        // 收费项目连接字符串,用一个StringBuffer保存，不用每次都新生成一个
        StringBuffer nameBuffer = new StringBuffer();
        public ChargeChildAdapter(Context context, int layoutId, List<HasChargeInfo> datas) {
            super(context, layoutId, datas);
        }



        /**
         * Joins the item names with "、". For example, [A, B, C] gives "A、B、C", and a null or empty
         * list gives "". The shared buffer is emptied first, so text from the previous row cannot
         * leak in.
         */
        private String joinChargeNames(List<ChargeItem> itemList){
            String nameStr = "";
            if(CollectionUtils.isNotEmpty(itemList)){
                nameBuffer.delete(0, nameBuffer.length());
                final int last = itemList.size()-1;
                for(int i=0; i<itemList.size(); i++){
                    if(i == last){
                        nameBuffer.append(itemList.get(i).getChaName());
                    }else{
                        nameBuffer.append(itemList.get(i).getChaName()+"、");
                    }
                }
                nameStr = nameBuffer.toString();
            }
            return nameStr;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, HasChargeInfo hasChargeInfo, int position) {
            TextView tvName = (TextView) holder.getView(R.id.fr_finance_hascharge_subname);
            TextView tvChildName = (TextView) holder.getView(R.id.fr_finance_hascharge_childname);
            TextView tvDate = (TextView) holder.getView(R.id.fr_finance_hascharge_date);
            TextView tvItemChargeName = (TextView) holder.getView(R.id.fr_finance_hascharge_chargeitem);
            TextView tvMoney = (TextView) holder.getView(R.id.fr_finance_hascharge_money);
            TextView tvStartDate = (TextView) holder.getView(R.id.fr_finance_hascharge_startdate);
            TextView tvEndDate = (TextView) holder.getView(R.id.fr_finance_hascharge_enddate);
            if(!TextUtils.isEmpty(hasChargeInfo.getChaStuName())){
                // The last character of the student name is the round badge text: "张三" shows "三".
                // An empty or null name shows "^_^" and a blank full name.
                tvName.setText(hasChargeInfo.getChaStuName().substring(
                        hasChargeInfo.getChaStuName().length()-1, hasChargeInfo.getChaStuName().length()));
                tvChildName.setText(hasChargeInfo.getChaStuName());
            }else{
                tvName.setText("^_^");
                tvChildName.setText("");
            }
            tvDate.setText(DateUtils.formatDate(hasChargeInfo.getChaChargeDate())); // 收费日期
            tvItemChargeName.setText("收费项目: "+joinChargeNames(hasChargeInfo.getChargeDetailJoin()));// 收费项目以字符串列表的形式截取
            if(null != hasChargeInfo.getChaMoney()){
                // The stored amount is divided by 100 before formatting. For example, 1050 prints
                // as "10.5元". A null amount leaves the field blank.
                tvMoney.setText(numberFormat.format(hasChargeInfo.getChaMoney()/100.0)+"元"); // 收费总额
            }else{
                tvMoney.setText("");
            }
            // A null or non-positive date counts as no date and prints "无". The expiry date below
            // follows the same rule.
            if(hasChargeInfo.getChaEffectDate() != null && hasChargeInfo.getChaEffectDate() > 0){
                tvStartDate.setText("生效日期: "+DateUtils.formatDate(hasChargeInfo.getChaEffectDate()));
            }else{
                tvStartDate.setText("生效日期: 无");
            }
            if(hasChargeInfo.getChaAlarmDate() != null && hasChargeInfo.getChaAlarmDate() > 0){
                tvEndDate.setText("到期日期: "+DateUtils.formatDate(hasChargeInfo.getChaAlarmDate()));
            }else{
                tvEndDate.setText("到期日期: 无");
            }
        }
    }
}
