/*
 * Shows one month's payslip and lets the user delete it. initView reads the month, school and user
 * ids from the arguments, sets up the list and asks SalaryPresenter for the detail. showDetail
 * then fills in the total and the rows, and only then wires the toolbar's right title as a delete
 * button. A delete passes through a confirm dialog and the presenter, then returns to
 * showNoUpdate, which posts EmsgDeleteSalary and closes the activity. The back arrow instead posts
 * EmsgSalaryStatus and closes it.
 */
package com.renvovan.cicada.business.appliance.salary.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.salary.presenter.SalaryPresenter;
import com.renvovan.cicada.business.appliance.salary.domain.EmsgDeleteSalary;
import com.renvovan.cicada.business.appliance.salary.domain.EmsgSalaryStatus;
import com.renvovan.cicada.business.appliance.salary.domain.SalaryDetail;
import com.renvovan.cicada.business.appliance.salary.domain.SalaryDetailListItem;
import com.renvovan.cicada.business.appliance.salary.view.SalaryDetailView;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SalaryDetailFragment extends BaseFragment implements View.OnClickListener,SalaryDetailView{
    @BindView(R.id.fr_salary_detail_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_salary_detail_money)
    TextView money;
    @BindView(R.id.fr_salary_detail_all)
    LinearLayout all;

    private DecimalFormat moneyFormat;
    /**
     * Shared with the adapter as its backing list, so rows appear only after items are added here
     * and notifyDataSetChanged is called.
     */
    private List<SalaryDetailListItem> salaryItems;
    private SalaryItemAdapter adapter;

    private String month;
    private Long schoolId;

    private Long userId;

    private CompontentActivity activity;
    private SalaryPresenter presenter;

    public SalaryDetailFragment() {
        super(R.layout.fr_salary_detail);
    }

    /**
     * The dialog cannot be closed by touching outside it or by pressing back, so only its two
     * buttons close it; the message embeds the month as it came in the arguments.
     */
    private void showDeleteConfirm() {
        CommonDialog dialog = new CommonDialog.Builder(getContext())
                .setMessage(("确定要删除" + month + "月工资吗？"))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The analytics event is recorded right after the request starts, whether or not
                // the delete later succeeds.
                presenter.deleteSalary(schoolId,userId,month);
                Analytics.getInstance().trackEventWithSchool(getContext(), "B端应用首页·工资条·工资详情·删除", "B端应用首页·工资条·工资详情·删除", "", schoolId);
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reached only after the server confirms the delete; listeners of EmsgDeleteSalary receive the
     * event before the activity finishes.
     */
    @Override
    public void showNoUpdate() {
        showToast(getString(R.string.delete_success));
        EventBus.getDefault().post(new EmsgDeleteSalary());
        getActivity().finish();
    }

    /**
     * A null detail leaves the content hidden and the delete action unwired.
     */
    @Override
    public void showDetail(SalaryDetail detail) {
        if (detail != null) {
            all.setVisibility(View.VISIBLE);
            // Expects a non-null finalMoney: it is divided by 100 and formatted with two decimals,
            // so 98765.0 becomes 987.65 and then 987.65元.
            money.setText(presenter.formatWithUnit(moneyFormat.format(detail.getFinalMoney()/100)));

            if(CollectionUtils.isNotEmpty(detail.getItems())){
                // Rows are appended, not replaced; the list starts empty in initView.
                salaryItems.addAll(detail.getItems());
                adapter.notifyDataSetChanged();
            }

            activity.getRightTitleView().setTextColor(Color.parseColor("#F96E25"));
            activity.getRightTitleView().setText(getString(R.string.delete));

            TextPaint tp = activity.getRightTitleView().getPaint();
            tp.setFakeBoldText(true);

            // Because the listener is set only here, delete is offered only after a successful
            // load.
            activity.getRightTitleView().setOnClickListener(this);
        }
    }


    @Override
    protected void initView() {
        all.setVisibility(View.GONE);
        // The month arrives under "transfer_data" and is used as it is for the title, the load and
        // the delete.
        month = getArguments().getString("transfer_data");
        schoolId = getArguments().getLong("schoolId");
        // The user id is read under the lowercase key "userid"; Bundle.getLong returns 0 when a
        // key is missing.
        userId = getArguments().getLong("userid");

        activity = (CompontentActivity)getActivity();
        activity.setViewTitle(month + getString(R.string.salary_month));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        moneyFormat = new DecimalFormat("0.00");
        salaryItems = new ArrayList<>();
        adapter = new SalaryItemAdapter(getContext(), R.layout.fr_finance_plancharge_item,salaryItems,moneyFormat);
        recyclerView.setAdapter(adapter);

        // The presenter must exist before the load, so it is created here with this fragment as
        // its detail view; onDestroy later cancels its subscriptions.
        presenter = new SalaryPresenter(this);
        presenter.loadSalaryDetail(schoolId,userId,month);

        //返回按钮
        activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * Leaving by the back arrow posts EmsgSalaryStatus, which is separate from the deletion event,
     * before closing.
     */
    public void exitPage(){
        EventBus.getDefault().post(new EmsgSalaryStatus());
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        showDeleteConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the presenter.
        if(presenter != null) presenter.unsubscribe();
    }

    /**
     * Binds each SalaryDetailListItem into the fr_finance_plancharge_item layout: badge text, full
     * name and signed amount.
     */
    private class SalaryItemAdapter extends BaseRecyclerAdapter<SalaryDetailListItem> {
        DecimalFormat moneyFormat;
        public SalaryItemAdapter(Context context, int layoutId, List<SalaryDetailListItem> datas,DecimalFormat moneyFormat) {
            super(context, layoutId, datas);
            this.moneyFormat = moneyFormat;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, SalaryDetailListItem item, int position) {
            TextView subname = (TextView) holder.getView(R.id.fr_finance_plancharge_subname);
            TextView name = (TextView) holder.getView(R.id.fr_finance_plancharge_name);
            TextView contact = (TextView) holder.getView(R.id.fr_finance_plancharge_contactparent);

            // Expects a non-null money; -1250.0 shows as -12.50元.
            contact.setText(moneyFormat.format(item.getMoney()/100) + "元");
            // Zero and positive amounts use black_3; negatives use the same orange as the delete
            // title.
            if(item.getMoney() >= 0){
                contact.setTextColor(context.getResources().getColor(R.color.black_3));
            }else{
                contact.setTextColor(Color.parseColor("#F96E25"));
            }

            if (TextUtils.isEmpty(item.getItemName())) {
                subname.setText("^_^");
            } else {
                // Only the first UTF-16 unit is taken, so "Bonus" gives "B".
                subname.setText(item.getItemName().substring(0, 1));
            }

            name.setText(item.getItemName());
        }
    }


}
