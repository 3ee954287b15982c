/*
 * Feeds a ListView with contact rows built from BaseContactsUser objects. setData replaces the
 * backing list, and getView inflates or reuses a row view, picks the avatar source and fills in
 * the name and subject. The avatar comes from a local drawable, a remote image loaded through the
 * shared ImageLoader, or a default chosen by sex, checked in that order.
 */
package com.torsalio.buisness.contact.view.impl;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表：头像、名字和所教科目。头像以 "loc_img" 结尾时，前面是本地图片的资源 id。
 */
public class ContactAdapter extends BaseAdapter {

    /**
     * Suffix that marks an icon string as a local resource id rather than an image URI.
     */
    private static final String LOCATION_IMG = "loc_img";

    private Context context;
    private List<BaseContactsUser> contacts = new ArrayList<BaseContactsUser>();
    private DisplayImageOptions headOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);

    public ContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list becomes an empty one, so getCount never throws. Only the reference is swapped
     * and observers are not notified, so a caller that wants the list redrawn must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<BaseContactsUser> contacts) {
        this.contacts = contacts == null ? new ArrayList<BaseContactsUser>() : contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public BaseContactsUser getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_contacts_item_view, null);
        }
        BaseContactsUser contact = contacts.get(position);
        ImageView headIcon = (ImageView) convertView.findViewById(R.id.head_icon);
        String icon = contact.getUserIcon();
        // A reused row may still have a remote load pending from its previous contact. Cancelling
        // it first stops that load from later overwriting the avatar set below.
        ImageLoader.getInstance().cancelDisplayTask(headIcon);
        if (!TextUtils.isEmpty(icon) && icon.endsWith(LOCATION_IMG)) {
            // Example: icon "12345loc_img" takes the text before the suffix, "12345", as the
            // resource id. A prefix that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            headIcon.setImageResource(Integer.parseInt(icon.substring(0, icon.indexOf(LOCATION_IMG))));
        } else if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, headIcon, headOptions);
        } else if ("女".equals(contact.getUserSex())) {
            headIcon.setImageResource(R.drawable.default_image_head_girl);
        } else {
            headIcon.setImageResource(R.drawable.default_image_head_boy);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(contact.getUserNickName());
        ((TextView) convertView.findViewById(R.id.duty)).setText(contact.getTeach());
        return convertView;
    }
}
