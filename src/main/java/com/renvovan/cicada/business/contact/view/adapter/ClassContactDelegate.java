/*
 * Renders contact-list rows of view type 2 as class rows and routes taps to another screen. A row
 * flagged as a local expand entry shows its own name in gray and opens the school's class list.
 * Any other row shows its class's final name in black and opens the class home page. Each tap also
 * tracks an analytics event.
 */
package com.renvovan.cicada.business.contact.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

public class ClassContactDelegate implements ItemViewDelegate<BizContactInfo> {

    /**
     * Used to read colour resources and to open the contacts database when a row is tapped.
     */
    private Context context;

    public ClassContactDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_contact_class;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, final BizContactInfo item, int position) {
        // Both branches set the text and the colour because view holders are recycled. A branch
        // that set only the text would keep the colour of whatever row the holder showed before.
        if (item.isLocalExpandClass()) {
            viewHolder.setText(R.id.tv_name, item.getName());
            viewHolder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.text_color_gray));
        } else {
            viewHolder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.text_color_black));
            viewHolder.setText(R.id.tv_name, item.getClassInfo().getFinalClassName());
        }
        viewHolder.getView(R.id.ll_convertview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isLocalExpandClass()) {
                    Bundle bundle = new Bundle();
                    SchoolInfo schoolInfo = item.getSchoolInfo();
                    ContextSchoolInfo info = new ContextSchoolInfo();
                    info.setSchoolInfo(schoolInfo);
                    // The class list is read from the local database at tap time. It therefore
                    // reflects the classes stored when the row is clicked, not when it was bound.
                    info.setClassInfoList(DBContactsHelper.getInstance(context).getClassInfoListBySchoolId(info.getSchoolInfo().getSchoolId()));
                    bundle.putParcelable("transfer_data", info);
                    Router.getInstance().open("yxb://schoolClassList", bundle);
                    Analytics.getInstance().trackEvent(App.getInstance(), "联系人首页·查看全部班级", "联系人首页·查看全部班级");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("class_info", item.getClassInfo());
                    Analytics.getInstance().trackEvent(App.getInstance(), "联系人首页·班级主页", "联系人首页·班级主页");
                    Router.getInstance().open("yxb://classHome", bundle);
                }
            }
        });
    }

    @Override
    public boolean isForViewType(BizContactInfo item, int position) {
        // Type 2 is this delegate's share of the contact list. The other delegates claim types 0,
        // 1 and 3.
        return 2 == item.getViewType();
    }
}
