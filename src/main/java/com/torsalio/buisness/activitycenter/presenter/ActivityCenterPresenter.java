/*
 * Loads data for two screens: the activity list and the paged credit record. The constructor used
 * decides which view field is set, so each instance serves one screen. getActivityInfos needs an
 * ActivityCenterView and getCreditDetailList needs an ActiveValueRecordView; the other view field
 * stays null. The activity list goes through a Retrofit observable registered with
 * addSubscription, while the credit record goes through BusinessCredit's callback. Both paths
 * close the loading dialog first. On failure, they pass the code and message to AppException
 * before telling the view.
 */
package com.torsalio.buisness.activitycenter.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.torsalio.buisness.activitycenter.api.ActivityCenterApi;
import com.torsalio.buisness.activitycenter.domain.ActivityCenter;
import com.torsalio.buisness.activitycenter.domain.ActivityInfo;
import com.torsalio.buisness.activitycenter.view.ActiveValueRecordView;
import com.torsalio.buisness.activitycenter.view.ActivityCenterView;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.RequestHelper;
import com.torsalio.http.api.BusinessCredit;
import com.torsalio.http.model.UserCreditJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心的活动列表，活跃值记录。
 */
public class ActivityCenterPresenter extends BasePresenter {
    private Context context;
    /**
     * Only one of the two view fields is set, by whichever constructor was used.
     */
    private ActivityCenterView activityView;
    private ActiveValueRecordView recordView;

    public ActivityCenterPresenter(Context context, ActivityCenterView activityView) {
        this.context = context;
        this.activityView = activityView;
    }

    public ActivityCenterPresenter(Context context, ActiveValueRecordView recordView) {
        this.context = context;
        this.recordView = recordView;
    }

    public void getActivityInfos(boolean showDialog) {
        // The dialog is always created but shown only when showDialog is true; dismissSafely runs
        // in both outcomes either way.
        final LoadingDialog dialog = new LoadingDialog(context);
        if (showDialog) {
            dialog.show();
        }
        // Sends an empty built Request and hands the resulting subscription to BasePresenter
        // through addSubscription.
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(ActivityCenterApi.class)
                .queryActivityCenter(new Request.Builder().build()), new HttpSubscriber<ActivityCenter>() {
                    @Override
                    public void onSuccess(ActivityCenter center) {
                        LoadingDialog.dismissSafely(dialog);
                        List<ActivityInfo> infos = center.getActivityInfos();
                        // A null list in the response becomes an empty list, so the view always
                        // receives a list.
                        activityView.getActivitySuccess(infos != null ? infos : new ArrayList<ActivityInfo>());
                    }

                    @Override
                    public void onError(String code, String message) {
                        LoadingDialog.dismissSafely(dialog);
                        // The error goes to AppException first, and only then is the view told the
                        // load failed.
                        AppException.handleException(context, code, message);
                        activityView.getActivityFailed();
                    }
                }));
    }

    /**
     * @param lastTimeStamp 0 取最新的一页，否则取该时间之前的记录
     */
    public void getCreditDetailList(long lastTimeStamp, boolean showDialog, final boolean isLoadMore) {
        final LoadingDialog dialog = new LoadingDialog(context);
        if (showDialog) {
            dialog.show();
        }
        // lastTimeStamp is passed straight through. isLoadMore is not sent with the request; it is
        // only handed back with the data so the view knows which kind of load finished.
        BusinessCredit.getCreditDetailList(context, lastTimeStamp, new RequestHandler<UserCreditJson>() {
            @Override
            public void onSuccess(UserCreditJson data) {
                LoadingDialog.dismissSafely(dialog);
                recordView.getActivityDetailSuccess(data, isLoadMore);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                LoadingDialog.dismissSafely(dialog);
                AppException.handleException(context, errorNo, strMsg);
                recordView.getActivityDetailFailed();
            }
        });
    }
}
