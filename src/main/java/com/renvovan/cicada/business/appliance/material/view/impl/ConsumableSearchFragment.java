/*
 * Runs a keyword search over a school's materials and shows the results in one of three list modes
 * chosen by the "from" argument: 1 is a three-column material grid that can act as a multi-select
 * picker, 2 is a two-column inventory report grid, and any other value is a linear stock in/out
 * list. A search tap, a pull-to-refresh and a load-more each read the keyword and call the
 * MaterialPresenter method for the current mode. The presenter answers through the view callbacks,
 * which merge each page into the mode's list and switch the no-data, all-loaded and confirm views.
 * Row taps open detail screens through Router, and sticky EventBus messages patch the row at
 * selectedPosition after a detail screen deletes or updates it. In picker mode the confirm button
 * posts the checked items and the removed ids, then closes the activity.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.EmsgAddUpdateConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgDeleteConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgSearchAddConsumable;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryInfo;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.domain.MaterialListInfo;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.material.view.MaterialItemListView;
import com.renvovan.cicada.business.appliance.report.view.IncomeOutInventoryView;
import com.renvovan.cicada.business.appliance.report.view.MaterialListView;
import com.renvovan.cicada.business.appliance.report.view.impl.ConsumablesInventoryAdapter;
import com.renvovan.cicada.business.appliance.report.view.impl.IncomeOutInventoryAdapter;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One fragment serves all three modes. It registers itself as the view for whichever presenter
 * interface initView picks, and as the click and swipe listener.
 */
public class ConsumableSearchFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, MaterialItemListView,IncomeOutInventoryView,MaterialListView, BaseRecyclerAdapter2.OnItemClickListener,BaseRecyclerAdapter2.OnItemClickListener2 {

