/*
 * Shows one class's charge figures: four summary cells filled from a ChargeReport passed in the
 * arguments, and a paged list of per-child rows loaded through FinancePresenter. initView reads
 * the arguments, sets up the list and the load-more footer, fills the summary, and requests page
 * 1. The presenter answers through showPlanChargeChildren, finishLoading and stopRefreshing, and
 * onLoadMore requests the next page. The page counter is shared by these methods: it is raised
 * before each load-more and stepped back when that load yields nothing. Tapping the pay-remind
 * button opens a confirmation dialog whose positive button asks the presenter to send the
 * reminder.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeReport;
import com.renvovan.cicada.business.appliance.finance.domain.HasPlanChargeChild;
import com.renvovan.cicada.business.appliance.finance.presenter.FinancePresenter;
import com.renvovan.cicada.business.appliance.finance.view.HasPlanChargeListView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.util.CollectionUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 财务详情的已收费的详情
 */

public class HasAndPlanChargeFragment extends BaseFragment implements View.OnClickListener,OnLoadMoreListener, HasPlanChargeListView {
    /**
     * Hidden by stopRefreshing when the presenter calls it.
     */
    @BindView(R.id.fr_hasplancharge_payremind)
    TextView payRemind;//提醒缴费
    @BindView(R.id.fr_hasplancharge_lefttop_num)
    TextView leftTop;
    @BindView(R.id.fr_hasplancharge_righttop_num)
    TextView rightTop;
    @BindView(R.id.fr_hasplancharge_leftbottom_num)
    TextView leftBottom;
    @BindView(R.id.fr_hasplancharge_rightbottom_num)
    TextView rightBottom;
    @BindView(R.id.fr_hasplancharge_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;//加载更多footer
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created in initView and unsubscribed in onDestroyView.
     */
    private FinancePresenter presenter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<HasPlanChargeChild> planChargeList;
    private PlanChargeAdapter adapter;
    private SchoolInfo schoolInfo;
    /**
     * initView reads its class name and class id directly, and refreshSummary draws all four
     * summary figures from it.
     */
    private ChargeReport report; //父页传递的班级收费数据
    /**
     * Filled from Bundle.getLong, which yields 0 when the key is missing, and then boxed.
     */
    private Long startDate;
    private Long endDate;
    /**
     * One-based number of the page last requested, used for every list request.
     */
    private int page=1;

    public HasAndPlanChargeFragment() {
        super(R.layout.fr_hascharge_plancharge_detail);
    }

    @Override
    protected void initView() {
        // Reads the keys school_info, start_date, end_date and transfer_data. The same dates and
        // class id are reused for every page request.
        Bundle bundle=getArguments();
        schoolInfo=bundle.getParcelable("school_info");
        startDate = bundle.getLong("start_date");
        endDate = bundle.getLong("end_date");
        report =bundle.getParcelable("transfer_data");
        CompontentActivity activity= (CompontentActivity) getActivity();
        activity.setViewTitle(report.getChaClaName());
        // The presenter must exist before refreshSummary runs, because refreshSummary builds its
        // texts through presenter.buildContactSummaryText.
        presenter = new FinancePresenter(this);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is turned off, so the list does not handle scroll gestures on its own
        // and scrolling is left to the layout around it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置item的默认动画
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        payRemind.setOnClickListener(this);
        refreshSummary();//刷新头部显示数量
        // The list must be created before the adapter, which keeps a reference to it.
        planChargeList = new ArrayList<>();
        adapter=new PlanChargeAdapter(getContext(),R.layout.chargeplan_item,planChargeList);
        recyclerView.setAdapter(adapter);
        // The wait dialog covers the first request, which always asks for page 1 because page
        // starts at 1.
        showWaitDialog();
        presenter.loadHasPlanChargeInfo(schoolInfo.getSchoolId(), report.getChaClassId(), startDate, endDate,page);
    }

    @Override
    public void showPlanChargeChildren(List<HasPlanChargeChild> planChildChargeList) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Page 1 replaces the rows that were already shown, while later pages are appended to
        // them.
        if (page==1){
            planChargeList.clear();
        }
        if (CollectionUtils.isNotEmpty(planChildChargeList)) {
            planChargeList.addAll(planChildChargeList);
        }else {
            // An empty batch beyond page 1 steps the counter back, so the next load-more asks for
            // that page number again. For example, if page 3 comes back empty, page returns to 2
            // and the next onLoadMore requests 3.
            if (page!=1)
                --page;
        }
        // Load-more stays enabled only when the latest batch had at least 10 rows. For example, a
        // batch of 10 leaves it on, while a batch of 7, an empty batch, or an empty overall list
        // turns it off.
        if (planChargeList.isEmpty()){
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else if (CollectionUtils.isEmpty(planChildChargeList)){
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }else if (planChildChargeList.size()<10){
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshing() {
        payRemind.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading() {
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && page > 1)
            --page;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so a failed or empty result has to undo it,
        // which finishLoading and showPlanChargeChildren do.
        ++page;
        presenter.loadHasPlanChargeInfo(schoolInfo.getSchoolId(), report.getChaClassId(), startDate, endDate,page);
    }

    @Override
    public void onClick(View v) {
        CommonDialog dialog = null;
        if (v == payRemind) {
            // Logs an analytics event with the school's name and id before the dialog is shown.
            Analytics.getInstance().trackEventWithSchool(getActivity(), "B端财务·一键提醒·班级", "B端财务·一键提醒·班级", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
            dialog=new CommonDialog.Builder(getActivity())
                    .setMessage((CharSequence) getString(R.string.pay_remind_tip))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
                        {
                            paramAnonymousDialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes 2 with the school id and the report's class id to the
                            // presenter; the request is only sent after the user confirms.
                            presenter.loadPaymentRemind(2, schoolInfo.getSchoolId().longValue(), report.getChaClassId());
                        }
                    })
                    .create();
            // Touching outside the dialog or pressing back cannot close it, so the user has to
            // pick one of its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is null if the view is destroyed before initView created it, so the check
        // avoids a crash there.
        if (null!=presenter){
            presenter.unsubscribe();
        }
    }

    /**
     * 适配器
     */
    private class PlanChargeAdapter extends BaseRecyclerAdapter<HasPlanChargeChild> {
        /**
         * The pattern "0.00" always shows two decimals. For example, 12300 / 100 prints as 123.00
         * and 5 / 100 prints as 0.05.
         */
        private DecimalFormat decimalFormat;
        public PlanChargeAdapter(Context context, int itemLayoutId, List<HasPlanChargeChild> datas) {
            super(context, itemLayoutId, datas);
            decimalFormat=new DecimalFormat("0.00");
        }

        @Override
        protected void convert(RecyclerViewHolder holder, HasPlanChargeChild model, int position) {
            TextView ovalTxt=(TextView) holder.getView(R.id.chargeplan_item_ovaltxt);//默认孩子名称的最后一个字
            TextView className=(TextView) holder.getView(R.id.chargeplan_item_classname);
            TextView planMoney=(TextView) holder.getView(R.id.chargeplan_item_planmoney);
            TextView chargeMoney=(TextView) holder.getView(R.id.chargeplan_item_chargemoney);
            TextView billMoney=(TextView) holder.getView(R.id.chargeplan_item_billmoney);
            TextView billChargeMoney=(TextView) holder.getView(R.id.chargeplan_item_billchargemoney);
            if (!TextUtils.isEmpty(model.getChildName())) {
                // Takes the last character of the name, so a three-character name shows only its
                // third character; a null or empty name shows ^_^ instead.
                ovalTxt.setText(model.getChildName().substring(model.getChildName().length() - 1, model.getChildName().length()));
            } else {
                ovalTxt.setText("^_^");
            }
            className.setText(model.getChildName());
            /**
             * PlanSum 账单金额 PlanConfirmedSum 账单缴费金额 ChargeSum 收费记录总金额
             */
            if (model.getPlanSum() != null) {
                // The pending amount is PlanSum minus PlanConfirmedSum, or PlanSum alone when the
                // confirmed sum is null. For example, 50000 and 30000 give 20000, which is shown
                // as 200.00.
                Double cc = null;//计算 待缴费用
                if (model.getPlanConfirmedSum() != null) {
                    cc = model.getPlanSum().doubleValue() - model.getPlanConfirmedSum().doubleValue();
                } else {
                    cc = model.getPlanSum();
                }
                planMoney.setText("待缴费金额: " + decimalFormat.format(cc / 100));
            } else {
                planMoney.setText("待缴费金额: 0.00");
            }
            if (model.getChargeSum() != null) {
                chargeMoney.setText("收费记录总金额: " + decimalFormat.format(model.getChargeSum().doubleValue() / 100));
            } else {
                chargeMoney.setText("收费记录总金额: 0.00");
            }
            if (model.getPlanSum() != null) {
                billMoney.setText("账单金额: " + decimalFormat.format(model.getPlanSum().doubleValue() / 100));
            } else {
                billMoney.setText("账单金额: 0.00");
            }
            if (model.getPlanConfirmedSum() != null) {
                billChargeMoney.setText("账单缴费金额: " + decimalFormat.format(model.getPlanConfirmedSum().doubleValue() / 100));
            } else {
                billChargeMoney.setText("账单缴费金额: 0.00");
            }
            // Hides the row's arrow icon, so the rows here do not look tappable.
            holder.setVisible(R.id.chargeplan_item_iv_next,false);//隐藏箭头
        }
    }
    /**
     * Fills the four header cells from report, with amounts divided by 100. The pattern "#.##"
     * drops trailing zeros, so 12300 shows as 123 and 12345 as 123.45, and a null amount shows as
     * 0. When report is null, the cells keep their layout text.
     */
    private void refreshSummary(){
        if(report!=null){
            DecimalFormat df = new DecimalFormat("#.##");
            String moneyLeft = "";
            String noteLeft = "收费记录总金额";
            if(report.getChargeSum()!=null){
                moneyLeft = df.format(report.getChargeSum().doubleValue()/100);
            } else {
                moneyLeft = "0";
            }
            leftTop.setText(presenter.buildContactSummaryText(moneyLeft, "元", noteLeft));
            String moneyRight = "";
            String noteRight = "账单金额";
            if(report.getPlanSum()!=null){
                moneyRight = df.format(report.getPlanSum().doubleValue()/100);
            } else {
                moneyRight = "0";
            }
            rightTop.setText(presenter.buildContactSummaryText(moneyRight, "元", noteRight));
            String moneyLeftbot = "";
            String noteLeftbot = "账单已缴费金额";
            if(report.getPlanConfirmedSum()!=null){
                moneyLeftbot = df.format(report.getPlanConfirmedSum().doubleValue()/100);
            } else {
                moneyLeftbot ="0";
            }
            leftBottom.setText(presenter.buildContactSummaryText(moneyLeftbot, "元", noteLeftbot));

            String moneyRightbot = "";
            String noteRightbot = "账单待缴费金额";
            if(report.getPlanSum()!=null){
                if(report.getPlanConfirmedSum()!=null){
                    // Pending equals the plan amount minus the confirmed amount, each divided by
                    // 100 first. For example, 50000 and 30000 give 500 - 300, shown as 200.
                    moneyRightbot = df.format(report.getPlanSum().doubleValue()/100 - report.getPlanConfirmedSum().doubleValue()/100);
                } else {
                    moneyRightbot = df.format(report.getPlanSum().doubleValue()/100 );
                }
            } else {
                moneyRightbot = "0";
            }
            rightBottom.setText(presenter.buildContactSummaryText(moneyRightbot, "元", noteRightbot));
        }
    }
}
