/*
 * Screen contract for picking an organisation unit: it receives a DeptList, companies, users or
 * classes, each through its own callback, so one screen can show whichever of these was loaded.
 */
package com.renvovan.cicada.business.appliance.material.view;

import com.renvovan.cicada.business.appliance.material.domain.CompanyInfo;
import com.renvovan.cicada.business.appliance.material.domain.DeptList;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface OrgSelectView extends WaitDialogHost {
    void showDept(DeptList dept);

    void showCompanies(List<CompanyInfo> companyInfos);

    void showUsers(List<ContextUserInfo> result);

    void showClasses(List<ClassInfo> result);
}
