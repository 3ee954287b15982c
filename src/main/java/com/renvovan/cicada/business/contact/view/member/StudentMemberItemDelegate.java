/*
 * Renders view-type-6 rows showing a student's icon and name in the shared member layout. The
 * sub-name, checkbox, call and chat views are all hidden, and no click handling is attached. Each
 * bind narrows the row's root layout to a fixed fraction of the screen width.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DisplayUtils;

public class StudentMemberItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  private Context context;

  public StudentMemberItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_member;
  }

  @Override
  public boolean isForViewType(BizMemberInfo item, int position) {
    return 6 == item.getViewType();
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    LinearLayout layout = holder.getView(R.id.item_member);
    ViewGroup.LayoutParams params = layout.getLayoutParams();
    // Item takes 60% of the screen width
    params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.6);
    // Example: a 1081 px wide screen gives 648.6, and the int cast truncates it to 648 px.
    layout.setLayoutParams(params);
    // All four optional views are hidden on every bind, because the layout is shared with
    // delegates that show them.
    holder.setVisible(R.id.tv_sub_name, false);
    holder.setVisible(R.id.iv_select, false);
    holder.setVisible(R.id.iv_call, false);
    holder.setVisible(R.id.iv_chat, false);
    ImageView imageView = holder.getView(R.id.iv_icon);
    GlideImageDisplayer
        .displayImage(context, imageView, entity.getStudent().getChildIcon(), R.drawable.default_user_icon);
    // The name comes from the student record, not from the user info used by the other member
    // rows.
    holder.setText(R.id.tv_name, entity.getStudent().getChildName());
  }

}
