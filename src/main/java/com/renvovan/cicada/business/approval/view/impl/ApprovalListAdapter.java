/*
 * Binds each ApprovalInfo in a recycler list to one row: the submitter's name with a fixed suffix,
 * a colored type label chosen from the approval type code, the formatted submit time, optional
 * content text and a status icon. BaseRecyclerAdapter calls convert for each visible position and
 * may pass a recycled holder, so every view whose state varies is set again on each bind. The mode
 * field, set through setMode, changes only how pending items (status 0) are drawn.
 */
package com.renvovan.cicada.business.approval.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.approval.domain.ApprovalInfo;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;

import java.util.List;

public class ApprovalListAdapter extends BaseRecyclerAdapter<ApprovalInfo> {
    /**
     * Defaults to 0, so until setMode is called, pending rows show no status icon.
     */
    private int mode;

    public ApprovalListAdapter(Context context, int layoutResId, List<ApprovalInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ApprovalInfo info, int position) {
        TextView typeTv = (TextView) holder.getView(R.id.fr_approval_item_type);
        holder.setText(R.id.fr_approval_item_name, info.getSubmitUserName() + "的申请");
        // Type codes map to a label and a background: 1 gets the orange shape, 2 to 9 the blue
        // shape and 10 to 13 the green shape. Any other code matches no case, so the label keeps
        // whatever text and background the recycled view last had.
        switch (info.getApproveType()) {
            case 1:
                typeTv.setText("请假申请");
                typeTv.setBackgroundResource(R.drawable.shape_orange_solid_react_corner);
                break;
            case 2:
                typeTv.setText("支出记账");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 3:
                typeTv.setText("退费记录");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 4:
                typeTv.setText("待退费结算");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 5:
                typeTv.setText("日结");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 6:
                typeTv.setText("收入记账");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 7:
                typeTv.setText("转账");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 8:
                typeTv.setText("收入预算");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 9:
                typeTv.setText("支出预算");
                typeTv.setBackgroundResource(R.drawable.shape_blue_solid_react_corner);
                break;
            case 10:
                typeTv.setText("易耗品申购");
                typeTv.setBackgroundResource(R.drawable.shape_gree_solid_react_corner);
                break;
            case 11:
                typeTv.setText("易耗品申领");
                typeTv.setBackgroundResource(R.drawable.shape_gree_solid_react_corner);
                break;
            case 12:
                typeTv.setText("固定资产申购");
                typeTv.setBackgroundResource(R.drawable.shape_gree_solid_react_corner);
                break;
            case 13:
                typeTv.setText("固定资产申领");
                typeTv.setBackgroundResource(R.drawable.shape_gree_solid_react_corner);
                break;
        }
        // The pattern gives a dotted year.month.day date followed by 24-hour hours and minutes.
        holder.setText(R.id.fr_approval_item_date, DateUtils.formatTime(info.getSubmitTime(), "yyyy.MM.dd HH:mm"));
        // Both branches set visibility because a recycled row may have been hidden or shown by an
        // earlier item; TextUtils.isEmpty treats null and an empty string alike.
        if (TextUtils.isEmpty(info.getContent())) {
            holder.setVisible(R.id.fr_approval_item_content, false);
        } else {
            holder.setText(R.id.fr_approval_item_content, info.getContent());
            holder.setVisible(R.id.fr_approval_item_content, true);
        }
        ImageView statusIV = (ImageView) holder.getView(R.id.fr_approval_item_status);
        // The status is a boxed Integer, so it is checked for null before the comparisons unbox
        // it; a null status hides the icon.
        if (info.getApproveStatus() != null) {
            if (info.getApproveStatus() == 0) {
                // For example, with mode 1 a pending item shows the waiting icon, and with mode 0
                // the icon is removed from the layout.
                if (mode == 0) {
                    statusIV.setVisibility(View.GONE);
                } else {
                    statusIV.setBackgroundResource(R.drawable.icon_approval_status_waitapproval);
                    statusIV.setVisibility(View.VISIBLE);
                }
            } else {
                if (1 == info.getApproveStatus()) {
                    statusIV.setBackgroundResource(R.drawable.icon_approval_ststus_agree);
                    statusIV.setVisibility(View.VISIBLE);
                } else if (2 == info.getApproveStatus()) {
                    statusIV.setBackgroundResource(R.drawable.icon_approval_ststus_refuse);
                    statusIV.setVisibility(View.VISIBLE);
                } else {
                    statusIV.setBackgroundResource(R.drawable.icon_approval_status_cancel);
                    statusIV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            statusIV.setVisibility(View.GONE);
        }
    }

    /**
     * mode为0时不显示待审批图标
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
