/*
 * Lists stock movement records in a single column with pull-to-refresh and paging, choosing one of
 * three presenter queries from its arguments. With no "transfer_data" it loads by goods id and
 * direction. With transfer data and type 1 it loads apply records, and with transfer data and any
 * other type it loads by time with a second date range and the "from" value. initView turns
 * zero-valued arguments into null filters and posts the first refresh. onRefresh and onLoadMore
 * send the same query for different pages, and showDetailList or showEmpty then close the spinners
 * and correct the page counter.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyInfo;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryDetailInfo;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.report.view.IncomeOutDetailView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class IncomeOutInventoryDetail extends BaseFragment
        implements OnRefreshListener, OnLoadMoreListener
        , IncomeOutDetailView {

    @BindView(R.id.fr_mypublish_rltitle)
    RelativeLayout rl_title;
    @BindView(R.id.fr_mypublish_nodata)
    TextView tvNoData;
    @BindView(R.id.fr_mypublish_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_mypublish_loadall)
    TextView hasLaodAll;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private List<IncomeOutInventoryDetailInfo> items;
    private MaterialPresenter presenter;
    private IncomeOutDetailAdapter adapter;
    /**
     * One-based page; reset in onRefresh, raised in onLoadMore, and stepped back on an empty or
     * failed load-more.
     */
    private int page = 1;
    private int type;
    private Long titleId = null;//物品ID
    /**
     * Built from the int "from" argument, so a missing argument gives "0"; only "1" picks the
     * outbound title and empty text.
     */
    private String fromValue;// 1表示出库，2表示入库
    /**
     * The four date bounds stay null unless their argument was positive, so the presenter gets
     * null for an unset bound rather than 0.
     */
    private Long startDate = null;//开始时间
    private Long endDate = null;//结束时间
    private Long startDateTwo = null;//开始时间
    private Long endDateTwo = null;//结束时间
    /**
     * Non-null selects the apply-based queries in onRefresh and onLoadMore; null selects the goods
     * query.
     */
    private ConsumableApplyInfo applyInfo;
    private SchoolInfo schoolInfo;

    public IncomeOutInventoryDetail() {
        super(R.layout.fr_mypublish);
    }

    private void stopRefreshAndLoad() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; showDetailList or showEmpty undo it when no rows arrive.
        page++;
        if (null != applyInfo) {
            // classNo stays null when the apply has no class id; otherwise the id string is parsed
            // as a long.
            Long classNo = null;
            if (!TextUtils.isEmpty(applyInfo.getClassId())) {
                classNo = Long.valueOf(applyInfo.getClassId());
            }
            if (1 == type) {//领用记录来自领用申请记录
                presenter.loadInOutDetailByApply(schoolInfo.getSchoolId(), page, applyInfo.getApplyType(), classNo,
                        applyInfo.getDepartmentId(), applyInfo.getPostUser(), startDate, endDate);//出库领用记录
            } else {
                // This reads "from" again from the arguments as an int instead of using fromValue.
                int from = getArguments().getInt("from");
                presenter.loadInOutDetailByTime(schoolInfo.getSchoolId(), page, applyInfo.getApplyType(), classNo,
                        applyInfo.getDepartmentId(), applyInfo.getPostUser(), startDate, endDate, startDateTwo, endDateTwo, from);//出库领用记录
            }
        } else {
            presenter.loadInOutDetailByGoods(schoolInfo.getSchoolId(), page, titleId, fromValue, startDate, endDate);//出入库记录
        }
    }

    @Override
    public void showDetailList(List<IncomeOutInventoryDetailInfo> detailInfos) {
        stopRefreshAndLoad();
        // Page 1 is a refresh, so older rows are dropped first.
        if (page == 1) {
            items.clear();
        }
        if (CollectionUtils.isNotEmpty(detailInfos)) {
            items.addAll(detailInfos);
        } else {
            // An empty later page steps the counter back, e.g. an empty page 4 leaves page at 3,
            // so the next load-more asks for page 4 again.
            if (page != 1) {
                page--;
            }
        }
        // The empty text follows the same three-way split as the title in initView: the goods
        // direction, apply records, or the "from" argument.
        if (items.isEmpty()) {
            if (null == applyInfo) {
                if (TextUtils.equals("1", fromValue)) {
                    tvNoData.setText("暂无出库信息");
                } else {
                    tvNoData.setText("暂无入库信息");
                }
            } else {
                if (1 == type) {
                    tvNoData.setText("暂无领用信息");
                } else {
                    if (1 == getArguments().getInt("from")) {
                        tvNoData.setText("暂无领用信息");
                    } else {
                        tvNoData.setText("暂无归还信息");
                    }
                }
            }
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            // Rows exist: an empty or short response (under 10 rows) shows the loaded-all line and
            // disables load-more, and 10 or more rows keep it enabled.
            if (CollectionUtils.isEmpty(detailInfos)) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                if (detailInfos.size() < 10) {
                    hasLaodAll.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    hasLaodAll.setVisibility(View.GONE);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        rl_title.setVisibility(View.GONE);
        type = getArguments().getInt("type");
        // Bundle getLong and getInt return 0 for absent keys, and the > 0 checks below turn such
        // zeros into null filters.
        long goodsId = getArguments().getLong("title");
        fromValue = String.valueOf(getArguments().getInt("from"));
        // These locals shadow the fields, which is why the assignments further down use this.
        long startDate = getArguments().getLong("start_date");
        long endDate = getArguments().getLong("end_date");
        schoolInfo = getArguments().getParcelable("school_info");
        applyInfo = getArguments().getParcelable("transfer_data");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Same list instance the adapter holds; it is changed in place and never replaced.
        items = new ArrayList<>();
        adapter = new IncomeOutDetailAdapter(getContext(), R.layout.fr_incomeoutinventory_detail_item, items);
        recyclerView.setAdapter(adapter);
        // Created before the posted refresh, which calls onRefresh and needs the presenter.
        presenter = new MaterialPresenter(this);
        CompontentActivity activity = (CompontentActivity)getActivity();
        if (null == applyInfo) {//出入库记录
            if (TextUtils.equals("1", fromValue)) {
                activity.setViewTitle("出库详情");
            } else {
                activity.setViewTitle("入库详情");
            }
        } else {
            if (1 == type) {//领用申请记录
                activity.setViewTitle("领用记录");
            } else {//出入库记录
                // The second date range is read only for the time-based query; the other modes
                // leave it null.
                long startDateTwo = getArguments().getLong("start_date_two");
                long endDateTwo = getArguments().getLong("end_date_two");
                if (startDateTwo > 0) {
                    this.startDateTwo = startDateTwo;
                }
                if (endDateTwo > 0) {
                    this.endDateTwo = endDateTwo;
                }
                if (1 == getArguments().getInt("from")) {
                    activity.setViewTitle("领用记录");
                } else {
                    activity.setViewTitle("归还记录");
                }
            }
        }
        if (goodsId > 0) {
            titleId = goodsId;
        }
        if (startDate > 0) {
            this.startDate = startDate;
        }

        if (endDate > 0) {
            this.endDate = endDate;
        }
        // Setting the layout to refreshing runs onRefresh with page 1; posting delays this until
        // the layout's queue handles it.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void showEmpty() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) {
            page--;
        }
        stopRefreshAndLoad();
    }


    @Override
    public void onDestroyView() {   
        // Unsubscribes when the view is torn down, after checking that initView created the
        // presenter.
        super.onDestroyView();
        if (null != presenter) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showDetailList clear the list; the query built below matches
        // onLoadMore apart from the page.
        page = 1;
        if (null != applyInfo) {
            Long classNo = null;
            if (!TextUtils.isEmpty(applyInfo.getClassId())) {
                classNo = Long.valueOf(applyInfo.getClassId());
            }
            if (1 == type) {//领用记录来自领用申请记录
                presenter.loadInOutDetailByApply(schoolInfo.getSchoolId(), page, applyInfo.getApplyType(), classNo,
                        applyInfo.getDepartmentId(), applyInfo.getPostUser(), startDate, endDate);
            } else {
                int from = getArguments().getInt("from");
                presenter.loadInOutDetailByTime(schoolInfo.getSchoolId(), page, applyInfo.getApplyType(), classNo,
                        applyInfo.getDepartmentId(), applyInfo.getPostUser(), startDate, endDate, startDateTwo, endDateTwo, from);
            }
        } else {
            presenter.loadInOutDetailByGoods(schoolInfo.getSchoolId(), page, titleId, fromValue, startDate, endDate);//出入库记录
        }
    }
}
