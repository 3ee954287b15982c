/*
 * Shows a list of AdminInfo with a head image and a name, in a mode set by type. Types below 2 are
 * the current masters or class teachers, and they show a delete icon when editing is switched on;
 * types 2 and above never show it. Tapping the delete icon passes that row's AdminInfo to the
 * registered AdminOperationListener, if there is one.
 */
package com.torsalio.buisness.setadmin.view.impl;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.List;

/**
 * 校长、班主任列表（type 0/1，编辑时可移除）；添加页的老师列表（type 2/3）
 */
public class SettingAdminAdapter extends BaseAdapter {

    private Context context;
    private List<AdminInfo> adminList;
    private ImageLoader imageLoader;
    private DisplayImageOptions headOptions;
    /**
     * Fixed at construction; only its comparison with 2 affects rendering.
     */
    private int type;
    /**
     * False until setShowDeleteIcon turns it on; toggling it redraws the visible rows.
     */
    private boolean showDeleteIcon;
    private AdminOperationListener listener;

    public SettingAdminAdapter(Context context, List<AdminInfo> adminList, ImageLoader imageLoader, int type) {
        this.context = context;
        this.adminList = adminList;
        this.imageLoader = imageLoader;
        this.type = type;
        headOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
    }

    public void setData(List<AdminInfo> adminList) {
        this.adminList = adminList;
        notifyDataSetChanged();
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
        notifyDataSetChanged();
    }

    public void setAdminOperationInterface(AdminOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return adminList == null ? 0 : adminList.size();
    }

    @Override
    public AdminInfo getItem(int position) {
        return adminList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_setting_admin, null);
            holder = new ViewHolder();
            holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.imageViewDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AdminInfo adminInfo = adminList.get(position);
        // Cancels any image still loading into a recycled view, so a late download for an earlier
        // row cannot overwrite this row's image.
        imageLoader.cancelDisplayTask(holder.imageViewIcon);
        // Head image order: a non-empty icon URL is loaded remotely. Otherwise "女" in userSex
        // picks the girl default, and anything else, null included, picks the boy default.
        if (!TextUtils.isEmpty(adminInfo.getUserIcon())) {
            imageLoader.displayImage(adminInfo.getUserIcon(), holder.imageViewIcon, headOptions);
        } else if ("女".equals(adminInfo.getUserSex())) {
            holder.imageViewIcon.setImageResource(R.drawable.default_image_head_girl);
        } else {
            holder.imageViewIcon.setImageResource(R.drawable.default_image_head_boy);
        }
        holder.textViewName.setText(adminInfo.getUserName());
        // Visible only when both conditions hold. For example, showDeleteIcon true with type 1
        // shows the icon, but type 2 hides it even in edit mode.
        holder.imageViewDelete.setVisibility(showDeleteIcon && type < 2 ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, so a recycled row removes its current adminInfo; with
        // no listener registered, a tap does nothing.
        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveAdmin(adminInfo);
                }
            }
        });
        return convertView;
    }

    public interface AdminOperationListener {
        void onRemoveAdmin(AdminInfo adminInfo);
    }

    private static class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewName;
        ImageView imageViewDelete;
    }
}
