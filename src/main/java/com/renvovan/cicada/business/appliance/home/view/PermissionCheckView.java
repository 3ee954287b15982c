/*
 * Receives checkPermission results: the module code that was checked and the returned map from id
 * to flag.
 */
package com.renvovan.cicada.business.appliance.home.view;

import com.renvovan.startup.common.ui.activity.BaseView;

import java.util.Map;

public interface PermissionCheckView extends BaseView {

    void onPermissionChecked(String moduleCode, Map<Long, Boolean> permissionMap);
}
