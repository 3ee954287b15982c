/*
 * Lists contacts for selection through four view delegates, one each for family, school, class and
 * user entries. Only the user delegate holds the data list and the flag that controls whether
 * users can be selected, so setData passes every new list on to it.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.business.contact.view.adapter.ClassContactDelegate;
import com.renvovan.cicada.business.contact.view.adapter.FamilyContactDelegate;
import com.renvovan.cicada.business.contact.view.adapter.SchoolContactDelegate;
import com.renvovan.cicada.business.contact.view.adapter.UserContactDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

/**
 * 选择用户的Adapter
 *
 */
public class SelectContactAdapter extends BaseRecyclerAdapter2<BizContactInfo> {

    /**
     * The Delegate.
     */
    UserContactDelegate delegate;

    /**
     * 构造方法
     *
     * @param context      上下文
     * @param data         数据
     * @param type         用户是否可选标志
     */
    public SelectContactAdapter(Context context, List<BizContactInfo> data, boolean type) {
        super(context, data);
        delegate = new UserContactDelegate(this.context, data, type);
        addItemViewDelegate(new FamilyContactDelegate());
        addItemViewDelegate(new SchoolContactDelegate());
        addItemViewDelegate(new ClassContactDelegate(this.context));
        addItemViewDelegate(delegate);
    }

    @Override
    public void setData(List<BizContactInfo> data) {
        super.setData(data);
        // Keeps the user delegate on the same list as the adapter. Without this call it would keep
        // working on the list passed to the constructor.
        delegate.setList(data);
    }

}
