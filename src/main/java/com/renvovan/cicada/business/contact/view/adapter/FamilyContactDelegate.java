/*
 * Renders family rows (view type 0) in the contact layout with both divider lines hidden and a
 * home icon, and opens the family home screen on tap. The row's child ids travel as a JSON array
 * string together with the row name, so the receiving screen gets them as plain text.
 */
package com.renvovan.cicada.business.contact.view.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

public class FamilyContactDelegate implements ItemViewDelegate<BizContactInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.list_item_contact;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, final BizContactInfo item, int position) {
        viewHolder.setVisible(R.id.view_line_top, false);
        viewHolder.setVisible(R.id.view_line_bottom, false);
        viewHolder.setText(R.id.tv_name, item.getName());
        TextView tvName = viewHolder.getView(R.id.tv_name);
        // A single line with middle ellipsis keeps a long name to one row while still showing both
        // its start and its end.
        tvName.setLines(1);
        tvName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        viewHolder.setImageResource(R.id.iv_icon, R.drawable.contact_home);
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // With no child ids the bundle stays empty, but the family home screen is still
                // opened.
                if (CollectionUtils.isNotEmpty(item.getChildIds())) {
                    JSONArray childIdArray = new JSONArray();
                    // The ids are copied one by one into a fastjson array, so two numeric ids 5
                    // and 9 become the text [5,9].
                    for (int i = 0; i < item.getChildIds().size(); i++) {
                        childIdArray.add(item.getChildIds().get(i));
                    }

                    bundle.putString("child_id_list", childIdArray.toJSONString());
                    bundle.putString("childName", item.getName());
                }
                Analytics.getInstance().trackEvent(App.getInstance(), "联系人首页·家庭主页", "联系人首页·家庭主页");
                Router.getInstance().open("yxb://familyHome", bundle);
            }
        });
    }

    @Override
    public boolean isForViewType(BizContactInfo item, int position) {

        return item.getViewType() == 0;
    }
}
