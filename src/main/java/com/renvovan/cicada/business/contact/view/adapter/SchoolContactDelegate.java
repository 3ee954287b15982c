/*
 * Renders school rows (view type 1) with the school icon and name. On tap it opens the school home
 * screen, passing the school info and a comma-joined list of that school's class ids read from the
 * local database.
 */
package com.renvovan.cicada.business.contact.view.adapter;

import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class SchoolContactDelegate implements ItemViewDelegate<BizContactInfo> {

    /**
     * Appends every class id followed by a comma, then drops the last comma. Ids 11 and 12 give
     * 11,12; a single id 7 gives 7; no classes give an empty string, which the length check leaves
     * unchanged.
     */
    private String joinClassIds(long schoolId) {
        StringBuilder classBuilder = new StringBuilder();
        List<BaseClassInfo> baseClassInfoList = DBContactsHelper.getInstance(App
                .getInstance()).getBaseClassInfoListBySchoolId(schoolId);
        for (BaseClassInfo baseClassInfo : baseClassInfoList) {
            classBuilder.append(baseClassInfo.getClassId() + ",");
        }
        String s = classBuilder.toString();
        if (s.trim().length() > 1) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_contact;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, final BizContactInfo item, int position) {
        viewHolder.setVisible(R.id.view_line_top, false);
        viewHolder.setVisible(R.id.view_line_bottom, false);
        viewHolder.setImageResource(R.id.iv_icon, R.drawable.icon_contact_school);
        viewHolder.setText(R.id.tv_name, item.getSchoolInfo().getSchoolName());
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("school_info", item.getSchoolInfo());
                // The id list is built at tap time, so it follows the database contents at the
                // moment the row is clicked.
                bundle.putString("CLASS_IDS", joinClassIds(item.getSchoolInfo().getSchoolId()));
                Analytics.getInstance().trackEvent(App.getInstance(), "联系人首页·幼儿园主页", "联系人首页·幼儿园主页");
                Router.getInstance().open("yxb://schoolHome", bundle);
            }
        });
    }

    @Override
    public boolean isForViewType(BizContactInfo item, int position) {
        return 1 == item.getViewType();
    }
}
