/*
 * Draws a relative row with relation name, masked phone and a selection mark for the phone
 * verification list. It reads the item list through the adapter passed in to find the last row.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.verifybabyinfo.domain.BizVerifybabyInfo;
import com.renvovan.cicada.business.verifybabyinfo.view.impl.VerifybabyPhoneAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class RelationItemDelegate implements ItemViewDelegate<BizVerifybabyInfo> {

    private Context context;
    private VerifybabyPhoneAdapter selector;

    public RelationItemDelegate(Context context, VerifybabyPhoneAdapter selector) {
        this.context = context;
        this.selector = selector;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_baby_relation;
    }

    @Override
    public void convert(RecyclerViewHolder holder, BizVerifybabyInfo bean, int position) {
        holder.setText(R.id.tv_relation, bean.getRelativesBean().getRelation());
        holder.setText(R.id.tv_phone, maskPhone(bean.getRelativesBean().getPhoneNum()));
        ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);
        // The mark is set both ways from the bean's selected flag, because a recycled holder keeps
        // the previous row's state.
        if (bean.getRelativesBean().isSelected()) {
            iv_select.setSelected(true);
        } else {
            iv_select.setSelected(false);
        }
        // Only the final row hides its bottom divider: with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (selector.getDatas().size() -1 == position) {
            holder.setVisible(R.id.view_line_bottom, false);
        } else {
            holder.setVisible(R.id.view_line_bottom, true);
        }
    }

    @Override
    public boolean isForViewType(BizVerifybabyInfo bean, int position) {
        // Any item carrying a relatives bean is drawn here, whatever its title.
        return bean.getRelativesBean() != null;
    }

    // hides the 4th to 9th characters of the phone number
    private String maskPhone(String phoneNum) {
        // A null or empty number shows as an empty string; an 11-digit number keeps its first 3
        // and last 2 digits.
        return !TextUtils.isEmpty(phoneNum) ?
                phoneNum.substring(0, 3) + "******" + phoneNum.substring(9) : "";
    }


}
