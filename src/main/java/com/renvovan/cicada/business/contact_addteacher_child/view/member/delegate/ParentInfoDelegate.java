/*
 * Binds a row for a family member who has already been added, view type 8. The row's key is the
 * relation label and its form value is an AddChildRequestData.FamilyListBean. The row shows that
 * bean's name and phone number, and its close icon posts EMsgRemoveFamilyParent with the same bean
 * so a subscriber can remove it.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddChildRequestData;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgRemoveFamilyParent;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 已添加的家长信息，可移除
 */
public class ParentInfoDelegate implements ItemViewDelegate<AddMemberInfo> {
    private Context context;
    private AddTeacherChildPresenter presenter;

    public ParentInfoDelegate(Context context, AddTeacherChildPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_add_member_parent_info;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AddMemberInfo addMemberInfo, int position) {

        holder.setText(R.id.tv_relation,addMemberInfo.getKey());

        Object object = presenter.getFormValue(addMemberInfo.getKey());
        // With no stored bean, the name and phone views are not set by this bind.
        if(object != null){
            final AddChildRequestData.FamilyListBean familyListBean = (AddChildRequestData.FamilyListBean) object;
            holder.setText(R.id.tv_name,familyListBean.getName());
            holder.setText(R.id.tv_phone,familyListBean.getPhoneNum());
        }

        ImageView imageView = (ImageView) holder.getView(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again on tap instead of reusing the bean read at bind time, so the
                // event carries whatever is stored under the key at that moment.
                Object object = presenter.getFormValue(addMemberInfo.getKey());
                // A tap with no stored value posts nothing.
                if(object != null){
                    AddChildRequestData.FamilyListBean familyListBean = (AddChildRequestData.FamilyListBean) object;
                    EventBus.getDefault().post(new EMsgRemoveFamilyParent(familyListBean));
                }
            }
        });
    }

    @Override
    public boolean isForViewType(AddMemberInfo item, int position) {
        return 8 == item.getViewType();
    }


}
