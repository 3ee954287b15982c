package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

/**
 *  添加教师基础信息  角色
 */
public class RoleDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private AddTeacherChildPresenter presenter;

    public RoleDelegate(Context context, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AddMemberInfo addMemberInfo, int position) {
        holder.setVisible(R.id.tv_name,true);
        holder.setVisible(R.id.et_name,false);
        holder.setText(R.id.tv_key,addMemberInfo.getKey());

        final TextView textView = (TextView) holder.getView(R.id.tv_name);
        textView.setHint(addMemberInfo.getHint());

        Object object = presenter.getFormValue(addMemberInfo.getKey());
        if(object != null){
            RoleInfo roleInfo = (RoleInfo) object;
            textView.setText(roleInfo.getRoleName());
        }else {
            // Clears any role name a recycled row still shows, so the hint is visible.
            textView.setText("");
        }


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard((Activity) context);
                // The school is read on tap, so a school chosen after this row was bound is picked
                // up.
                Object object = presenter.getFormValue(context.getResources().getString(R.string.belong_school));
                if(object != null){

                    // The stored value is cast to SchoolInfo, so the belong_school key must hold a
                    // SchoolInfo.
                    SchoolInfo schoolInfo = (SchoolInfo) object;
                    Bundle bundle = new Bundle();
                    bundle.putLong("schoolId",schoolInfo.getSchoolId());

                    Router.getInstance().open("yxb://chooseRoleTeacher",bundle);

                }else{
                    ToastUtils.show(context, context.getResources().getString(R.string.choose_school_first), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 3 == item.getViewType();
    }
}
