/*
 * Renders view-type-4 rows as a multi-select list of users, with the sub-name, call and chat views
 * hidden. The signed-in user's row has no checkbox. Each checkbox toggle updates the set of
 * checked user ids and the running count. It then posts a RemoveMemberData event on the default
 * EventBus carrying the action, the new count and the user id. setSelectedCount lets the owner
 * seed or reset the count, which is shared across all rows.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.RemoveMemberData;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class SelectableMemberItemDelegate implements ItemViewDelegate<BizMemberInfo> {

  private Context context;

  /**
   * Running count of checked rows, carried in every posted event. A decrement never takes it below
   * zero.
   */
  public int selectedCount = 0;

  /** User ids whose toggle is currently checked, so a reused row shows its own member's state. */
  private final Set<Object> selectedIds = new HashSet<>();

  public SelectableMemberItemDelegate(Context context) {
    this.context = context;
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_member;
  }

  @Override
  public boolean isForViewType(BizMemberInfo item, int position) {
    return 4 == item.getViewType();
  }

  public void setSelectedCount(int selectedCount) {
    this.selectedCount = selectedCount;
  }

  @Override
  public void convert(RecyclerViewHolder holder, final BizMemberInfo entity, int position) {
    holder.setVisible(R.id.tv_sub_name, false);
    holder.setVisible(R.id.iv_call, false);
    holder.setVisible(R.id.iv_chat, false);
    ImageView imageView = holder.getView(R.id.iv_icon);
    GlideImageDisplayer
        .displayImage(context, imageView, entity.getUserInfo().getUserIcon(), R.drawable.default_user_icon);
    holder.setText(R.id.tv_name, entity.getUserInfo().getUserName());
    holder.setText(R.id.tv_sub_name, entity.getUserInfo().getTeach());
    if (AppPreferences.getInstance().getUserId() == entity.getUserInfo().getUserId()) {
      holder.setVisible(R.id.iv_select, false);
    } else {
      holder.setVisible(R.id.iv_select, true);
      final ImageView selectView = holder.getView(R.id.iv_select);
      // The checked state is restored from selectedIds rather than trusted from the view, because
      // a reused view may have shown another member.
      selectView.setSelected(selectedIds.contains(entity.getUserInfo().getUserId()));
      selectView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Action 2 removes the member from the selection, 1 adds it
          if (selectView.isSelected()) {
            selectView.setSelected(false);
            selectedIds.remove(entity.getUserInfo().getUserId());
            // The guard keeps the count from going negative, for example after setSelectedCount(0)
            // while a box was still checked.
            if (selectedCount > 0) {
              selectedCount--;
            }
            selectAction = 2;
          } else {
            selectView.setSelected(true);
            selectedIds.add(entity.getUserInfo().getUserId());
            selectedCount++;
            selectAction = 1;
          }
          // Example: with two boxes checked, unchecking one posts action 2, count 1 and that
          // user's id.
          RemoveMemberData removeMemberData = new RemoveMemberData(selectAction, selectedCount,
              entity.getUserInfo().getUserId());
          EventBus.getDefault().post(removeMemberData);
        }
      });
    }

  }

  /**
   * Holds the action chosen by the latest toggle, read when the event is built.
   */
  private int selectAction;

}
