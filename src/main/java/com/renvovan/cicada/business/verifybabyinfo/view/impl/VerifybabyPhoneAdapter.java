/*
 * Recycler adapter that renders the BizVerifybabyInfo list through three item delegates registered
 * in the constructor: title, class and relation, all built on the caller's context and sharing the
 * caller's list.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.verifybabyinfo.domain.BizVerifybabyInfo;
import com.renvovan.cicada.business.verifybabyinfo.view.adapter.ClassItemDelegate;
import com.renvovan.cicada.business.verifybabyinfo.view.adapter.RelationItemDelegate;
import com.renvovan.cicada.business.verifybabyinfo.view.adapter.TitleItemDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

public class VerifybabyPhoneAdapter extends BaseRecyclerAdapter2<BizVerifybabyInfo> {
    public VerifybabyPhoneAdapter(Context context, List<BizVerifybabyInfo> infoList) {
        super(context, infoList);
        addItemViewDelegate(new TitleItemDelegate(context));
        addItemViewDelegate(new ClassItemDelegate(context));
        // The relation delegate is the only one that is also given the adapter itself.
        addItemViewDelegate(new RelationItemDelegate(context, this));
    }
}
