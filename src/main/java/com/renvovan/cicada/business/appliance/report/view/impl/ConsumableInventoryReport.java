/*
 * Shows a paged, two-column inventory report for one school. It queries through
 * loadMaterialsByCode when the "type" argument is 1 and through loadMaterialsByCodeForReport
 * otherwise. initView reads the arguments, wires the swipe layout and adapter, and posts a first
 * refresh; onRefresh and onLoadMore then ask the presenter for a page, and the answer arrives
 * through showMaterialList or onLoadFinished. The page counter, the items list shared with the
 * adapter and the optional endDate are the state these calls keep in step. showSummary sets
 * endDate and refreshes, while item taps and the search title open other screens through the
 * router with a bundle of that same state.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.domain.MaterialListInfo;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.report.view.MaterialListView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, swipe refresh, load-more, presenter callbacks and adapter
 * item taps, so every callback reads and writes the same fields.
 */
public class ConsumableInventoryReport extends BaseFragment implements View.OnClickListener
        ,OnRefreshListener,OnLoadMoreListener,MaterialListView,BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.fr_material_datetxt)
    TextView dateTxt;
    @BindView(R.id.fr_material_list_type)
    TextView type;
    @BindView(R.id.fr_material_list_down)
    ImageView down;
    @BindView(R.id.fr_material_list_nodata)
    TextView tvNoData;
    @BindView(R.id.fr_material_list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_material_list_loadall)
    TextView hasLaodAll;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.fr_material_list_add)
    ImageView iv_add;
    private MaterialPresenter presenter;
    /**
     * Report kind from the "type" argument: 1 selects the consumables query and analytics names,
     * and any other value selects the fixed-asset ones; only 2 also changes the title and the
     * empty text.
     */
    private int reportType;
    /**
     * Same list instance the adapter was built with; it is cleared and filled in place so
     * notifyDataSetChanged sees the changes, and it must not be replaced.
     */
    private List<MaterialItem> items;
    private ConsumablesInventoryAdapter adapter;
    /**
     * Next page to request, one-based; onRefresh resets it to 1, onLoadMore raises it, and an
     * empty or failed load-more steps it back.
     */
    private int page = 1;
    private Long endDate = null;//截止日期
    /**
     * Created lazily in showSummary; the pattern "00" pads each number to at least two digits.
     */
    private DecimalFormat decimalFormat;
    private SchoolInfo schoolInfo;

    public ConsumableInventoryReport() {
        super(R.layout.fr_consumables_list);
    }

    /**
     * Ends both spinners; it is called on every response, with or without rows, so the layout can
     * accept the next gesture.
     */
    private void stopRefreshAndLoad() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the presenter gets the page after the last one shown;
        // showMaterialList or onLoadFinished undo this when nothing comes back.
        page++;
        if (1 == reportType) {
            // The empty strings and null leave the other filters unset; endDate stays null until
            // showSummary has set it.
            presenter.loadMaterialsByCode(schoolInfo.getSchoolId(), page, "", "", null, endDate);
        } else {
            presenter.loadMaterialsByCodeForReport(schoolInfo.getSchoolId(), page, "", "", null, endDate);
        }
    }

    @Override
    public void showSummary(int year, int month, int day) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        // Pads each part, e.g. month 3 and day 7 become "03" and "07"; a four-digit year is
        // unchanged because "00" only sets a minimum width. The string must match the pattern
        // passed to parseDate below.
        String endDateStr = decimalFormat.format(year) + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(day) + " 23:59:59";
        String typeStr = decimalFormat.format(year) + "年" + decimalFormat.format(month) + "月" + decimalFormat.format(day) + "日";
        type.setText(typeStr);
        // The added 999 stretches the bound to the end of that second when the value is in
        // milliseconds.
        endDate = DateUtils.parseDate(endDateStr, "yyyy-MM-dd HH:mm:ss") + 999;//获取所选日23:59:59秒时间戳
        // Setting the layout to refreshing leads to onRefresh, which reloads page 1 with the new
        // endDate; posting queues this on the layout's thread instead of running it inside this
        // callback.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The bundle carries the report type, the end date if one was chosen, the school and the
        // tapped row, so the detail screen can query the same scope.
        Bundle bundle = new Bundle();
        bundle.putInt("type", reportType);//加上类型
        if (endDate != null) {
            bundle.putLong("end_date", endDate);
        }
        bundle.putParcelable("school_info", schoolInfo);
        // position indexes items directly, so the adapter must show items in the same order with
        // nothing in front of them.
        bundle.putParcelable("transfer_data", items.get(position));
        // Inventory taps set "from" to 1 and in-use taps set it to 2; a tap on any other view
        // leaves "from" unset but still opens the detail route.
        switch (view.getId()) {
            case R.id.fr_consumables_inventory_report_inventorytxt:
            case R.id.fr_consumables_inventory_report_llprice:
                bundle.putInt("from", 1);//入库详情来源证明为库存
                if (1 == reportType) {
                    Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品库存报表·库存详情", "易耗品库存报表·库存详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                } else {
                    Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产库存及使用中报表·库存详情", "固定资产库存及使用中报表·库存详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_consumables_inventory_report_usetxt:
            case R.id.fr_consumables_inventory_report_lluseprice:
                bundle.putInt("from", 2);//入库详情来源证明为使用中
                // This branch logs the fixed-asset event name whatever reportType is.
                Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产库存及使用中报表·使用中详情", "固定资产库存及使用中报表·使用中详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                break;
        }
        Router.getInstance().open("yxb://consumables_inventory_report_detail", bundle);
    }

    @Override
    public void showMaterialList(MaterialListInfo info) {
        stopRefreshAndLoad();
        // Page 1 means a refresh, so earlier rows are dropped before the new ones are added.
        if (page == 1) {
            items.clear();
        }
        if (CollectionUtils.isNotEmpty(info.getRows())) {
            items.addAll(info.getRows());
        } else {
            // An empty later page steps the counter back, e.g. page 3 coming back empty leaves
            // page at 2, so a repeated load-more asks for page 3 again.
            if (page != 1) {
                page--;
            }
        }

        // Three outcomes: no rows at all shows the empty text; an empty or short response (under
        // 10 rows) shows the loaded-all line and stops load-more; a response of 10 or more rows
        // keeps load-more on.
        if (items.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNoData.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(info.getRows())) {
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                if (info.getRows().size() < 10) {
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
        // getArguments must be present and hold "school_info", since every later query and
        // analytics call dereferences schoolInfo.
        reportType = getArguments().getInt("type");
        schoolInfo = getArguments().getParcelable("school_info");
        // The cast requires the hosting activity to be a CompontentActivity; its right title
        // becomes the search button handled in onClick.
        CompontentActivity activity = (CompontentActivity) getActivity();
        TextView rightTitleView = activity.getRightTitleView();
        rightTitleView.setText("搜索");
        rightTitleView.getPaint().setFakeBoldText(true);
        rightTitleView.setTextColor(Color.parseColor("#3E7AFF"));
        rightTitleView.setOnClickListener(this);
        type.setOnClickListener(this);
        iv_add.setVisibility(View.GONE);
        dateTxt.setVisibility(View.VISIBLE);
        type.setText(getString(R.string.please_choose));
        // Only type 2 changes the title and the empty text; type 1 keeps those from the activity
        // and the layout.
        if (2 == reportType) {
            activity.setViewTitle("固定资产库存及使用中报表");
            tvNoData.setText("暂无固定资产");
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The list is created before the adapter so both hold the same instance.
        items = new ArrayList<>();
        adapter = new ConsumablesInventoryAdapter(getContext(), R.layout.fr_consumable_inventory_report_item, items);
        adapter.setMode(reportType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The presenter must exist before the posted refresh runs, because onRefresh calls it.
        presenter = new MaterialPresenter(this);
        // Starts the first load: refreshing triggers onRefresh with page 1 and no end date.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onLoadFinished() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1) {
            page--;
        }
        stopRefreshAndLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                Bundle bundle = new Bundle();
                // The search screen always gets "from" 2, together with the report type and
                // school.
                bundle.putInt("from", 2);
                bundle.putInt("type", reportType);//加上类型
                bundle.putParcelable("school_info", schoolInfo);
                Router.getInstance().open("yxb://consumables_search", bundle);
                if (1 == reportType) {
                    Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品库存报表·搜索", "易耗品库存报表·搜索", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                } else {
                    Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产库存及使用中报表·搜索", "固定资产库存及使用中报表·搜索", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
            case R.id.fr_material_list_type:
                // The date picker belongs to the presenter; this fragment changes endDate only
                // when showSummary is called.
                presenter.showDatePicker(getContext(), 2, 0);
                if (1 == reportType) {
                    Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品库存报表·切换日期", "易耗品库存报表·切换日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                } else {
                    Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产库存及使用中报表·切换日期", "固定资产库存及使用中报表·切换日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView created the presenter.
        if (null != presenter) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showMaterialList clear the list before adding the response.
        page = 1;
        if (1 == reportType) {
            presenter.loadMaterialsByCode(schoolInfo.getSchoolId(), page, "", "", null, endDate);
        } else {
            presenter.loadMaterialsByCodeForReport(schoolInfo.getSchoolId(), page, "", "", null, endDate);
        }
    }
}
