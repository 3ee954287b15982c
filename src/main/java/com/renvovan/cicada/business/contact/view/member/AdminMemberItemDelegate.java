/*
 * Binds list items of view type 2 into the admin-member layout. Each row shows the user's icon,
 * name and getTeach text, plus an admin label whose wording and background depend on the user's
 * header level. The sub-name and the admin label are made visible on every bind, unlike delegates
 * that hide them.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class AdminMemberItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  private Context context;

  public AdminMemberItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_member_admin;
  }

  @Override
  public boolean isForViewType(BizMemberInfo item, int position) {
    // Only items whose view type is exactly 2 are claimed by this delegate.
    return 2 == item.getViewType();
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    // Visibility is set on each bind instead of being left to the layout defaults.
    holder.setVisible(R.id.tv_sub_name, true);
    holder.setVisible(R.id.tv_set_admin, true);
    ImageView imageView = holder.getView(R.id.iv_icon);
    // The default user icon is passed as the fallback image for the avatar.
    GlideImageDisplayer
        .displayImage(context, imageView, entity.getUserInfo().getUserIcon(), R.drawable.default_user_icon);
    holder.setText(R.id.tv_name, entity.getUserInfo().getUserName());
    holder.setText(R.id.tv_sub_name, entity.getUserInfo().getTeach());
    // Header level 1 marks an admin
    if (1 == entity.getUserInfo().getIsHeader()) {
      holder.setText(R.id.tv_set_admin, context.getResources().getString(R.string.remove_admin));
      holder.setBackgroundRes(R.id.tv_set_admin, R.drawable.roundcorner_gray_frame_white_bg);
    } else {
      // Any header level other than 1, including 0 or 3, gets the set-as-admin wording with the
      // red gradient background.
      holder.setText(R.id.tv_set_admin, context.getResources().getString(R.string.setting_as_admin));
      holder.setBackgroundRes(R.id.tv_set_admin, R.drawable.gradient_horization_red_roundcorner);
    }
  }

}
