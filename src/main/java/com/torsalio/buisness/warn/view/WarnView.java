/*
 * Callbacks from WarnPresenter: the loaded child tree, passed as received, and a reminder sent
 * successfully.
 */
package com.torsalio.buisness.warn.view;

import com.torsalio.buisness.warn.domain.ChildInfoWithSchoolAndClass;

import java.util.List;

public interface WarnView {

    void getChildsSuccess(List<ChildInfoWithSchoolAndClass> childInfo);

    void onSendSuccess();
}
