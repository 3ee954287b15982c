/*
 * List adapter that shows each class administrator as an avatar and a name in a grid-item layout.
 * setData swaps the whole list and notifies the list view. getView reuses convertView and loads
 * the avatar through the shared ImageLoader, using one set of display options built in the
 * constructor.
 */
package com.torsalio.buisness.warn.view.impl;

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
import com.torsalio.buisness.warn.domain.ChildInfoWithSchoolAndClass.SchoolsBean.ClassesBean.ClassHeaderListBean;

import java.util.List;

/**
 * 叮嘱的收件人: 所选班级的管理员(头像和名字)
 */
public class AdminAdapter extends BaseAdapter {

    private Context context;
    private List<ClassHeaderListBean> admins;
    private ImageLoader imageLoader;
    private DisplayImageOptions headOptions;

    public AdminAdapter(Context context, List<ClassHeaderListBean> admins, ImageLoader imageLoader) {
        this.context = context;
        this.admins = admins;
        this.imageLoader = imageLoader;
        // Built once and reused for every row, with the default head drawable as the image shown
        // in its place.
        this.headOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
    }

    public void setData(List<ClassHeaderListBean> admins) {
        this.admins = admins;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for. getItem and getView expect a
        // non-null list and an index in range.
        return admins == null ? 0 : admins.size();
    }

    @Override
    public Object getItem(int position) {
        return admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new row is inflated; a recycled row keeps its layout and is refilled below.
            convertView = View.inflate(context, R.layout.activity_my_family_member_gridview_item, null);
        }
        ClassHeaderListBean admin = admins.get(position);
        // Both image and text are set on every call, so a recycled row never keeps the previous
        // administrator.
        imageLoader.displayImage(admin.getUserIcon(), (ImageView) convertView.findViewById(R.id.imageViewUserHead), headOptions);
        ((TextView) convertView.findViewById(R.id.textViewUserName)).setText(admin.getUserName());
        return convertView;
    }
}