    @BindView(R.id.fr_material_search_ivsearch)
    ImageView search;
    @BindView(R.id.fr_material_search_et)
    EditText et_content;
    @BindView(R.id.fr_material_search_cancel)
    ImageView cancel;
    @BindView(R.id.fr_material_search_sure)
    TextView tvSure;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;
    @BindView(R.id.fr_material_search_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;
    /**
     * Shown only when the current mode's list is empty after a result arrives.
     */
    @BindView(R.id.fr_material_search_nodata)
    TextView tvNoData;
    /**
     * Shown when the last page came back with fewer than 10 rows or none, meaning there is nothing
     * more to load.
     */
    @BindView(R.id.fr_material_search_loadall)
    TextView hasLaodAll;
    private MaterialItemAdapter materialAdapter;
    private ConsumablesInventoryAdapter inventoryReportAdapter;
    private IncomeOutInventoryAdapter incomeOutAdapter;
    /**
     * Copied from the "from" argument in initView. Only 1 and 2 are tested; every other value
     * falls into the stock in/out mode.
     */
    private int listType;
    /**
     * The 1-based page of the current keyword. Search and refresh reset it to 1, and load-more
     * increments it before asking.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with materialAdapter in mode 1 and with inventoryReportAdapter in mode
     * 2, so callbacks mutate it in place and then notify the adapter.
     */
    private List<MaterialItem> items;
    /**
     * Backing list of incomeOutAdapter. It is created only in the stock in/out mode.
     */
    private List<IncomeOutInventoryInfo> incomeOutItems;
    private MaterialPresenter presenter;
    /**
     * Index of the last tapped row. The sticky delete and update handlers act on this index, so it
     * must still point at the same row when they arrive.
     */
    private int selectedPosition;
    private SchoolInfo schoolInfo;
    /**
     * Read from the "type" argument only in modes 1 and 2. It picks the wording, the presenter
     * call for reports and the detail screen variant.
     */
    private int type;
    /**
     * Reused for each single-picture preview so that a new list is not built on every tap.
     */
    private ArrayList<String> picUrls;
    /**
     * Picker selection. It is created only in mode 1, seeded from the "arraylist" argument in
     * selection mode, and sent to loadMaterialList with each request.
     */
    private List<MaterialItem> checkedItems;
    /**
     * Ids of seeded or chosen items that the user unchecked. It exists only when "transfer_data"
     * is set, and it is posted with the selection on confirm.
     */
    private List<Long> deletedIds;

    public ConsumableSearchFragment() {
        super(R.layout.fr_consumables_search);
    }

    /**
     * Shared page-merge logic for modes 1 and 2. Page 1 replaces the list and later pages append.
     * An empty later page steps pageIndex back, so the next load-more asks for that page again.
     * Example: page 3 returns nothing, so pageIndex goes 3 to 2, the list is kept, all-loaded is
     * shown and load-more is turned off. A page of 10 rows keeps load-more on, while 7 rows shows
     * all-loaded. The caller must notify its own adapter afterwards.
     */
    private void showMaterialItems2(List<MaterialItem> rows) {
        // Stops either spinner first, whichever of search, refresh or load-more started the
        // request.
        finishRefreshing();
        if(pageIndex==1){
            items.clear();
        }
        if(CollectionUtils.isNotEmpty(rows)){
            items.addAll(rows);
        }else if(pageIndex !=1){
            pageIndex--;
        }
        if(items.isEmpty()){
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }else{
            tvNoData.setVisibility(View.GONE);
            if(CollectionUtils.isEmpty(rows)){
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else if(rows.size()<10){
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else{
                hasLaodAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }

    }
    /**
     * Clears both the pull-to-refresh and the load-more indicators, since callers do not track
     * which one is active.
     */
    private void finishRefreshing() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
    @Override
    public void onLoadMore() {
        // An empty keyword ends the gesture at once so that the footer spinner does not hang.
        if(TextUtils.isEmpty(et_content.getText().toString())){
            finishRefreshing();
            showToast("请输入关键字");
        }else{
            // Incremented before the request. The show methods and onLoadFinished roll it back
            // when the page is empty or the load fails.
            pageIndex++;
            // This request dispatch is repeated in onRefresh and in the search click. All three
            // must stay in step for each mode and type combination.
            if(1==listType||2==listType){
                if(1==listType){
                    presenter.loadMaterialList(type,2,schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),"",checkedItems);
                }else{
                    if(1==type){
                        presenter.loadMaterialsByCode(schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),null,null);
                    }else{
                        presenter.loadMaterialsByCodeForReport(schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),null,null);
                    }

                }

            }else{
                presenter.loadInventoryList(schoolInfo.getSchoolId(),pageIndex,et_content.getText().toString(),"",null,null,null);
            }
        }

    }

    /**
     * Summary callback required by the view interface. This screen shows no totals.
     */
    @Override
    public void showSummary(int totalIncomeCount, int totalIncomePrice, int totalExpenditurePrice) {
        
    }

    /**
     * Click handler for stock in/out rows, wired in initView. Both detail variants get type 1, a
     * date range from 0 to now and the row's goods id under "title". Only "from" differs by the
     * tapped area.
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putLong("start_date", 0);
        bundle.putLong("end_date", System.currentTimeMillis());
        bundle.putParcelable("school_info", schoolInfo);
        bundle.putLong("title", incomeOutItems.get(position).getGoodsId());
        switch (view.getId()) {
            case R.id.fr_incomeoutinvetory_listitem_ll_rk:
                //入库详情
                bundle.putInt("from", 2);
                break;
            case R.id.fr_incomeoutinvetory_listitem_ll_ck:
                //出库详情
                bundle.putInt("from", 1);
                break;

        }
        // A tap on any other view of the row still opens the detail screen, only without a "from"
        // value.
        Router.getInstance().open("yxb://consumables_incomeout_inventory_detail", bundle);
    }

    /**
     * Opens the detail screen for a tapped mode 1 or mode 2 row. It sends "from" 2 in mode 1,
     * which is the value the sticky delete and update handlers check. In other modes only
     * selectedPosition is recorded.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object type, int position) {
        selectedPosition=position;
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info",schoolInfo);

        if (1 == listType) {
            bundle.putInt("from",2);
            bundle.putParcelable("transfer_data",items.get(position));
            Router.getInstance().open("yxb://consumables_detail",bundle);
        } else if (2 == listType) {
            bundle.putParcelable("transfer_data",items.get(position));
            Router.getInstance().open("yxb://consumables_inventory_report_detail", bundle);

        }
    }

    /**
     * Single-item inventory callback from the view interface. This screen leaves it empty.
     */
    @Override
    public void showInventory(IncomeOutInventoryInfo info) {

    }
    /**
     * Mode 2 result callback. The rows are unwrapped from MaterialListInfo and merged the same way
     * as mode 1.
     */
    @Override
    public void showMaterialList(MaterialListInfo material) {
        showMaterialItems2(material.getRows());
        inventoryReportAdapter.notifyDataSetChanged();

    }
    /**
     * Mode 1 result callback. After merging, the confirm button is shown only when the list has
     * rows and the screen is in selection mode, that is, "transfer_data" is non-empty.
     */
    @Override
    public void showMaterialItems(List<MaterialItem> rows) {
        showMaterialItems2(rows);
        materialAdapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(items)) {
            tvSure.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(getArguments().getString("transfer_data"))) {
                tvSure.setVisibility(View.VISIBLE);
            } else {
                tvSure.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Builds the list, adapter, click handling and presenter for the mode in "from", then wires
     * the swipe layout, the keyword box and the buttons, which are common to all modes. The
     * presenter is constructed with the view interface that matches the mode, so its results
     * arrive in the matching show method.
     */
    @Override
    protected void initView() {
        listType= getArguments().getInt("from");
        schoolInfo=getArguments().getParcelable("school_info");
        if (1 == listType) {
            items = new ArrayList<>();
            checkedItems=new ArrayList<>();
            // Three columns for the material grid.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            materialAdapter = new MaterialItemAdapter(getContext(), R.layout.fr_materiallist_item, this.items);

            type=getArguments().getInt("type");
            if(1!=type){//固定资产
                et_content.setHint("请输入固定资产名称查询");
                tvNoData.setText("暂无固定资产" );
            }

            // With transfer_data the list is in selection mode
            if (TextUtils.isEmpty(getArguments().getString("transfer_data"))) {
                // Select mode 1 is the browse mode, where a row tap opens the detail screen.
                materialAdapter.setSelectMode(1);
            } else {
                materialAdapter.setSelectMode(2);
                deletedIds=new ArrayList<>();

                // Items already chosen by the caller start as checked, so unchecking one of them
                // records its id in deletedIds.
                ArrayList<MaterialItem> itemList =	getArguments().getParcelableArrayList("arraylist");
                if(CollectionUtils.isNotEmpty(itemList)){
                    checkedItems.addAll(itemList);
                }
            }
            recyclerView.setAdapter(materialAdapter);
            materialAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The same listener handles three areas of a row, told apart by the id of the
                    // tapped view.
                    switch (view.getId()) {
                        case R.id.fr_materialist_item_layout:
                            selectedPosition=position;
                            // Outside selection mode the whole row opens the detail screen with
                            // "from" 1. In selection mode it toggles the check, exactly like the
                            // select box below.
                            if (TextUtils.isEmpty(getArguments().getString("transfer_data"))) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("from", 1);
                                bundle.putInt("type",type);
                                bundle.putParcelable("school_info", schoolInfo);
                                bundle.putParcelable("transfer_data",items.get(position));
                                Router.getInstance().open("yxb://consumables_detail",bundle);

                            }else
                                {
                                    // Unchecking removes the first checkedItems entry with the
                                    // same id and records that id in deletedIds. It compares by id
                                    // rather than by object because seeded items are separate
                                    // instances from the search results.
                                    if(items.get(position).isChecked()){//取消
                                        items.get(position).setChecked(false);
                                        if(CollectionUtils.isNotEmpty(checkedItems)){
                                            for(int i=0;i<checkedItems.size();i++){
                                                if(checkedItems.get(i).getId().longValue()==items.get(position).getId().longValue()){
                                                    checkedItems.remove(i);
                                                    deletedIds.add(items.get(position).getId());
                                                    break;
                                                }
                                            }
                                        }
                                    }else{
                                        items.get(position).setChecked(true);
                                        // Checking uses List.contains, which relies on
                                        // MaterialItem equality, so an item that is already
                                        // present is not added twice.
                                        if(!checkedItems.contains(items.get(position))){
                                            checkedItems.add(items.get(position));
                                        }

                                    }
                                    ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                    materialAdapter.notifyItemChanged(position);
                                }
                            break;
                        case R.id.fr_materialist_item_pic:
                            if (picUrls == null) {
                                picUrls = new ArrayList<>();
                            }
                            picUrls.clear();
                            // Only the tapped row's picture is previewed, starting at index 0.
                            picUrls.add(items.get(position).getPicture());
                            new ImageLauncher(getContext()).previewImages(StartupConfig.getDeviceModel(), 0, picUrls, picUrls, true, false, null);

                            break;
                        case R.id.fr_materialist_item_select:
                            // Same toggle as the row tap in selection mode, including the
                            // deletedIds bookkeeping.
                            if(items.get(position).isChecked()){//取消
                                items.get(position).setChecked(false);
                                if(CollectionUtils.isNotEmpty(checkedItems)){
                                    for(int i=0;i<checkedItems.size();i++){
                                        if(checkedItems.get(i).getId().longValue()==items.get(position).getId().longValue()){
                                            checkedItems.remove(i);
                                            deletedIds.add(items.get(position).getId());
                                            break;
                                        }
                                    }
                                }
                            }else{
                                items.get(position).setChecked(true);
                                if(!checkedItems.contains(items.get(position))){
                                    checkedItems.add(items.get(position));
                                }

                            }
                            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                            materialAdapter.notifyItemChanged(position);
                            break;
                    }
                }
            });
            presenter = new MaterialPresenter((MaterialItemListView) this);
        } else if (2 == listType) {
            items = new ArrayList<>();

            // Two columns for the inventory report grid.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            type = getArguments().getInt("type");
            // In this mode type 2 switches to the fixed-asset wording. Mode 1 instead switches on
            // any type other than 1.
            if (2 == type) {
                et_content.setHint("请输入固定资产名称查询");
                tvNoData.setText("暂无固定资产" );
            }

            inventoryReportAdapter = new ConsumablesInventoryAdapter(getContext(), R.layout.fr_consumable_inventory_report_item, this.items);
            // Passes type to the adapter so the report cells can match consumable or fixed-asset
            // data.
            inventoryReportAdapter.setMode(type);
            recyclerView.setAdapter(inventoryReportAdapter);
            inventoryReportAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    bundle.putParcelable("school_info",schoolInfo);
                    bundle.putParcelable("transfer_data",items.get(position));

                    // The inventory quantity and price areas open the detail screen with "from" 1,
                    // and the in-use areas use "from" 2. Each logs an analytics event with the
                    // school's name and id, and the inventory event name depends on type.
                    switch (view.getId()) {
                        case R.id.fr_consumables_inventory_report_inventorytxt:
                        case R.id.fr_consumables_inventory_report_llprice:
                            bundle.putInt("from", 1);
                            if (1 == type) {
                                Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品库存报表·库存详情", "易耗品库存报表·库存详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                            } else {
                                Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产库存及使用中报表·库存详情", "固定资产库存及使用中报表·库存详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                            }
                            break;
                        case R.id.fr_consumables_inventory_report_usetxt:
                        case R.id.fr_consumables_inventory_report_lluseprice:
                            bundle.putInt("from", 2);
                            Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产库存及使用中报表·使用中详情", "固定资产库存及使用中报表·使用中详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                            break;
                    }
                    // Taps outside the listed areas still open the report detail, only without a
                    // "from" value.
                    Router.getInstance().open("yxb://consumables_inventory_report_detail", bundle);
                }
            });
            presenter = new MaterialPresenter((MaterialListView) this);
        } else {

            incomeOutItems = new ArrayList<>();
            // The cast assumes the RecyclerView sits in a LinearLayout. The margins are in pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, 5, 0, 5);
            recyclerView.setLayoutParams(params);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            incomeOutAdapter = new IncomeOutInventoryAdapter(getContext(), R.layout.fr_incomeoutinventory_listitem, this.incomeOutItems);
            recyclerView.setAdapter(incomeOutAdapter);
            // Clicks land in onItemClick on this fragment.
            incomeOutAdapter.setOnItemClickListener((BaseRecyclerAdapter2.OnItemClickListener) this);

            presenter = new MaterialPresenter((IncomeOutInventoryView) this);

        }

        // From here on the setup is shared by all three modes.
        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The watcher strips spaces and toggles the clear button.
        et_content.addTextChangedListener(new SearchTextWatcher());
        et_content.setFilters(HashUtils.getLengthFilters(20));

        // Raises the keyboard after 500 ms so the user can type the keyword straight away.
        KeyboardUtils.showKeyboardDelayed(getContext(), 500L);
        search.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    /**
     * Stock in/out result callback. It follows the same page-merge rules as showMaterialItems2 but
     * fills incomeOutItems and leaves the confirm button alone.
     */
    @Override
    public void showInventoryList(List<IncomeOutInventoryInfo> rows) {
        finishRefreshing();
        if(pageIndex==1){
            incomeOutItems.clear();
        }
        if(CollectionUtils.isNotEmpty(rows)){
            incomeOutItems.addAll(rows);
        }else if(pageIndex !=1){
            // An empty later page steps the page back so that a retry asks for the same page
            // again.
            pageIndex--;
        }
        if(incomeOutItems.isEmpty()){
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }else{
            tvNoData.setVisibility(View.GONE);
            if(CollectionUtils.isEmpty(rows)){
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else if(rows.size()<10){
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else{
                hasLaodAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }

        incomeOutAdapter.notifyDataSetChanged();
    }
    /**
     * Long presses are not handled. Returning false lets the event continue.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object type, int position) {
        return false;
    }
    @Override
    public void onLoadFinished() {
        // A failed load-more steps pageIndex back, so the next one asks for the same page again.
        if(swipeToLoadLayout.isLoadingMore() && pageIndex > 1){
            pageIndex--;
        }
        // Both indicators are cleared whether or not the page was stepped back.
        finishRefreshing();
    }


    /**
     * Sticky, so an event posted before subscription is still delivered when this fragment
     * subscribes. Only "from" 2, the value onItemClick sends, applies. Rows after the removed
     * one are rebound so their positions stay current. For example, with 5 rows and index 1
     * removed, rows 1 to 3 are refreshed. Removing the last row needs no range.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void notifityDeleteItem(EmsgDeleteConsumable msg){
        // Index-based, so this relies on selectedPosition still naming the row that the detail
        // screen deleted.
        if(2==msg.from){
            items.remove(selectedPosition);
            materialAdapter.notifyItemRemoved(selectedPosition);
            // Rows after the removed one are rebound so their positions stay current. For example,
            // with 5 rows and index 1 removed, 4 rows remain, and rows 1 to 3 are refreshed.
            // Removing the last row needs no range.
            if(selectedPosition!=items.size()){
                materialAdapter.notifyItemRangeChanged(selectedPosition,items.size()-selectedPosition);
            }
        }
    }
    /**
     * Sticky update from a detail screen. For "from" 2 and type 2 it replaces the row at
     * selectedPosition with the edited item. Other values leave the list unchanged.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void notifityRefreshItem(EmsgAddUpdateConsumable msg){
        if(2==msg.from){
            if(2==msg.type){
                items.set(selectedPosition,msg.item);
                materialAdapter.notifyItemChanged(selectedPosition);
            }

        }
    }

    /**
     * Keeps the keyword free of spaces and shows the clear button only while text is present.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any space is removed by splitting on it and joining the parts. setText fires this
            // watcher again, but the new text has no spaces, so the recursion ends there. Example:
            // typing a space after "ab" gives "ab " with start 2, so the text becomes "ab" with
            // the cursor at 2.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                et_content.setText(joined);
                //Selection光标的位置与之前保持一致，不改变
                et_content.setSelection(start);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is visible exactly when the box is non-empty.
            if (s.toString().length() > 0) {
                cancel.setVisibility(View.VISIBLE);
            } else {
                cancel.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Handles the clear button, the search icon and the confirm button.
        switch (view.getId()){
            case R.id.fr_material_search_cancel:
                // Clearing the text also hides the clear button through the watcher. The results
                // of the active mode are emptied, and pageIndex is left as it is until the next
                // search resets it.
                et_content.setText("");
                tvNoData.setVisibility(View.GONE);
                hasLaodAll.setVisibility(View.GONE);
                tvSure.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(getActivity());
                if(1==listType){
                    items.clear();
                    materialAdapter.notifyDataSetChanged();
                }else if(2==listType){
                    items.clear();
                    inventoryReportAdapter.notifyDataSetChanged();
                }else{
                    incomeOutItems.clear();
                    incomeOutAdapter.notifyDataSetChanged();
                }
                cancel.setVisibility(View.GONE);
                break;
            case R.id.fr_material_search_ivsearch:
                // A search needs a keyword. Otherwise it only shows a toast.
                if(TextUtils.isEmpty(et_content.getText().toString())){
                    showToast("请输入关键字");
                }else{
                    KeyboardUtils.hideKeyboard(getActivity());
                    showWaitDialog();
                    // A new search always starts from page 1, so the result callback replaces the
                    // list instead of appending to it.
                    pageIndex=1;
                    if(1==listType||2==listType){
                        if(1==listType){
                            presenter.loadMaterialList(type,2,schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),"",checkedItems);
                        }else{
                            if(1==type){
                                presenter.loadMaterialsByCode(schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),null,null);
                            }else{
                                presenter.loadMaterialsByCodeForReport(schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),null,null);
                            }

                        }

                    }else{
                        presenter.loadInventoryList(schoolInfo.getSchoolId(),pageIndex,et_content.getText().toString(),"",null,null,null);
                    }

                }

                break;
            case R.id.fr_material_search_sure:
                // Confirm requires at least one checked item. The toast wording depends on type.
                if(CollectionUtils.isEmpty(checkedItems)){
                    if(1==type){
                        showToast("请选择易耗品");
                    }else{
                        showToast("请选择固定资产");
                    }

                }else{
                    // Hands the full selection and the removed ids to the subscriber and closes
                    // the hosting activity.
                    EventBus.getDefault().post(new EmsgSearchAddConsumable(checkedItems,deletedIds));
                    getActivity().finish();
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(getActivity());
        // The presenter is created only in initView, so it is null if that has not run.
        if(presenter!=null){
            presenter.unsubscribe();
        }
    }

    /**
     * Pull-to-refresh reruns the current keyword from page 1. With an empty keyword it stops the
     * spinner and shows a toast.
     */
    @Override
    public void onRefresh() {
        if(TextUtils.isEmpty(et_content.getText().toString())){
            finishRefreshing();
            showToast("请输入关键字");
        }else{
            pageIndex=1;
            // Uses the same mode and type dispatch as the search icon and onLoadMore.
            if(1==listType||2==listType){
                if(1==listType){
                    presenter.loadMaterialList(type,2,schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),"",checkedItems);
                }else{
                    if(1==type){
                        presenter.loadMaterialsByCode(schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),null,null);
                    }else{
                        presenter.loadMaterialsByCodeForReport(schoolInfo.getSchoolId(),pageIndex,"",et_content.getText().toString(),null,null);
                    }

                }

            }else{
                presenter.loadInventoryList(schoolInfo.getSchoolId(),pageIndex,et_content.getText().toString(),"",null,null,null);
            }
        }

    }
}
