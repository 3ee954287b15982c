/*
 * List adapter for class members that draws an avatar, a name and an intro on each row and shows a
 * section header whenever a row's section differs from the previous row's. Delete icons can be
 * turned on or off for all rows at once. While they show, row clicks are ignored; otherwise a
 * click passes the member to the optional listener.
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
 * 班级成员列表（按拼音首字母分组），点击成员交给 OnClassMemberClickListener。
 */
public class ClassMemberAdapter extends BaseAdapter {

    private Context context;
    private List<BaseContactsUser> members;
    /**
     * 列表的用途，由调用方给出（0：选择孩子）。
     */
    private int displayMode;
    private boolean showDeleteIcon = false;
    private OnClassMemberClickListener clickListener;
    private DisplayImageOptions headOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);

    public ClassMemberAdapter(Context context, List<BaseContactsUser> members, int displayMode) {
        this.context = context;
        this.members = members;
        this.displayMode = displayMode;
    }

    /**
     * Replaces the list reference without copying it; a null list is allowed and gives zero rows.
     */
    public void setData(List<BaseContactsUser> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * Redraws at once because both the delete icon and click handling depend on this flag.
     */
    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
        notifyDataSetChanged();
    }

    public void setClassMemberClickListener(OnClassMemberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_my_class_info_classmember_item, null);
        }
        final BaseContactsUser member = members.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
        // Cancelling any pending load first stops an image still loading for an earlier row from
        // landing on this recycled view.
        ImageLoader.getInstance().cancelDisplayTask(icon);
        // The avatar is chosen in order: a non-empty icon URL with "!200" appended, then the girl
        // placeholder when the sex equals "女" ignoring case, then the boy placeholder, which also
        // covers a null sex.
        if (!TextUtils.isEmpty(member.getUserIcon())) {
            ImageLoader.getInstance().displayImage(member.getUserIcon() + "!200", icon, headOptions);
        } else if ("女".equalsIgnoreCase(member.getUserSex())) {
            icon.setImageResource(R.drawable.default_image_head_girl);
        } else {
            icon.setImageResource(R.drawable.default_image_head_boy);
        }
        // 与上一个成员首字母不同时显示分组标题，否则显示分隔线
        String section = member.getSections() == null ? "" : member.getSections();
        // Sections A, A, B give a header on row 0, which compares with "", a divider line on row
        // 1, and a header on row 2. A null section on the previous member never equals this one,
        // so the row gets a header. A first row whose section is null or empty matches "" and gets
        // the line instead of a header.
        String previous = position > 0 ? members.get(position - 1).getSections() : "";
        boolean newSection = !section.equalsIgnoreCase(previous);
        ((TextView) convertView.findViewById(R.id.textViewTip)).setText(section);
        convertView.findViewById(R.id.textViewTip).setVisibility(newSection ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.linearLayoutTop).setVisibility(newSection ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.viewLine).setVisibility(newSection ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(member.getUserNickName());
        ((TextView) convertView.findViewById(R.id.textViewIntro)).setText(member.getTeach());
        convertView.findViewById(R.id.imageViewDelete).setVisibility(showDeleteIcon ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are swallowed while delete icons show, so the listener never fires in
                // delete mode.
                if (clickListener != null && !showDeleteIcon) {
                    clickListener.onChildSelected(member);
                }
            }
        });
        return convertView;
    }

    public interface OnClassMemberClickListener {
        void onChildSelected(BaseContactsUser member);
    }
}
