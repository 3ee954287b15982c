/*
 * Renders the school field of the add-member form, for items whose view type is 10. The shown
 * value comes from the presenter's form values under the item's key rather than from the item
 * itself, so once the presenter stores a SchoolInfo under that key, a rebind shows its name. When
 * the presenter reports multiple schools for the bundle, tapping the field hides the keyboard and
 * opens the school chooser route with the same bundle and a from flag.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.KeyboardUtils;

import java.util.ArrayList;

public class AddMemberSchoolDelegate implements ItemViewDelegate<AddMemberInfo> {

    private Context context;
    private ArrayList<ContextSchoolInfo> schoolList;
    private AddTeacherChildPresenter presenter;
    /**
     * The caller's bundle, held by reference. The click handler writes from into this same object
     * before opening the route.
     */
    private Bundle bundle;

    public AddMemberSchoolDelegate(Context context, Bundle bundle, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.schoolList = bundle.getParcelableArrayList("transfer_data");
        this.presenter = presenter;
        this.bundle = bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AddMemberInfo addMemberInfo, int position) {
        holder.setVisible(R.id.tv_name, true);
        // The text view shows and the edit text hides because this field is picked, not typed.
        holder.setVisible(R.id.et_name, false);
        holder.setText(R.id.tv_key, addMemberInfo.getKey());
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        Object object = presenter.getFormValue(addMemberInfo.getKey());
        if (object != null) {
            // A value stored under this key must be a SchoolInfo, or the cast throws. A null value
            // leaves the text unset so the hint shows.
            SchoolInfo schoolInfo = (SchoolInfo) object;
            holder.setText(R.id.tv_name, schoolInfo.getSchoolName());
        }
        tvName.setHint(addMemberInfo.getHint());
        // With a single school no click listener is attached here, so tapping the field does
        // nothing.
        if (presenter.hasMultipleSchools(bundle)) {
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 隐藏键盘
                    KeyboardUtils.hideKeyboard((Activity) context);
                    if (presenter.isTeacherMode(bundle)) {
                        // Stores 1 for teacher mode and 0 otherwise under from before the chooser
                        // route opens.
                        bundle.putInt("from", 1);
                    } else {
                        bundle.putInt("from", 0);
                    }
                    Router.getInstance().open("yxb://chooseSchool", bundle);
                }
            });
        }

    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 10 == item.getViewType();
    }
}
