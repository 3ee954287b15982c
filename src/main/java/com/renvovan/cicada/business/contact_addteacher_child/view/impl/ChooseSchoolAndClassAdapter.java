/*
 * Adapter for the school-and-class picker list, which draws header, class and school rows through
 * three delegates registered at construction.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.cicada.business.contact_addteacher_child.view.choose.delegate.ChooseHeaderDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.choose.delegate.ClassChooseDelegate;
import com.renvovan.cicada.business.contact_addteacher_child.view.choose.delegate.SchoolChooseDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.List;

public class ChooseSchoolAndClassAdapter extends BaseRecyclerAdapter2<ChooseSchoolAndClassInfo> {


    /**
     * isSchoolMode goes only to the school-row delegate. ChooseSchoolAndClassFragment passes true
     * when its title matches the choose_school string.
     */
    public ChooseSchoolAndClassAdapter(Context context, List<ChooseSchoolAndClassInfo> infos, boolean isSchoolMode) {
        super(context, infos);
        addItemViewDelegate(new ChooseHeaderDelegate(context));
        addItemViewDelegate(new ClassChooseDelegate(context));
        addItemViewDelegate(new SchoolChooseDelegate(context, isSchoolMode));
    }

}
