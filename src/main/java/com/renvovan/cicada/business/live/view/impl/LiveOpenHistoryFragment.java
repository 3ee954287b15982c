/*
 * Shows a school's live-service subscriptions, one row per child, and lets the user open or renew
 * each one. initView sets up the swipe layout and the adapter over historyList, creates the
 * presenter, asks it to load with the "schoolId" argument and then registers on EventBus. The
 * presenter answers through showOpenHistory or showEmpty, and both stop any swipe animation. A
 * pull to refresh or a sticky pay-success event runs the same load again. onDestroy unregisters
 * from EventBus and unsubscribes the presenter, so initView must have run before the fragment is
 * destroyed.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.presenter.LiveHistoryPresenter;
import com.renvovan.cicada.business.live.domain.EMsgRefreshLiveList;
import com.renvovan.cicada.business.live.domain.LiveOpenHistory;
import com.renvovan.cicada.business.live.view.OpenHistoryView;
import com.renvovan.cicada.business.myorder.domain.EMsgPaySuccess;
import com.renvovan.cicada.business.vipcenter.domain.PackageType;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.UrlParams;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP 直播服务 -- 开通历史界面
 */
public class LiveOpenHistoryFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, OpenHistoryView {

    /**
     * LiveOpenHistoryFragment_ViewBinding fills these fields from the layout ids and sets them
     * back to null in unbind.
     */
    @BindView(R.id.swipe_refresh_header) RefreshHeaderView refreshHeaderView;
    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    @BindView(R.id.ll_no_more_data) LinearLayout llNoMoreData;
    @BindView(R.id.swipe_load_more_footer) LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The adapter is built over this same list object, and showOpenHistory refills it in place.
     * Because the reference never changes, the field and the adapter's data stay one list.
     */
    private List<LiveOpenHistory> historyList;
    private BaseRecyclerAdapter<LiveOpenHistory> historyAdapter;

    /**
     * Created in initView; onRefresh, paySuccess and onDestroy all use it without a null check, so
     * they depend on initView having run first.
     */
    private LiveHistoryPresenter presenter;

    public LiveOpenHistoryFragment() {
        // Hands the layout resource to BaseFragment, which inflates it and binds the annotated
        // views.
        super(R.layout.fragment_live_open_history);
    }

    private void initSwipeLayout() {
        // Only pull-to-refresh is turned on; load-more stays disabled, which is why onLoadMore has
        // an empty body.
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);
    }

    /**
     * Each flag is checked before it is cleared, so calling this when nothing is animating has no
     * effect. Both presenter callbacks call it, so a refresh spinner stops on data and on an empty
     * result alike.
     */
    private void stopRefreshing() {
        //停止刷新和加载更多的动画
        if (swipeToLoadLayout.isRefreshing()) {

            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {

            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void initView() {
        initSwipeLayout();

        // The list must exist before the adapter is built, because the adapter is given this
        // reference.
        historyList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setNestedScrollingEnabled(false);
        historyAdapter = new BaseRecyclerAdapter<LiveOpenHistory>(getActivity(), R.layout.list_item_live_open_history, historyList) {
            @Override
            protected void convert(RecyclerViewHolder holder, final LiveOpenHistory history, int position) {
                // The child's name is inserted into a format string resource, for example a name
                // "Ann" goes into that resource's placeholder.
                holder.setText(R.id.tv_name, String.format(getActivity().getResources().getString(R.string.live_open_histoty_child_name_format), history.getChildName()));
                // openStatus 1 shows a renew button with the deadline; any other value shows an
                // open button and clears the date text.
                if (1 == history.getOpenStatus()) {
                    holder.setText(R.id.tv_pay, getActivity().getString(R.string.renew));
                    holder.setText(R.id.tv_date, getActivity().getString(R.string.deadline) + history.getExpirationDate());
                    holder.setBackgroundRes(R.id.tv_pay, R.drawable.gradient_horization_green_roundcorner);
                } else {
                    holder.setText(R.id.tv_pay, getActivity().getString(R.string.open));
                    holder.setText(R.id.tv_date, "");
                    holder.setBackgroundRes(R.id.tv_pay, R.drawable.gradient_horization_red_roundcorner);
                }

                // The listener captures this row's history object, so each button acts on its own
                // child even when row views are recycled and rebound.
                holder.setOnClickListener(R.id.tv_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityStack.getInstance().markCurrent();
                        Bundle bundle = new Bundle();
                        UrlParams params = new UrlParams();
                        // schoolId comes from the fragment arguments, the same value used for
                        // loading; childId comes from this row, and the package type is the LIVE
                        // value passed as a string.
                        params.setSchoolId(getArguments().getLong("schoolId"));
                        params.setChildId(history.getChildId());
                        params.setPackageType(String.valueOf(PackageType.LIVE.getValue()));
                        bundle.putParcelable("url_params", params);
                        bundle.putString("title", getResources().getString(R.string.live_open));
                        // is_renew is true only for openStatus 1, the same test that chose the
                        // renew label, so the purchase page and the button agree.
                        bundle.putBoolean("is_renew", 1 == history.getOpenStatus());//是否续约
                        Router.getInstance().open("yxb://purchase_list", bundle);
                    }
                });
            }
        };
        recyclerview.setAdapter(historyAdapter);
        presenter = new LiveHistoryPresenter(getActivity(), this);
        // First load; the result arrives later through showOpenHistory or showEmpty.
        presenter.loadOpenHistory(getArguments().getLong("schoolId"));

        // Registration comes after the presenter is created, because a sticky EMsgPaySuccess can
        // be delivered during register and paySuccess calls the presenter.
        EventBus.getDefault().register(this);
    }

    /**
     * Only the animations stop here; historyList and the adapter keep whatever rows they already
     * showed.
     */
    @Override
    public void showEmpty() {

        stopRefreshing();
    }

    // 未开启加载更多，无需处理
    @Override
    public void onLoadMore() {

    }

    @Override
    public void showOpenHistory(List<LiveOpenHistory> list) {
        stopRefreshing();

        // Clearing and then adding keeps the same list object that the adapter was built with, so
        // setData receives that same reference.
        historyList.clear();
        historyList.addAll(list);

        historyAdapter.setData(historyList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in initView, so no more events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);//Eventbus注销订阅

        presenter.unsubscribe();
    }

    /**
     * Runs the same load as initView; the spinner is stopped when the presenter calls back.
     */
    @Override
    public void onRefresh() {
        presenter.loadOpenHistory(getArguments().getLong("schoolId"));
    }

    /**
     * Being sticky, the last posted EMsgPaySuccess is also delivered when this fragment registers,
     * not only when it is posted later; it runs on the main thread. It tells the other live
     * screens to refresh and then reloads this list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void paySuccess(EMsgPaySuccess success) {

        EventBus.getDefault().post(new EMsgRefreshLiveList());//刷新开通列表和列表界面

        presenter.loadOpenHistory(getArguments().getLong("schoolId"));
    }
}
