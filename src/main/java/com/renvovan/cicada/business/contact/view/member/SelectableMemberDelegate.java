/*
 * Renders member rows (view type 1) of a multi-type member list and lets the user pick exactly one
 * member. A click on a row's checkbox records that member and reports it to MemberCallback as a
 * one-element list. It then marks that member selected across the members list and hands the list
 * to MemberListAdapter.setData. setMembers replaces the list that these selection updates walk.
 */
package com.renvovan.cicada.business.contact.view.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.view.MemberCallback;
import com.renvovan.cicada.business.contact.view.impl.MemberListAdapter;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectableMemberDelegate implements ItemViewDelegate<BizMemberInfo> {
    private Context context;
    private MemberCallback listener;
    private List<BizMemberInfo> members;
    /**
     * Member whose checkbox was last clicked; null until the first click.
     */
    private BizMemberInfo selectedMember;
    private List<BizMemberInfo> selectedMembers = new ArrayList<>();
    private MemberListAdapter refresher;


    public SelectableMemberDelegate(Context context, MemberCallback listener, List<BizMemberInfo> list, MemberListAdapter refresher) {
        this.context = context;
        this.listener = listener;
        this.members = list;
        this.refresher = refresher;
    }

    /**
     * Compares unboxed userId values, so equal ids held in distinct Long objects still match.
     * Title rows are skipped, so only type-1 entries need a userInfo with a non-null id.
     * refresher.setData sits inside the loop, so it runs once per entry.
     */
    private void updateSelection() {
        for (BizMemberInfo memberInfo : members) {
            // 1 为成员类型
            if (1 == memberInfo.getViewType()) {
                if (selectedMember.getUserInfo().getUserId().longValue() == memberInfo.getUserInfo().getUserId().longValue()) {
                    memberInfo.setSelected(true);
                } else {
                    memberInfo.setSelected(false);
                }
            }
            refresher.setData(members);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_member;
    }

    /**
     * The current user's own row gets no checkbox and no click handler. Every other row shows the
     * checked or unchecked image from isSelected and a handler that replaces the whole selection.
     */
    @Override
    public void convert(RecyclerViewHolder holder, BizMemberInfo member, int position) {

        holder.setVisible(R.id.tv_sub_name, true);
        holder.setVisible(R.id.iv_call, false);
        holder.setVisible(R.id.iv_chat, false);

        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        GlideImageDisplayer.displayImage(context, ivIcon, member.getUserInfo().getUserIcon(), R.drawable.default_user_icon);
        holder.setText(R.id.tv_name, member.getUserInfo().getUserName());

        // The subtitle is shown only when getTeach returns text, so a recycled row never keeps
        // another member's subtitle.
        if (TextUtils.isEmpty(member.getUserInfo().getTeach())) {
            holder.setVisible(R.id.tv_sub_name, false);
        } else {
            holder.setText(R.id.tv_sub_name, member.getUserInfo().getTeach());
            holder.setVisible(R.id.tv_sub_name, true);
        }


        if (AppPreferences.getInstance().getUserId() == member.getUserInfo().getUserId().longValue()) { // 自已看不到添加按钮
            holder.setVisible(R.id.iv_select, false);
        } else {
            holder.setVisible(R.id.iv_select, true);
            // 判断是否选择
            ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
            if (member.isSelected()) {
                ivSelect.setImageResource(R.drawable.checkbox_selected_blue);
            } else {
                ivSelect.setImageResource(R.drawable.checkbox_normal);
            }
            holder.setOnClickListener(R.id.iv_select, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedMember = member;
                    // A fresh list on each click means the callback never sees earlier selections.
                    selectedMembers = new ArrayList<BizMemberInfo>();
                    selectedMembers.add(selectedMember);
                    listener.onMembersLoaded(selectedMembers);
                    updateSelection();
                }
            });
        }
    }

    public void setMembers(List<BizMemberInfo> members) {
        this.members = members;
    }

    @Override
    public boolean isForViewType(BizMemberInfo memberInfo, int position) {
        return 1 == memberInfo.getViewType();
    }
}
