/*
 * Renders items of view type 8 as single-choice student pickers. Tapping a checkbox records that
 * student as current and passes a one-element list to the callback's onMembersLoaded. It then
 * marks that student selected and every other type-8 item unselected, and pushes the list back to
 * the adapter. The redraw then paints each checkbox from its item's selected flag. The items list
 * must be the one the adapter displays, and setItems replaces it when the data changes.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.view.MemberCallback;
import com.renvovan.cicada.business.contact.view.impl.MemberListAdapter;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChildSelectItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  /**
   * The most recently tapped student. refreshSelection compares every type-8 item against it by
   * child id.
   */
  private BizMemberInfo currentStudent;

  private Context context;

  private MemberCallback callback;

  private List<BizMemberInfo> items;

  private MemberListAdapter adapter;

  /**
   * Rebuilt on each tap, so it holds at most one member when handed to the callback.
   */
  private List<BizMemberInfo> selectedList = new ArrayList<>();

  public ChildSelectItemDelegate(Context context, MemberCallback callback,
      List<BizMemberInfo> items, MemberListAdapter adapter) {
    this.context = context;
    this.callback = callback;
    this.items = items;
    this.adapter = adapter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_member;
  }

  @Override
  public boolean isForViewType(BizMemberInfo item, int position) {
    return 8 == item.getViewType();
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    holder.setVisible(R.id.iv_select, true);
    holder.setVisible(R.id.tv_name, true);
    ImageView imageView = holder.getView(R.id.iv_icon);
    GlideImageDisplayer
        .displayImage(context, imageView, entity.getStudent().getChildIcon(), R.drawable.default_user_icon);
    holder.setText(R.id.tv_name, entity.getStudent().getChildName());
    ImageView selectView = holder.getView(R.id.iv_select);
    // The checkbox image depends only on the item's selected flag, which refreshSelection keeps in
    // step with the last tap.
    if (entity.isSelected()) {
      selectView.setImageResource(R.drawable.checkbox_selected_blue);
    } else {
      selectView.setImageResource(R.drawable.checkbox_normal);
    }
    holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
      @Override public void onClick(View v) {
        currentStudent = entity;
        selectedList = new ArrayList<>();
        selectedList.add(currentStudent);
        // The callback is told before the flags change, so at that moment the list still shows the
        // previous selection.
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
      if (8 == entity.getViewType()) {
        // Child ids are compared as long values, so two distinct objects holding id 42 still
        // match. Items of other view types keep their selected flag unchanged.
        if (currentStudent.getStudent().getChildId().longValue() == entity.getStudent().getChildId().longValue()) {
          entity.setSelected(true);
        } else {
          entity.setSelected(false);
        }
      }
      adapter.setData(items);
    }
  }

}
