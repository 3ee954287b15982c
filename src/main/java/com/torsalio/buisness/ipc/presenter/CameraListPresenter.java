/*
 * Adapts the shared camera-list presenter to the older CameraListView interface. It also adds a
 * request that switches a school's live video service. The constructor wraps the old view in the
 * newer view interface the base class expects. Base-class results therefore arrive as
 * onCameraListLoaded and getCameraListFailure. The remaining public methods are thin aliases onto
 * base-class helpers, kept under the names the older screens call.
 */
package com.torsalio.buisness.ipc.presenter;

import android.content.Context;

import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.CameraListInfo;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.ipc.view.CameraListView;
import com.torsalio.http.RequestHelper;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 摄像头列表：即程序里的 CameraListPresenter（列表与开放时间的取值），结果交给旧版界面；
 * 另外园长可开启本园直播服务。
 */
public class CameraListPresenter extends com.renvovan.cicada.business.live.presenter.CameraListPresenter {

    /**
     * 开启直播服务的接口
     */
    interface VideoServerApi {
        /**
         * Retrofit endpoint; the body is the generic Request built in setVideoServer, and the
         * reply is read as a plain Object.
         */
        @POST("kidscare/app/camera/setVideoServer")
        Observable<Object> setVideoServer(@Body Request request);
    }

    /**
     * Kept as a field because setVideoServer talks to the old view directly, outside the wrapper
     * given to the base class.
     */
    private CameraListView view;

    public CameraListPresenter(Context context, final CameraListView view) {
        super(new com.renvovan.cicada.business.live.view.CameraListView() {
            @Override
            public void showCameraList(CameraListInfo cameraListInfo) {
                view.onCameraListLoaded(cameraListInfo);
            }

            @Override
            public void showMessage(String errorCode, String errorMsg) {
                // Base-class errors are reported as a list failure, whichever request produced
                // them.
                view.getCameraListFailure(errorCode, errorMsg);
            }

            @Override
            public void showWaitDialog() {
                view.showWaitDialog();
            }

            @Override
            public void dismissWaitDialog() {
                // 界面在结果回调里自己关闭等待框
            }

            @Override
            public boolean isDestroy() {
                // Lets the base class skip callbacks once the screen is finishing.
                return view.isFinishing();
            }
        }, context);
        this.view = view;
    }

    /**
     * @param fromMaster 1 园长查看，2 其他
     */
    public void getCameraList(int page, int fromMaster, long schoolId) {
        // Only 1 counts as the master view; 2 or any other value becomes false.
        loadCameraList(true, page, fromMaster == 1, schoolId);
    }

    /**
     * 开启或关闭本园直播服务
     * @param status 1 开启
     */
    public void setVideoServer(long schoolId, int status) {
        // The dialog opens through the old view here, and both outcomes below close it the same
        // way.
        view.showWaitDialog();
        // Sends schoolId and videoStatus as request params; status is passed through unchanged.
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("videoStatus", status)
                .build();
        // Registered with the base class through addSubscription instead of being run on its own.
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(VideoServerApi.class).setVideoServer(request),
                new HttpSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // onVideoServerOpened is called on any success, whatever status was sent;
                        // nothing reaches the view once it is finishing, not even the dialog
                        // dismissal.
                        if (!view.isFinishing()) {
                            view.dismissWaitDialog();
                            view.onVideoServerOpened();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!view.isFinishing()) {
                            view.dismissWaitDialog();
                            view.showToast(message);
                        }
                    }
                }));
    }

    /**
     * Alias for the base helper joinDeviceIds.
     */
    public String getDeviceIds(List<CameraInfo> cameraInfos) {
        return joinDeviceIds(cameraInfos);
    }

    /**
     * Alias for findCheckedCamera.
     */
    public CameraInfo getSelectCameraInfo(List<CameraInfo> cameraInfos) {
        return findCheckedCamera(cameraInfos);
    }

    public String getWeeks(CameraInfo cameraInfo) {
        return joinWeeks(cameraInfo);
    }

    /**
     * Alias for buildTimeSettings, giving the time settings for one camera.
     */
    public List<TimeSettingRequest.TimeSetting> getTimeList(CameraInfo cameraInfo) {
        return buildTimeSettings(cameraInfo);
    }
}
