/*
 * Shows the user's credit total and a list of credit detail records, loaded through
 * CreditHomePresenter, with pull-to-refresh and load-more. initView builds the adapters and
 * requests the first page with cursor 0, and onRefresh does the same. onLoadMore passes the
 * timestamp of the last loaded record as the next cursor. showIntegration merges each response
 * into the records list, which CreditDetailsAdapter also holds, and updates the header total along
 * with its cached copy in AppPreferences. pageIndex only tells showIntegration whether a response
 * is the first page.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.mine.domain.CreditDetailsBean;
import com.renvovan.cicada.business.mine.domain.IntegrationInfo;
import com.renvovan.cicada.business.mine.presenter.CreditHomePresenter;
import com.renvovan.cicada.business.mine.view.IntegrationView;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.HeaderViewAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.WrapperAdapter;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegrationFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, IntegrationView, BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.integration_recycleview_record)
    RecyclerView integrationRecycleview;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.ll_no_more_data)
    LinearLayout llNoMoreData;
    private CreditHomePresenter presenter;
    /**
     * One list shared with recordAdapter. It is cleared on page one and appended to on later
     * pages.
     */
    private List<CreditDetailsBean> records;
    private CreditDetailsAdapter recordAdapter;
    /**
     * Header inflated in initHeaderView; integrationNumView inside it shows the total.
     */
    private View headView;
    private HeaderViewAdapter headerAdapter;
    private WrapperAdapter adapterWrapper;
    private TextView integrationNumView;
    /**
     * A value of 1 means the next response replaces the list. Load-more raises it, and an empty
     * later page lowers it again.
     */
    private int pageIndex = 1;

    public IntegrationFragment() {
        super(R.layout.fragment_integration);
    }

    private void initHeaderView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_integration_headview, null);
        TextView rules = (TextView) headView.findViewById(R.id.reward_rules);
        integrationNumView = (TextView) headView.findViewById(R.id.integration_num_tv);
        // The total cached from the last response is shown right away, but only when it is above
        // zero; otherwise the layout's own text stays until data arrives.
        if (AppPreferences.getInstance().getIntegrationValue() > 0) {
            integrationNumView.setText(String.valueOf(AppPreferences.getInstance().getIntegrationValue()));
        }
        headView.findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hybrid route reads its arguments from a nested bundle: the rules page URL,
                // with refresh turned off.
                Bundle bundle = new Bundle();
                bundle.putString("load_url", ApiUrls.getRewardRulesUrl());
                bundle.putBoolean("has_refresh", false);
                //初始化公共的Bundle
                Bundle parentBundle = new Bundle();
                //把当前的Bundle添加到同一的Bundle中去
                parentBundle.putBundle("bundle_key_args", bundle);
                Router.getInstance().open("yxb://hybrid", parentBundle);
                Analytics.getInstance().trackEvent(getActivity(), "我·积分值·奖励规则", "我·积分值·奖励规则");

            }
        });
    }

    /**
     * Wraps recordAdapter in a header adapter and then in a WrapperAdapter, so recordAdapter and
     * headView must already exist when this runs.
     */
    private void initAdapters() {
        // 设置headerview
        headerAdapter = new HeaderViewAdapter(recordAdapter);
        headerAdapter.addHeaderView(headView);
        adapterWrapper = new WrapperAdapter(headerAdapter);
        integrationRecycleview.setAdapter(adapterWrapper);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(getActivity(), Color.parseColor("#F64722"));
        records = new ArrayList<>();
        presenter = new CreditHomePresenter(this);

        integrationRecycleview.setNestedScrollingEnabled(false);
        integrationRecycleview.setClipToPadding(false);
        integrationRecycleview.setItemAnimator(new DefaultItemAnimator());
        integrationRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the records list itself, the same list that showIntegration later
        // passes to setData.
        recordAdapter = new CreditDetailsAdapter(getActivity(), R.layout.list_item_integration, records);
        recordAdapter.setOnItemClickListener(this);
        //设置刷新View
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Order matters here. The header must be inflated before initAdapters adds it, and the
        // first load is requested only after the list is wired.
        initHeaderView();
        initAdapters();
        presenter.loadIntegration(String.valueOf(0));
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    @Override
    public void showMessageWithTitle(String title, String msg) {
        // Only ends both swipe animations; the title and message are not displayed.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showIntegration(IntegrationInfo IntegrationInfo) {

        // Both indicators are stopped first, because a response can answer either a refresh or a
        // load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // On page one the old records are dropped before the new ones are added, so a refresh
        // replaces the list.
        if (pageIndex == 1) {
            records.clear();
        }
        // A null response or an empty detail list turns off load-more and shows the no-more-data
        // row. If this was a later page, pageIndex steps back; for example, 2 returns to 1.
        if (IntegrationInfo == null || IntegrationInfo.getCreditDetails() == null || IntegrationInfo.getCreditDetails().size() == 0) {
            swipeToLoadLayout.setLoadMoreEnabled(false);
            llNoMoreData.setVisibility(View.VISIBLE);
            if (pageIndex != 1) {
                pageIndex--;
            }
        } else {
            records.addAll(IntegrationInfo.getCreditDetails());
            swipeToLoadLayout.setLoadMoreEnabled(true);
            llNoMoreData.setVisibility(View.GONE);
        }
        // The total is updated whenever a response arrives, even one with no details, and cached
        // so that initHeaderView can show it next time.
        if (IntegrationInfo != null) {
            integrationNumView.setText(IntegrationInfo.getTotalCredit() + "");
            AppPreferences.getInstance().setIntegrationValue(IntegrationInfo.getTotalCredit());
        }
        recordAdapter.setData(records);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showIntegration clear the list when the response arrives.
        pageIndex = 1;
        presenter.loadIntegration(String.valueOf(0));
    }

    @Override
    public void onLoadMore() {
        // The next cursor is the last record's timestamp. With no records it falls back to cursor
        // 0, as a refresh does.
        pageIndex++;
        if (records.isEmpty()) {
            presenter.loadIntegration(String.valueOf(0));
        } else {
            presenter.loadIntegration("" + records.get(records.size() - 1).getTimeStamp());
        }
    }

    @Override
    public void onResult(boolean shown) {
        // Shows or hides the wait dialog according to the flag.
        if (shown) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

}
