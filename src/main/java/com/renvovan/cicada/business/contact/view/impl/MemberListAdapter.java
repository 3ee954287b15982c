/*
 * A member list that renders each BizMemberInfo through one of ten view delegates registered in
 * the constructor. Three of them receive the callback, the data list and this adapter. setData
 * replaces the adapter's list and passes the new list to those three so they stay in step.
 * setClassInfo and clearHeader forward to the class and header delegates.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.view.MemberCallback;
import com.renvovan.cicada.business.contact.view.member.AdminMemberItemDelegate;
import com.renvovan.cicada.business.contact.view.member.ChildMemberItemDelegate;
import com.renvovan.cicada.business.contact.view.member.ChildSelectItemDelegate;
import com.renvovan.cicada.business.contact.view.member.ContactMemberItemDelegate;
import com.renvovan.cicada.business.contact.view.member.MemberItemDelegate;
import com.renvovan.cicada.business.contact.view.member.RoleMemberItemDelegate;
import com.renvovan.cicada.business.contact.view.member.SelectableMemberDelegate;
import com.renvovan.cicada.business.contact.view.member.SelectableMemberItemDelegate;
import com.renvovan.cicada.business.contact.view.member.StudentMemberItemDelegate;
import com.renvovan.cicada.business.contact.view.member.TitleHeaderDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

public class MemberListAdapter extends BaseRecyclerAdapter2<BizMemberInfo> {


    /**
     * The Header delegate.
     */
    SelectableMemberItemDelegate headerDelegate = new SelectableMemberItemDelegate(context);
    /**
     * The Class delegate.
     */
    ChildMemberItemDelegate classDelegate = new ChildMemberItemDelegate(context);
    /**
     * The Section delegate.
     */
    SelectableMemberDelegate sectionDelegate;
    /**
     * The Invite delegate.
     */
    RoleMemberItemDelegate inviteDelegate;
    /**
     * The Group delegate.
     */
    ChildSelectItemDelegate groupDelegate;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param datas    数据
     * @param callback 回调
     */
    public MemberListAdapter(Context context, List<BizMemberInfo> datas, final MemberCallback callback) {
        super(context, datas);

        addItemViewDelegate(new TitleHeaderDelegate(this.context));
        addItemViewDelegate(new AdminMemberItemDelegate(this.context));
        addItemViewDelegate(new ContactMemberItemDelegate(this.context));

        addItemViewDelegate(headerDelegate);
        addItemViewDelegate(classDelegate);
        addItemViewDelegate(new MemberItemDelegate(this.context));
        // Built with the initial list; setData must be used for later lists so this delegate does
        // not keep reading the old one.
        sectionDelegate = new SelectableMemberDelegate(this.context, callback, datas, this);
        addItemViewDelegate(sectionDelegate);
        addItemViewDelegate(new StudentMemberItemDelegate(this.context));
        inviteDelegate = new RoleMemberItemDelegate(this.context, callback, datas, this);
        addItemViewDelegate(inviteDelegate);
        groupDelegate = new ChildSelectItemDelegate(this.context, callback, datas, this);
        addItemViewDelegate(groupDelegate);
    }

    /**
     * Sets class info.
     *
     * @param info the info
     */
    public void setClassInfo(ClassInfo info) {
        classDelegate.setClassInfo(info);
    }

    @Override
    public void setData(List<BizMemberInfo> data) {
        super.setData(data);
        // All three list-holding delegates get the new list right after the adapter does. Skipping
        // one would leave it working on the previous rows.
        inviteDelegate.setItems(data);
        groupDelegate.setItems(data);
        sectionDelegate.setMembers(data);
    }

    /**
     * Clear header.
     */
    public void clearHeader() {
        // Resets the header delegate's selection count to zero.
        headerDelegate.setSelectedCount(0);
    }
}
