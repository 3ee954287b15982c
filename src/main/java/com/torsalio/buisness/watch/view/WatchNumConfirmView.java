/*
 * Callbacks for confirming a watch number: a validation result, the user's children, an SMS to
 * send, an SMS code request, an error, a reset, and going to the watch home.
 */
package com.torsalio.buisness.watch.view;

import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.ValidateWatchInfo;
import com.torsalio.buisness.watch.domain.WatchSmsContent;

import java.util.List;

public interface WatchNumConfirmView {

    void onValidateSuccess(ValidateWatchInfo validateWatchInfo);

    void showChildList(List<UserChildInfo> userChildInfoList);

    void sendValidateSms(WatchSmsContent watchSmsContent);

    void resetState();

    void gotoWatchHome(List<ChildWatchInfo> childWatchInfos);

    void showError(String msg);

    void requestSmsCode();
}
