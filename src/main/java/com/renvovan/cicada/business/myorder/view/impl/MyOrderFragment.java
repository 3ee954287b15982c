/*
 * Shows the user's order list with pull-to-refresh and load-more paging keyed on timestamps.
 * initView builds the adapter over the shared orderList, wires the swipe layout, creates the
 * presenter and requests the first page. The presenter answers through showOrders or showEmpty,
 * which stop the spinners and update the list and the empty and "all loaded" views. Row binding,
 * clicks and paging all branch on order type: VIP orders use the last-modified date and open a
 * native detail screen, while pay orders use the creation date and open a hybrid web page.
 * Pull-to-refresh and a sticky pay-success event both reload from timestamp 0.
 */
package com.renvovan.cicada.business.myorder.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.myorder.presenter.MyOrderPresenter;
import com.renvovan.cicada.business.myorder.domain.EMsgPaySuccess;
import com.renvovan.cicada.business.myorder.domain.OrderInfo;
import com.renvovan.cicada.business.myorder.domain.OrderTypeEnum;
import com.renvovan.cicada.business.myorder.view.OrderListView;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, OrderListView {

    @BindView(R.id.fr_myorder_recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    @BindView(R.id.fr_myorder_loadall)
    TextView hasLoadAll;

    /**
     * Adapter bound to orderList; showOrders passes it that same list after each change.
     */
    BaseRecyclerAdapter<OrderInfo> adapter;

    /**
     * Backing list shared with the adapter: showOrders clears or appends it, and onLoadMore reads
     * its last element to get the next paging timestamp.
     */
    List<OrderInfo> orderList;

    private MyOrderPresenter presenter;

    public MyOrderFragment() {
        super(R.layout.fragment_my_order);
    }

    @Override
    protected void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Turns off nested scrolling, so the RecyclerView does not pass nested scroll events to
        // its parent.
        recyclerview.setNestedScrollingEnabled(false);
        orderList = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<OrderInfo>(getActivity(), R.layout.list_item_my_order, orderList) {
            @Override
            protected void convert(RecyclerViewHolder holder, OrderInfo data, int position) {
                // presenter is only assigned later in initView; this works because rows are bound
                // only after showOrders has filled orderList, which happens after the presenter
                // exists.
                int orderStatus = presenter.getOrderStatus(data);

                if (OrderTypeEnum.VIP_ORDER.getOrderType().equalsIgnoreCase(data.getOrderType())) {
                    String itemName = data.getItemName();
                    // The renamed text is written back into the OrderInfo itself, so the detail
                    // screen opened on click, which receives this same object, also shows the new
                    // name.
                    if (itemName.contains("安全特权")) {
                        itemName = itemName.replaceAll("安全特权", "接送助手");
                        data.setItemName(itemName);
                    }
                    holder.setText(R.id.tv_order_name, data.getItemAttr() + data.getItemName());
                    holder.setText(R.id.tv_order_price, "￥" + data.getTotalFee());
                    holder.setText(R.id.tv_order_date, DateUtils.formatDate(data.getLastModDate()));

                    // VIP orders are green only for status 1; pay orders below are green only for
                    // status 2, so the same number can color differently by type.
                    if (1 == orderStatus) {
                        holder.setTextColor(R.id.tv_order_status, getActivity().getResources().getColor(R.color.text_color_green1));
                    } else {
                        holder.setTextColor(R.id.tv_order_status, getActivity().getResources().getColor(R.color.text_color_red));
                    }
                } else if (OrderTypeEnum.PAY_ORDER.getOrderType().equalsIgnoreCase(data.getOrderType())) {
                    holder.setText(R.id.tv_order_name, data.getName());
                    holder.setText(R.id.tv_order_price, "￥" + data.getPrice());
                    holder.setText(R.id.tv_order_date, DateUtils.formatDate(data.getCreateDate()));

                    if (2 == orderStatus) {
                        // 绿色
                        holder.setTextColor(R.id.tv_order_status, getActivity().getResources().getColor(R.color.text_color_green1));
                    } else {
                        // 红色
                        holder.setTextColor(R.id.tv_order_status, getActivity().getResources().getColor(R.color.text_color_red));

                    }
                }

                // Status text is set for every row after the type-specific color, using the
                // presenter's mapping.
                holder.setText(R.id.tv_order_status, presenter.getOrderStatusText(data));
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int i) {
                OrderInfo itemData = (OrderInfo) o;

                if (OrderTypeEnum.VIP_ORDER.getOrderType().equalsIgnoreCase(itemData.getOrderType())) {
                    Bundle argBundle = new Bundle();
                    // The whole order is handed to the detail route as a Parcelable under
                    // "transfer_data".
                    argBundle.putParcelable("transfer_data", itemData);
                    Router.getInstance().open("yxb://my_order_detail", argBundle);

                } else if (OrderTypeEnum.PAY_ORDER.getOrderType().equalsIgnoreCase(itemData.getOrderType())) {
                    Bundle bundle = new Bundle();
                    // The detail URL is built from the stored customer type plus this order's id
                    // and school id, and the page is told not to offer refresh.
                    bundle.putString("load_url", ApiUrls.buildOrderDetailUrl(UserPreferences.getInstance().getCustomType(), itemData.getOrderId(), itemData.getSchoolId()));
                    bundle.putBoolean("has_refresh", false);

                    Bundle argBundle = new Bundle();
                    // The hybrid route expects its arguments nested inside a second bundle under
                    // "bundle_key_args".
                    argBundle.putBundle("bundle_key_args", bundle);

                    Router.getInstance().open("yxb://hybrid", argBundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        recyclerview.setAdapter(adapter);

        initSwipeLayout();

        presenter = new MyOrderPresenter(getActivity(), this);
        // The first load passes true with timestamp 0, while refresh and pay-success pass false.
        presenter.loadOrders(true, 0);
        // Registers only after the presenter exists, because a stored sticky event is delivered
        // right away on registration and its handler calls the presenter.
        EventBus.getDefault().register(this);
    }

    private void initSwipeLayout() {
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more starts off; showOrders turns it on only after a non-empty page, so orderList
        // is never empty when onLoadMore reads its last item.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);
    }

    @Override
    public void showEmpty() {

        // Only stops the spinners; the list, the empty view and the "all loaded" label keep their
        // current state.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadMore() {
        //获取数据列表中的最后一个时间戳
        OrderInfo lastItem = orderList.get(orderList.size() - 1);

        // 如果是VIP系收费项的话取最后更新时间，代收缴项取创建时间
        long timestampe = 0;
        // An order matching neither type leaves the timestamp at 0, the same value refresh uses.
        if (OrderTypeEnum.VIP_ORDER.getOrderType().equalsIgnoreCase(lastItem.getOrderType())) {
            timestampe = lastItem.getLastModDate();

        } else if (OrderTypeEnum.PAY_ORDER.getOrderType().equalsIgnoreCase(lastItem.getOrderType())) {
            timestampe = lastItem.getCreateDate();
        }

        //从最后一条的时间戳开始加载更多
        presenter.loadOrders(false, timestampe);
    }

    @Override
    public void showOrders(List<OrderInfo> resultList, boolean showDefaultInfo) {

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

        //初始化重新拉取数据时清除列表
        if (!showDefaultInfo) {
            orderList.clear();
        }

        orderList.addAll(resultList);
        // Example: after a page of 20 orders, an empty next page leaves orderList at 20, so the
        // list stays visible, "all loaded" appears and load-more is disabled below.
        if (CollectionUtils.isEmpty(orderList)) {
            llNodata.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            hasLoadAll.setVisibility(View.GONE);
        } else {
            llNodata.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);

            if (CollectionUtils.isEmpty(resultList)) {
                hasLoadAll.setVisibility(View.VISIBLE);

            } else {
                hasLoadAll.setVisibility(View.GONE);
            }
        }

        // The adapter gets the same list instance that was just changed.
        adapter.setData(orderList);

        if (CollectionUtils.isNotEmpty(resultList)) {
            swipeToLoadLayout.setLoadMoreEnabled(true);

        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before unregistering from EventBus.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        presenter.loadOrders(false, 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void paySuccess(EMsgPaySuccess msgPaySuccess) {
        // The sticky event is not removed here, so each later registration receives it again and
        // triggers another reload.
        presenter.loadOrders(false, 0);
    }
}
