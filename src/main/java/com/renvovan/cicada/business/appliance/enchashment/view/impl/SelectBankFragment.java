/*
 * Shows a school's bank cards as a single-choice list and hands the chosen card back to the
 * withdrawal form. initView reads the school from the arguments, sets up the adapter over an empty
 * list and asks EnchashmentPresenter to load the cards; showBankList adds them and reveals the
 * confirm button. Taps on a row or its checkbox reach onItemClick through the adapter's item
 * listener, which records the position in both the fragment and the adapter. Confirming posts the
 * card as an EmsBankInfo event and closes the activity.
 */
package com.renvovan.cicada.business.appliance.enchashment.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.enchashment.domain.BankInfo;
import com.renvovan.cicada.business.appliance.enchashment.domain.EmsBankInfo;
import com.renvovan.cicada.business.appliance.enchashment.view.BankInfoView;
import com.renvovan.cicada.business.appliance.enchashment.presenter.EnchashmentPresenter;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectBankFragment extends BaseFragment implements View.OnClickListener,BankInfoView,BaseRecyclerAdapter2.OnItemClickListener {
    @BindView(R.id.fr_selectbank_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_selectbank_sure)
    TextView btnSure;
    //P层
    private EnchashmentPresenter presenter;
    //适配器
    private BankAdapter adapter;
    //学校信息
    private SchoolInfo school;
    //银行数据
    private List<BankInfo> bankList;
    //选中银行
    private int selectedPosition = -1;

    public SelectBankFragment() {
        super(R.layout.fr_selectbank);
    }

    private void updateSureButton(){
        if (selectedPosition >= 0){
            btnSure.setAlpha(1);
        }else{
            btnSure.setAlpha((float) 0.6);
        }
    }

    //Item的点击事件
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.iv_select:
            case R.id.ll_convertview:
                // The adapter gets the same position, and every row is rebound, so the previously
                // checked row falls back to the normal box.
                selectedPosition = position;
                adapter.setSelectedPosition(selectedPosition);
                adapter.notifyDataSetChanged();
                updateSureButton();
                break;
        }
    }

    //展示银行数据
    @Override
    public void showBankList(List<BankInfo> result) {
        // A null or empty result leaves the list empty and the confirm button untouched.
        if (CollectionUtils.isNotEmpty(result)){
            bankList.addAll(result);
            adapter.notifyDataSetChanged();
            btnSure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        school = getArguments().getParcelable("school_info");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list is handed to the adapter here and filled later by showBankList, which then
        // calls notifyDataSetChanged.
        bankList = new ArrayList<>();
        adapter = new BankAdapter(getContext(),R.layout.list_item_choose_school_class,bankList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        btnSure.setOnClickListener(this);
        presenter = new EnchashmentPresenter(this);
        // The cards arrive later through showBankList, so the list is empty until then.
        presenter.loadBankCards(school.getSchoolId());
        updateSureButton();
    }

    //提交选定的银行
    @Override
    public void onClick(View view) {
        if (selectedPosition >= 0){
            // selectedPosition was taken from an adapter position, so it indexes bankList
            // directly.
            EventBus.getDefault().post(new EmsBankInfo(bankList.get(selectedPosition)));
            getActivity().finish();
        }else{
            showToast("请选择提现银行");
        }
    }

    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.unsubscribe();
        }
    }

    //银行数据适配器
    private class BankAdapter extends BaseRecyclerAdapter<BankInfo> {
        /**
         * This is kept apart from the fragment's field of the same name. Only setSelectedPosition
         * changes it, and convert compares each row's position with it.
         */
        private int selectedPosition = -1;

        public BankAdapter(Context context, int layoutId,List<BankInfo> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(final RecyclerViewHolder holder, BankInfo item, final int position) {
            //隐藏图标
            holder.setVisible(R.id.iv_icon, false);
            TextView textView = holder.getView(R.id.tv_name);
            ImageView imageView = holder.getView(R.id.iv_select);
            //银行名称颜色
            textView.setTextColor(rootView.getResources().getColor(R.color.register_phone));
            //银行名称
            textView.setText(item.getFinalBankName());
            //选框状态
            if (position == selectedPosition) {
                imageView.setImageResource(R.drawable.checkbox_selected_blue);
            } else {
                imageView.setImageResource(R.drawable.checkbox_normal);
            }
            // The row and its checkbox both report the bound position to the same listener, and
            // onItemClick treats the two ids alike.
            holder.setOnClickListener(R.id.ll_convertview, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
        //记录选择的checkbox
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    };
}
