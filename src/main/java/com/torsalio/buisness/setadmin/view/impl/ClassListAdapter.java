/*
 * Shows each ClassInfoWithAdmin as an icon, the class name and a joined list of its current
 * admins, and reuses row views through a ViewHolder. The list is shared with the caller and
 * swapped by setData, and getCount treats null as empty. Icons load through the given ImageLoader,
 * using class-head display options built once in the constructor.
 */
package com.torsalio.buisness.setadmin.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.setadmin.domain.AdminInfo;
import com.torsalio.buisness.setadmin.domain.ClassInfoWithAdmin;

import java.util.List;

/**
 * 选择班级：班级名称与现任班主任
 */
public class ClassListAdapter extends BaseAdapter {

    private Context context;
    private List<ClassInfoWithAdmin> classList;
    private ImageLoader imageLoader;
    private DisplayImageOptions classOptions;

    public ClassListAdapter(Context context, List<ClassInfoWithAdmin> classList, ImageLoader imageLoader) {
        this.context = context;
        this.classList = classList;
        this.imageLoader = imageLoader;
        // Built once from the default class image resource and reused for every row.
        classOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_class, 1000);
    }

    public void setData(List<ClassInfoWithAdmin> classList) {
        this.classList = classList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classList == null ? 0 : classList.size();
    }

    @Override
    public ClassInfoWithAdmin getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and caches its three views in a tag; recycled rows take
        // the holder back instead of searching the layout again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_setting_admin_class, null);
            holder = new ViewHolder();
            holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            holder.textViewClassName = (TextView) convertView.findViewById(R.id.textViewClassName);
            holder.textViewAdmin = (TextView) convertView.findViewById(R.id.textViewAdmin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassInfoWithAdmin classInfo = classList.get(position);
        imageLoader.displayImage(classInfo.getClassIcon(), holder.imageViewIcon, classOptions);
        holder.textViewClassName.setText(classInfo.getClassName());
        // Joins admin names with "、": admins A and B give "A、B", a single admin gives just the
        // name, and a null or empty list gives an empty string.
        StringBuilder admins = new StringBuilder();
        if (classInfo.getUserBaseInfos() != null) {
            for (AdminInfo adminInfo : classInfo.getUserBaseInfos()) {
                // The separator goes before every name except the first, so there is no leading or
                // trailing mark.
                if (admins.length() > 0) {
                    admins.append("、");
                }
                admins.append(adminInfo.getUserName());
            }
        }
        // Always set, even when empty, so a recycled row does not keep the admins of an earlier
        // class.
        holder.textViewAdmin.setText(admins);
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewClassName;
        TextView textViewAdmin;
    }
}
