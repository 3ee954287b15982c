/*
 * Binds one row per class, showing the class name, a head count taken from the class and the
 * children's names joined into a single string.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.content.Context;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 幼儿园全员出勤详情的adapter
 */
public class ClassChildNamesAdapter extends BaseRecyclerAdapter<ClassInfo> {
    public ClassChildNamesAdapter(Context context, int dataLayoutId, List<ClassInfo> datas) {
        super(context, dataLayoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ClassInfo item, int position) {
        //班级和小朋友名字
        holder.setText(R.id.fullworkbaby_classname, item.getFinalClassName());
        // The count shown comes from getCount, not from the size of the child list.
        holder.setText(R.id.fullworkbaby_babynum, item.getCount() + "人");
        holder.setText(R.id.fullworkbaby_babyname, buildChildNames(item.getChildInfos()));

    }

    /**
     * Joins names with a full-width semicolon between them and none after the last one. For
     * example, three children give A；B；C, and an empty list gives an empty string.
     */
    private String buildChildNames(List<ChildInfo> childs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < childs.size(); i++) {
            if (i == childs.size() - 1) {
                sb.append(childs.get(i).getChildName());
            } else {
                sb.append(childs.get(i).getChildName() + "；");
            }
        }
        return sb.toString();
    }

}
