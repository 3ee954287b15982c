/*
 * Lets the user pick one class from the list passed in the "arraylist" argument. Tapping a row
 * posts an EMsClassEvent with that class on the default EventBus and then finishes the host
 * activity, so the choice reaches whatever subscriber is registered. Leaving the screen without
 * tapping posts nothing.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.EMsClassEvent;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.ClickableRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoseTargetClassFragment extends BaseFragment {
    /**
     * 组件.
     */
    @BindView(R.id.fr_public_recycler)
    RecyclerView recyclerView;

    /**
     * The fragment's own list, filled once from the arguments. The adapter shares it, so adapter
     * positions index it directly.
     */
    private List<ClassInfo> classList;

    public ChoseTargetClassFragment() {
        super(R.layout.fr_public_recyclerview);
    }

    private class TargetClassAdapter extends BaseRecyclerAdapter<ClassInfo> {

        public TargetClassAdapter(Context context, int itemLayoutId, List<ClassInfo> datas) {
            super(context, itemLayoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ClassInfo classInfo, int position) {
            holder.setText(R.id.fr_classmanagement_classname, classInfo.getFinalClassName());
        }
    }

    @Override
    protected void initView() {
        classList = new ArrayList<>();

        // If the argument is missing or empty, classList stays empty and the screen shows no rows.
        ArrayList<ClassInfo> classInfoArrayList = getArguments().getParcelableArrayList("arraylist");
        if (CollectionUtils.isNotEmpty(classInfoArrayList)) {
            classList.addAll(classInfoArrayList);
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //recyclerview绑定adapter
        TargetClassAdapter adapter = new TargetClassAdapter(getActivity(),
                R.layout.fr_classmanage_listitem, classList);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new ClickableRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, Object o, int position) {
                // The event is posted before finish(), so it is delivered while the activity is
                // still alive. Because the activity ends, the subscriber must live outside this
                // screen.
                EventBus.getDefault().post(new EMsClassEvent(classList.get(position)));
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }
}
