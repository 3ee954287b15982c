/*
 * Builds the list adapter for the add-member form over AddMemberInfo rows by registering thirteen
 * item-view delegates with the base adapter in the constructor. Most of the delegates share the
 * one presenter passed in. The host view goes only to the gender and birthday delegates, the
 * bundle only to the class-choice and school delegates, and the flag only to the class-choice
 * delegate.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.AddMemberHeaderDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.AddMemberSchoolDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.AddNameDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.AddParentDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.BirthdayDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.ClassChooseDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.EditTextDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.FamilyHeaderDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.GenderDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.HeadPicDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.ParentInfoDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.PhoneDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.member.delegate.RoleDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

/**
 * 添加成员信息适配器
 */
public class AddMemberAdapter extends BaseRecyclerAdapter2<AddMemberInfo> {
    /**
     * Every delegate is created and registered here, once per adapter, so the row kinds this
     * adapter can draw are fixed at construction. The header, family-header and head-picture
     * delegates receive only the context.
     */
    public AddMemberAdapter(Context context, List<AddMemberInfo> mDatas, View view, Bundle bundle,
                            AddTeacherChildPresenter presenter, int flag) {
        super(context, mDatas);

        addItemViewDelegate(new AddMemberHeaderDelegate(context));
        addItemViewDelegate(new EditTextDelegate(context, presenter));
        addItemViewDelegate(new GenderDelegate(context, view, presenter));
        addItemViewDelegate(new PhoneDelegate(context, presenter));
        addItemViewDelegate(new RoleDelegate(context, presenter));
        // This ClassChooseDelegate comes from the member.delegate package, as the imports show. It
        // is a different class from the same-named delegate that ChooseSchoolAndClassAdapter
        // imports from choose.delegate.
        addItemViewDelegate(new ClassChooseDelegate(context,bundle, presenter, flag));
        addItemViewDelegate(new AddNameDelegate(context, presenter));
        addItemViewDelegate(new BirthdayDelegate(context, view, presenter));
        addItemViewDelegate(new FamilyHeaderDelegate(context));
        addItemViewDelegate(new AddParentDelegate(context, presenter));
        addItemViewDelegate(new ParentInfoDelegate(context, presenter));
        addItemViewDelegate(new AddMemberSchoolDelegate(context,bundle, presenter));
        addItemViewDelegate(new HeadPicDelegate(context));

    }
}
