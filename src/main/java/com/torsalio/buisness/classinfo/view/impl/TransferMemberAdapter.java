/*
 * Adapter that shows class members as rows of avatar and nickname for picking a new head teacher,
 * using the ImageLoader passed in. The member list is fixed at construction and has no setter, and
 * getCount reads its size directly, so the list must not be null.
 */
package com.torsalio.buisness.classinfo.view.impl;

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
import com.torsalio.storage.db.model.BaseContactsUser;

import java.util.List;

/**
 * 转让班主任：可选为新班主任的班级成员（头像、昵称）。
 */
public class TransferMemberAdapter extends BaseAdapter {

    private Context context;
    private List<BaseContactsUser> members;
    private ImageLoader imageLoader;
    private DisplayImageOptions headOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);

    public TransferMemberAdapter(Context context, List<BaseContactsUser> members, ImageLoader imageLoader) {
        this.context = context;
        this.members = members;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public BaseContactsUser getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no view is recycled, and all content, the avatar included,
        // is bound again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_my_class_info_transfer_headteacher_item, null);
        }
        BaseContactsUser member = members.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
        // Cancelling first stops a late image for a previous member from appearing on a recycled
        // row. The avatar choice then matches ClassMemberAdapter: the icon URL plus "!200", else
        // the girl placeholder for "女", else the boy placeholder.
        imageLoader.cancelDisplayTask(icon);
        if (!TextUtils.isEmpty(member.getUserIcon())) {
            imageLoader.displayImage(member.getUserIcon() + "!200", icon, headOptions);
        } else if ("女".equalsIgnoreCase(member.getUserSex())) {
            icon.setImageResource(R.drawable.default_image_head_girl);
        } else {
            icon.setImageResource(R.drawable.default_image_head_boy);
        }
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(member.getUserNickName());
        return convertView;
    }
}
