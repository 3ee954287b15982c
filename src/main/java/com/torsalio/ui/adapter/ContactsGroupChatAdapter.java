/*
 * Lists group chats, each with a name, an avatar and a separator, and opens the chat when a row is
 * tapped. The list passed to the constructor is kept, and setData refills that same object in
 * place, so the caller's list changes too. getView picks the avatar options and fallback drawable
 * from the group type: 0 means a class group and any other value a home-school group.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.GroupChat;
import com.torsalio.utils.ChatUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.List;

public class ContactsGroupChatAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /** 群聊列表 */
    private List<GroupChat> groupChatList;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions mGroupClassOptions = null;
    private DisplayImageOptions mGroupParentOptions = null;

    /** 以下为使用变量  */
    private Context mContext;

    public ContactsGroupChatAdapter(Context context, List<GroupChat> objects, ImageLoader imageLoader){
        this.groupChatList = objects;
        this.mContext = context;
        this.mImageLoader = imageLoader;
        mGroupClassOptions = DisplayOptionsFactory
                .createOptions(R.drawable.default_image_head_class);
        mGroupParentOptions = DisplayOptionsFactory
                .createOptions(R.drawable.default_image_head_patriarch);
        inflater = LayoutInflater.from(context);
    }

    /** 刷新数据源   */
    public void setData(List<GroupChat> objects){
        // Refills the held list in place rather than replacing it, so the caller's list sees these
        // changes and getCount reads the new size.
        groupChatList.clear();
        groupChatList.addAll(objects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return groupChatList != null ? groupChatList.size() : 0;
    }

    @Override
    public GroupChat getItem(int position) {
        return groupChatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_contacts_group_chat_item, parent, false);
            holder = new ViewHolder();
            holder.textViewChatName = (TextView) convertView.findViewById(R.id.textViewChatName);
            holder.imageViewAvatar = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
            holder.lineBottom = convertView.findViewById(R.id.lineBottom);
            holder.lineDivider = convertView.findViewById(R.id.lineDivider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last row shows the bottom line and hides the divider, and every other row does the
        // reverse. Both views are set on each bind, so recycled rows are reset either way.
        if (position == groupChatList.size() - 1) {
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.lineDivider.setVisibility(View.GONE);
        } else {
            holder.lineBottom.setVisibility(View.GONE);
            holder.lineDivider.setVisibility(View.VISIBLE);
        }

        final GroupChat baseGroupChat = getItem(position);

        holder.textViewChatName.setText(baseGroupChat.getGroupName());

        /** 0是班级群，其他为家校群 */
        int groupType = baseGroupChat.getGroupType();
        // Cancels any load still running for this recycled avatar, so an earlier row's image
        // cannot replace this one.
        mImageLoader.cancelDisplayTask(holder.imageViewAvatar);
        // 班级
        if (0 == groupType) {
            // Both branches append the "!200" suffix to the icon URL. They differ only in the
            // options used while loading and in the fallback drawable.
            if (!TextUtils.isEmpty(baseGroupChat.getGroupIcon())) {
                mImageLoader.displayImage(baseGroupChat.getGroupIcon()
                        + "!200", holder.imageViewAvatar, mGroupClassOptions);
            } else {
                holder.imageViewAvatar
                        .setImageResource(R.drawable.default_image_head_class);
            }
        } else { // 家校
            if (!TextUtils.isEmpty(baseGroupChat.getGroupIcon())) {
                mImageLoader.displayImage(baseGroupChat.getGroupIcon()
                        + "!200", holder.imageViewAvatar, mGroupParentOptions);
            } else {
                holder.imageViewAvatar
                        .setImageResource(R.drawable.default_image_head_patriarch);
            }
        }


        // A new listener is set on every bind and captures this row's GroupChat, so a recycled
        // view opens the chat of the row it now shows. The hxId, the true flag and an empty string
        // are passed to ChatUtils.gotoChatActivity.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatUtils.gotoChatActivity(mContext, baseGroupChat.getHxId(), true, "");
            }
        });

        return convertView;
    }
    String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    private static class ViewHolder {
        ImageView imageViewAvatar;
        TextView textViewChatName;
        View lineBottom;
        View lineDivider;
    }
}
