/*
 * Feeds a ListView with group-chat rows, one per BaseContactsGroup, showing the group name and
 * avatar. The list and ImageLoader come in through the constructor, and setData swaps the list and
 * refreshes the view at once. A null list counts as zero rows, while getItem and getView assume a
 * non-null list and a position below getCount.
 */
package com.torsalio.buisness.contact.view.impl;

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
import com.torsalio.storage.db.model.BaseContactsGroup;

import java.util.List;

/**
 * 群聊列表：群头像和群名称。
 */
public class ContactGroupAdapter extends BaseAdapter {

    private Context context;
    private List<BaseContactsGroup> groups;
    private ImageLoader imageLoader;
    private DisplayImageOptions groupOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_class);

    public ContactGroupAdapter(Context context, List<BaseContactsGroup> groups, ImageLoader imageLoader) {
        this.context = context;
        this.groups = groups;
        this.imageLoader = imageLoader;
    }

    public void setData(List<BaseContactsGroup> groups) {
        this.groups = groups;
        // Notifying here means callers need no separate refresh step after replacing the groups.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public BaseContactsGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_contacts_group_chat_item, null);
        }
        BaseContactsGroup group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.textViewChatName)).setText(group.getGroupName());
        imageLoader.displayImage(group.getGroupIcon(), (ImageView) convertView.findViewById(R.id.imageViewAvatar), groupOptions);
        return convertView;
    }
}
