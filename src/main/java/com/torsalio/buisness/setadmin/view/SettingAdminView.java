/*
 * Receives AdminPresenter results; the removal callbacks get the removed user's id, taken from the
 * request rather than the response.
 */
package com.torsalio.buisness.setadmin.view;

import com.torsalio.buisness.setadmin.domain.AdminInfo;

import java.util.List;

/**
 * 校长、班主任设置页：列表加载与移除的结果。
 */
public interface SettingAdminView {
    void onAdminListLoaded(List<AdminInfo> adminList);

    void onSchoolMasterRemoved(long masterId);

    void onClassManagerRemoved(long masterId);
}
