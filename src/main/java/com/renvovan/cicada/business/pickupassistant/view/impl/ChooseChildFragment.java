/*
 * Lets the user pick one child from the list passed in the arguments under "transfer_data" and
 * confirm the choice. Tapping a row records it as selectedChild, marks the children with that id
 * as selected and clears the rest, so the checkboxes redraw, and enables the confirm button.
 * Confirming posts EMsgChooseChild with the chosen child over EventBus and closes the host
 * activity.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgChooseChild;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardChildInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换孩子界面
 */
public class ChooseChildFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * This list from the arguments is also the adapter's data; selection lives in each item's
     * selected flag, which convert reads.
     */
    private List<PickupCardChildInfo> children;
    /**
     * Null until the first row tap; while it is null updateSureButton keeps the confirm button
     * disabled.
     */
    private PickupCardChildInfo selectedChild = null;
    BaseRecyclerAdapter<PickupCardChildInfo> adapter;

    public ChooseChildFragment() {
        super(R.layout.fragment_choosechild);
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        children = bundle.getParcelableArrayList("transfer_data");

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new BaseRecyclerAdapter<PickupCardChildInfo>(getActivity(), R.layout.list_item_card_child, children) {
            @Override
            protected void convert(RecyclerViewHolder holder, PickupCardChildInfo pickupCardChildInfo, int position) {
                GlideImageDisplayer.displayImage(getActivity(), (ImageView) holder.getView(R.id.iv_icon), pickupCardChildInfo.getChildIcon(), R.drawable.default_user_icon);
                holder.setText(R.id.tv_name, pickupCardChildInfo.getChildName());
                ImageView checkbox = (ImageView) holder.getView(R.id.iv_checkbox);
                // Sets the checkbox from the item's flag on every bind, so a recycled view never
                // keeps an earlier row's check.
                if (pickupCardChildInfo.isSelected()) {
                    checkbox.setSelected(true);
                } else {
                    checkbox.setSelected(false);
                }
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                selectedChild = (PickupCardChildInfo) o;
                updateChildSelection();
                updateSureButton();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
        // Runs once at setup so the button starts dimmed and disabled, as no child is selected
        // yet.
        updateSureButton();
    }


    private void updateChildSelection() {
        Iterator<PickupCardChildInfo> it = children.iterator();

        while (it.hasNext()) {
            PickupCardChildInfo child = it.next();
            // Ids are compared by long value rather than by reference; for example, selecting id 7
            // in a list with ids 3, 7 and 9 sets the flags false, true, false.
            if (child.getChildId().longValue() == selectedChild.getChildId().longValue()) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
            // Pushes the updated flags to the adapter so the checkboxes redraw.
            adapter.setData(children);
        }
    }

    private void updateSureButton() {
        if (selectedChild != null) {
            // View.setAlpha exists only from API 11, so older versions just toggle enabled; 1.0 is
            // full opacity and 0.6 the dimmed look.
            if (Build.VERSION.SDK_INT > 10) {
                tvSure.setAlpha(1.0f);
            }
            tvSure.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                tvSure.setAlpha(0.6f);
            }
            tvSure.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_sure)
    public void onClick() {
        // The chosen child reaches subscribers before the activity finishes; the button is
        // disabled while selectedChild is null, so the event carries a tapped child.
        EventBus.getDefault().post(new EMsgChooseChild(selectedChild));
        getActivity().finish();
    }
}
