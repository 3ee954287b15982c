/*
 * Renders items of view type 7 as single-choice role pickers in the role layout, showing a role
 * name and a checkbox. Tapping a checkbox makes that role current and passes a one-element list to
 * the callback's onMembersLoaded. It then sets the selected flag on the matching type-7 item,
 * clears it on the others, and hands the list back to the adapter. The items list must be the one
 * the adapter shows, kept current through setItems.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.view.MemberCallback;
import com.renvovan.cicada.business.contact.view.impl.MemberListAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RoleMemberItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  /**
   * The most recently tapped role, compared by role id in refreshSelection.
   */
  private BizMemberInfo currentRole;

  private Context context;

  private MemberCallback callback;

  private List<BizMemberInfo> items;

  private MemberListAdapter adapter;

  /**
   * Replaced on each tap, so it never holds more than one role.
   */
  private List<BizMemberInfo> selectedList = new ArrayList<>();

  public RoleMemberItemDelegate(Context context, MemberCallback callback,
      List<BizMemberInfo> items, MemberListAdapter adapter) {
    this.context = context;
    this.callback = callback;
    this.items = items;
    this.adapter = adapter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_member_role;
  }

  @Override
  public boolean isForViewType(BizMemberInfo item, int position) {
    return 7 == item.getViewType();
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    holder.setText(R.id.tv_name, entity.getRoleInfo().getRoleName());
    ImageView selectView = holder.getView(R.id.iv_select);
    // The checkbox image follows only the item's selected flag.
    if (entity.isSelected()) {
      selectView.setImageResource(R.drawable.checkbox_selected_blue);
    } else {
      selectView.setImageResource(R.drawable.checkbox_normal);
    }
    holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
      @Override public void onClick(View v) {
        currentRole = entity;
        selectedList = new ArrayList<>();
        selectedList.add(currentRole);
        callback.onMembersLoaded(selectedList);
        refreshSelection();
      }
    });
  }

  public void setItems(List<BizMemberInfo> items) {
    this.items = items;
  }

  private void refreshSelection() {
    for (BizMemberInfo entity : items) {
      if (7 == entity.getViewType()) {
        // Role ids are compared as long values. Example: tapping role 5 in a list with roles 5 and
        // 9 leaves 5 selected and 9 cleared. Items of other view types keep their flags.
        if (currentRole.getRoleInfo().getId().longValue() == entity.getRoleInfo().getId().longValue()) {
          entity.setSelected(true);
        } else {
          entity.setSelected(false);
        }
      }
      adapter.setData(items);
    }
  }

}
