package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

/**
 *  添加爸爸、妈妈
 */
public class AddParentDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private AddTeacherChildPresenter presenter;

    public AddParentDelegate(Context context, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member_parent;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo logInfo, int position) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, since it is cast here before the keyboard is
                // hidden.
                KeyboardUtils.hideKeyboard((Activity) context);
                Bundle bundle = new Bundle();
                // The list is read at tap time, so it includes every parent added since the row
                // was bound.
                bundle.putParcelableArrayList("transfer_data",presenter.getFamilyList());
                Router.getInstance().open("yxb://addParent",bundle);
            }
        });
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 9 == item.getViewType();
    }
}
