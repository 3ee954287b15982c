/*
 * Binds the avatar row, view type 11. The item's head picture is loaded into iv_child_head through
 * GlideImageDisplayer with default_user_icon passed alongside it. A tap posts EMsgAddPic carrying
 * the item's current picture for an EventBus subscriber to handle.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgAddPic;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加老师、小朋友的基础信息 头像
 */
public class HeadPicDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;

    public HeadPicDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_pic;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo addMemberInfo, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_child_head);

        GlideImageDisplayer.displayImage(context,imageView,addMemberInfo.getHeadPic(),R.drawable.default_user_icon);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getHeadPic is read at tap time, so the event carries the picture the item holds
                // then rather than the one present at bind.
                EventBus.getDefault().post(new EMsgAddPic(addMemberInfo.getHeadPic()));
            }
        });

    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 11 == item.getViewType();
    }
}
