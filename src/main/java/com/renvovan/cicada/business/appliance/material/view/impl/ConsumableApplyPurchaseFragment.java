/*
 * Shows a paged, pull-to-refresh list of material requests for one school, in one of four modes
 * chosen by the "type" argument. Types 1 and 2 load through loadPurchaseApplies with listType. Any
 * other type loads through loadPurchaseAppliesOfUser with requestType, which is 1 for type 3 and 2
 * otherwise. SwipeToLoadLayout calls onRefresh and onLoadMore, and those ask MaterialPresenter for
 * a page. The presenter answers through showApplyPurchase or onSubmitted, which update dataList,
 * the list object the inner adapter renders. Tapping a row or the add button opens the same detail
 * route with the mode and school.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyPurchase;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyPurchaseInfo;
import com.renvovan.cicada.business.appliance.material.domain.EmsgRefreshList;
import com.renvovan.cicada.business.appliance.material.domain.HistoryConsumable;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.material.view.ConsumableApplyPurchaseView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsumableApplyPurchaseFragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener,OnLoadMoreListener,ConsumableApplyPurchaseView,BaseRecyclerAdapter2.OnItemClickListener2{

    @BindView(R.id.fr_material_list_ll_type)
    LinearLayout ll_type;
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

    /**
     * One-based page number for the next request; load-more raises it first, and an empty or
     * failed load-more steps it back.
     */
    private int pageIndex = 1;
    /**
     * Read once from the arguments; any value other than 1, 2 or 3 takes the fourth mode in every
     * branch below.
     */
    private int listType;
    //1:易耗品领用 2：固定资产领用
    private  int requestType = 1;
    private int selectedPosition;

    private SchoolInfo schoolInfo;

    private ConsumableApplyPurchaseAdapter adapter;

    private MaterialPresenter presenter;
    /**
     * The same list instance is handed to the adapter, so it is cleared or appended in place and
     * never replaced.
     */
    private List<ConsumableApplyPurchaseInfo> dataList;

    public ConsumableApplyPurchaseFragment(){
        super(R.layout.fr_consumables_list);
    }

    /**
     * Resets both indicators, because a response does not say whether it answered a refresh or a
     * load-more.
     */
    private void stopLoading() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the presenter gets the next page; showApplyPurchase or
        // onSubmitted lowers it again if that page brings nothing.
        pageIndex++;
        if(1 == listType  ||  2 == listType ){
            presenter.loadPurchaseApplies(schoolInfo.getSchoolId(),listType,pageIndex);
        }else{
            presenter.loadPurchaseAppliesOfUser(schoolInfo.getSchoolId(), requestType, pageIndex);
        }
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, Object data, int position){
        // The position indexes dataList directly, because the adapter renders that same list in
        // the same order.
        selectedPosition = position;
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        bundle.putParcelable("school_info",schoolInfo);
        bundle.putParcelable("transfer_data",dataList.get(position));
        // The add button opens this route too, but without "transfer_data".
        Router.getInstance().open("yxb://consumables_apply_purchase_detail", bundle);
    }

    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, Object data, int position){
        return false;
    }

    @Override
    public void showApplyPurchase(ConsumableApplyPurchase purchase){
        stopLoading();

        // Page 1 replaces the whole list, and later pages append to it.
        if(pageIndex == 1){
            dataList.clear();
        }

        if(CollectionUtils.isNotEmpty(purchase.getRows())){
            dataList.addAll(purchase.getRows());
        }else{
            // An empty later page undoes the increment from onLoadMore. For example, if page 3
            // comes back empty, pageIndex returns to 2 and the list stays as it was.
            if(pageIndex != 1)
               pageIndex--;
        }


        // No rows at all shows the empty text and turns off load-more, so the user can only pull
        // to refresh.
        if(dataList.isEmpty()){
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }else{
            tvNoData.setVisibility(View.GONE);
            if(CollectionUtils.isEmpty(purchase.getRows())){
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else if(purchase.getRows().size()<10){
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else{
                hasLaodAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }

        // A full notify is used because page 1 may have replaced every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitted(){
        // A failed load-more steps pageIndex back, so the next one asks for the same page again.
        if(swipeToLoadLayout.isLoadingMore() && pageIndex > 1)
            pageIndex--;
        stopLoading();
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when initView registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void notifityRefreshList(EmsgRefreshList list){
        // Reset before refreshing so the reload starts from page 1, not the last page loaded.
        pageIndex = 1;
        // Posted so refreshing starts on a later pass of the main thread rather than inside event
        // delivery.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }


    @Override
    protected void initView() {
        // The type filter row is not used in this list.
        ll_type.setVisibility(View.GONE);

        // Both arguments are needed. A missing "type" reads as 0, which falls into the fourth
        // mode, and schoolInfo is dereferenced on every load.
        listType = getArguments().getInt("type");
        schoolInfo = getArguments().getParcelable("school_info");
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setOnClickListener(this);
        CompontentActivity activity = (CompontentActivity)getActivity();
        if(1 == listType){
            activity.setViewTitle(getString(R.string.consumables_applypurchase_title));
            tvNoData.setText("暂无易耗品申购记录, 点击右下方按钮申购");
        }else if(2 == listType){
            activity.setViewTitle(getString(R.string.fixedassets_applypurchase_title));
            tvNoData.setText("暂无固定资产申购记录, 点击右下方按钮申购");
        }else if(3 == listType){
            // requestType matters only in modes 3 and 4, where loadPurchaseAppliesOfUser receives
            // it.
            requestType = 1;
            activity.setViewTitle("易耗品申领");
            tvNoData.setText("暂无易耗品申领记录, 点击右下方按钮申领");
        }else{
            requestType = 2;
            activity.setViewTitle("固定资产申领");
            tvNoData.setText("暂无固定资产申领记录, 点击右下方按钮申领");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The cast relies on the swipe layout sitting in a FrameLayout; its top margin is forced
        // to 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)swipeToLoadLayout.getLayoutParams();
        params.topMargin = 0;
        swipeToLoadLayout.setLayoutParams(params);

        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The list must exist before the adapter is built around it and before any response
        // arrives.
        dataList = new ArrayList<>();
        adapter = new ConsumableApplyPurchaseAdapter(getContext(),
                R.layout.fr_consumableapply_listitem,dataList);
        // The adapter keeps its own copy of the mode, so it is set before the adapter is attached
        // and binds its first row.
        adapter.setListType(listType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


        // A sticky EmsgRefreshList can be delivered during this call. Its handler only posts a
        // runnable, so the presenter created next exists by the time a load starts.
        EventBus.getDefault().register(this);

        presenter = new MaterialPresenter(this);


        // Nothing else in initView requests data; the first page is loaded from onRefresh once the
        // layout enters the refreshing state.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }



    @Override
    public void onRefresh() {
        // A refresh always starts again at page 1, and showApplyPurchase then clears the old rows.
        pageIndex = 1;


        if(1 == listType  ||  2 == listType ){
            presenter.loadPurchaseApplies(schoolInfo.getSchoolId(),listType,pageIndex);
        }else{
            presenter.loadPurchaseAppliesOfUser(schoolInfo.getSchoolId(), requestType, pageIndex);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the add button registers this listener.
        switch (v.getId()) {
            case R.id.fr_material_list_add:
                Bundle bundle = new Bundle();
                bundle.putInt("type", listType);
                bundle.putParcelable("school_info",schoolInfo);
                Router.getInstance().open("yxb://consumables_apply_purchase_detail", bundle);

                // Each mode logs its own analytics event along with the school's name and id.
                if(1 == listType){
                    Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品申购·添加按钮", "易耗品申购·添加按钮", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }else if(2 == listType){
                    Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产申购·添加固定资产", "固定资产申购·添加固定资产", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }else if(3 == listType){
                    Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品申领·添加易耗品", "易耗品申领·添加易耗品", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }else{
                    Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产申领·添加固定资产", "固定资产申领·添加固定资产", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching a destroyed fragment; the
        // presenter is also told to unsubscribe.
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    /**
     * Binds one request per row. Labels, the money row and the status wording depend on listType:
     * modes 1 and 2 show purchase wording, and other modes show request wording.
     */
    public class ConsumableApplyPurchaseAdapter extends BaseRecyclerAdapter<ConsumableApplyPurchaseInfo>{

        int listType;

        public ConsumableApplyPurchaseAdapter(Context context, int layoutId, List<ConsumableApplyPurchaseInfo> datas) {
            super(context, layoutId, datas);
        }
        /**
         * Prices are always shown with two decimals, such as 5 as "5.00".
         */
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        /**
         * Reused for every row and emptied at the start of each call to joinGoodsNames.
         */
        StringBuffer nameBuffer = new StringBuffer();
        /**
         * Joins each good as name, "x", count, separated by ", ". For example, two goods Pen with
         * count 3 and Paper with count 2 give "Penx3, Paperx2". An empty history list gives "".
         */
        private String joinGoodsNames(ConsumableApplyPurchaseInfo data){

            List<HistoryConsumable> list = data.getReqGoodsHistoryList();
            nameBuffer.delete(0,nameBuffer.length());

            for(int index = 0; index < list.size();index++){
                HistoryConsumable historyConsumable = list.get(index);

                nameBuffer.append(historyConsumable.getName()).append("x").append(historyConsumable.getCount());

                if(index < list.size() -1){
                    nameBuffer.append(", ");
                }
            }

            return nameBuffer.toString();
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ConsumableApplyPurchaseInfo data, int position) {
            TextView tvNumberKey = (TextView)holder.getView(R.id.fr_consumableapply_item_number_key);
            TextView tvNameKey = (TextView)holder.getView(R.id.fr_consumableapply_item_name_key);
            // Modes 1 and 2 keep the layout's own key labels, except that mode 2 renames them for
            // fixed assets.
            if(1 == listType  ||  2 == listType ){
                if(2 == listType){
                    tvNumberKey.setText("固定资产申购单号");
                    tvNameKey.setText("固定资产");
                }

                holder.setText(R.id.fr_consumableapply_item_number, data.getCode());
            }else{
                if(3 == listType){
                    tvNumberKey.setText("易耗品申领单号");
                }else{
                    tvNumberKey.setText("固定资产申领单号");
                    tvNameKey.setText("固定资产");
                }

                // Request modes hide the money row and set a 5-unit bottom margin on the name row.
                holder.setVisible(R.id.fr_consumableapply_item_ll_money,false);
                LinearLayout linearLayout = (LinearLayout)holder.getView(R.id.fr_consumableapply_item_ll_name);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                params.bottomMargin = 5;
                linearLayout.setLayoutParams(params);
                holder.setText(R.id.fr_consumableapply_item_number, data.getCode());
                holder.setText(R.id.fr_consumableapply_item_date_key, "申领日期");
                holder.setText(R.id.fr_consumableapply_item_reqstatus_key, "领用状态");
            }

            holder.setText(R.id.fr_consumableapply_item_name, joinGoodsNames(data));
            holder.setText(R.id.fr_consumableapply_item_date, DateUtils.formatDate(data.getCreateDate(), "yyyy-MM-dd"));


            if (data.getTotalPrice() != null) {
                // The total is stored in hundredths: 12345 is divided by 100.0 and shows as
                // "123.45". A null total leaves the text unchanged.
                holder.setText(R.id.fr_consumableapply_item_money, priceFormat.format(data.getTotalPrice().doubleValue() / 100.0));
            }

            if (data.getCancelStatus() != null) {
                // A cancel status of 1 shows as valid in blue; any other value shows as void in
                // red.
                if(1L == data.getCancelStatus().longValue()){
                    holder.setText(R.id.fr_consumableapply_item_cancelstatus,"有效");
                    holder.setTextColor(R.id.fr_consumableapply_item_cancelstatus,
                            ContextCompat.getColor(context, R.color.pie_color_blue));
                }else{
                    holder.setText(R.id.fr_consumableapply_item_cancelstatus,"作废");
                    holder.setTextColor(R.id.fr_consumableapply_item_cancelstatus,
                            ContextCompat.getColor(context, R.color.pie_color_red));
                }
            }

            if(data.getAuditorStatus() != null){
                // An auditor status of 0 is colored red and any other value blue. The text for
                // this field is set separately below.
                if(0L != data.getAuditorStatus().longValue()){
                    holder.setTextColor(R.id.fr_consumableapply_item_auditstatus,
                            ContextCompat.getColor(context, R.color.pie_color_blue));
                }else{
                    holder.setTextColor(R.id.fr_consumableapply_item_auditstatus,
                            ContextCompat.getColor(context, R.color.pie_color_red));
                }
            }

            // Purchase modes show the current auditor's name, or a blank if it is empty. Other
            // modes show a pending or audited label based on auditor status.
            if(1 == listType  ||  2 == listType ){
                if(!TextUtils.isEmpty(data.getCurrentAuditName())){
                    holder.setText(R.id.fr_consumableapply_item_auditstatus, data.getCurrentAuditName());
                }else{
                    holder.setText(R.id.fr_consumableapply_item_auditstatus, "");
                }

            }else if(data.getAuditorStatus() != null){
                if(0L == data.getAuditorStatus().longValue()){
                    holder.setText(R.id.fr_consumableapply_item_auditstatus, "待审核");
                }else{
                    holder.setText(R.id.fr_consumableapply_item_auditstatus, "已审核");
                }
            }

            if(data.getReqStatus() != null){
                // A request status of 1 means not yet purchased or not yet issued, and is shown in
                // red; any other value is shown as done in blue.
                if(1L == data.getReqStatus().longValue()){
                    if(1 == listType  ||  2 == listType ){
                        holder.setText(R.id.fr_consumableapply_item_reqstatus, "未采购");
                    }else{
                        holder.setText(R.id.fr_consumableapply_item_reqstatus, "未领用");
                    }
                    holder.setTextColor(R.id.fr_consumableapply_item_reqstatus,
                            ContextCompat.getColor(context, R.color.pie_color_red));
                }else{
                    if(1 == listType  ||  2 == listType ){
                        holder.setText(R.id.fr_consumableapply_item_reqstatus, "已采购");
                    }else{
                        holder.setText(R.id.fr_consumableapply_item_reqstatus, "已领用");
                    }
                    holder.setTextColor(R.id.fr_consumableapply_item_reqstatus,
                            ContextCompat.getColor(context, R.color.pie_color_blue));
                }
            }

        }

        /**
         * Must be called before the adapter binds rows; the fragment calls it right after
         * construction.
         */
        public void setListType(int listType){
            this.listType=listType;
        }
    }
}
