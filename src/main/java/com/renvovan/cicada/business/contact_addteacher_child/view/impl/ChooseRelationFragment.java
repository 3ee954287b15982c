/*
 * Shows a two-column grid of family relations and reports the one tapped. The labels come from the
 * "transfer_data" string list in the arguments, or six built-in relations when CollectionUtils
 * reports that list empty. Each label is drawn over a gradient looked up by its text. A tap posts
 * the label on EventBus as EMsgChooseRelation and finishes the hosting activity, so the caller
 * gets the choice through a subscriber rather than an activity result.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseRelation;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChooseRelationFragment extends BaseFragment {

    @BindView(R.id.selectrelation_recycler)
    RecyclerView recyclerView;

    private List<String> relations;

    /**
     * Keys are the localized display strings, so a lookup depends on each label matching one of
     * these resource strings exactly.
     */
    private Map<String,Integer> relationIcons;

    public ChooseRelationFragment() {
        super(R.layout.fr_select_relation);
    }

    @Override
    protected void initView() {
        relations = getArguments().getStringArrayList("transfer_data");

        if (CollectionUtils.isEmpty(relations)) {
            // Arrays.asList gives a fixed-size list backed by the array.
            relations = Arrays.asList(
                    getResources().getString(R.string.mather),
                    getResources().getString(R.string.father),
                    getResources().getString(R.string.grandpa),
                    getResources().getString(R.string.grandma),
                    getResources().getString(R.string.grandfather),getResources().getString(R.string.grandmather));
        }

        // Filled for the six built-in relations only, whether the labels came from the arguments
        // or from the defaults.
        relationIcons = new HashMap<>();
        relationIcons.put(getResources().getString(R.string.mather),R.drawable.gradient_red);
        relationIcons.put(getResources().getString(R.string.father),R.drawable.gradient_blue);
        relationIcons.put(getResources().getString(R.string.grandpa),R.drawable.gradient_green);
        relationIcons.put(getResources().getString(R.string.grandma),R.drawable.gradient_yellow);
        relationIcons.put(getResources().getString(R.string.grandfather),R.drawable.gradient_purple);
        relationIcons.put(getResources().getString(R.string.grandmather),R.drawable.gradient_lightgreen);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        BaseRecyclerAdapter<String> baseRecyclerAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.select_relation_item, relations) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item, int position) {
                holder.setText(R.id.selectrelation_item_tv, item);
                // The background is found by the label text, e.g. the father string maps to the
                // blue gradient.
                holder.setBackgroundRes(R.id.selectrelation_item_tv,relationIcons.get(item));
            }
        };
        recyclerView.setAdapter(baseRecyclerAdapter);

        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {

                // data is the tapped item from relations, cast back to its String label.
                EventBus.getDefault().post(new EMsgChooseRelation((String) data));
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }
}
