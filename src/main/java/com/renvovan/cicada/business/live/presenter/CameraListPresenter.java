package com.renvovan.cicada.business.live.presenter;

import android.content.Context;
import android.widget.FrameLayout;

import com.renvovan.cicada.business.live.api.LiveApi;
import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.CameraListInfo;
import com.renvovan.cicada.business.live.domain.OpenTime;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.cicada.business.live.view.CameraListView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.tendcloud.tenddata.ab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves the camera list screen. It loads one page of cameras from either of two endpoints and
 * reports results to CameraListView. It also turns the user's checked cameras and their open times
 * into the values a time setting request needs. The list calls are handed to the base presenter
 * through addSubscription. The selection helpers count a camera only when it both needs a check
 * and is checked.
 */
public class CameraListPresenter extends BasePresenter {
    private CameraListView view;
    private Context context;

    /**
     * Created once in the constructor and reused by every list load.
     */
    private LiveApi api;

    public CameraListPresenter(CameraListView fragment, Context context) {
        view = fragment;
        this.context = context;
        api = ServiceFactory.create(LiveApi.class);
    }

    public FrameLayout.LayoutParams getVideoLayoutParams() {
        // Width is the screen width minus 40 dp, and height is scaled to 16:9 with the integer
        // division done first. A 1040 px width gives 1040 / 16 = 65, then 65 * 9 = 585.
        int width = ScreenUtils.getScreenWidth(ab.mContext) - ScreenUtils.dp2px(ab.mContext, 40.0F);
        int height = width / 16 * 9;
        return new FrameLayout.LayoutParams(width, height);
    }

    public CameraInfo findCheckedCamera(List<CameraInfo> cameraList){
        CameraInfo checkedCameraInfo=null;
        // Returns the first camera that needs a check and is checked, or null when none matches or
        // the list is empty.
        for (CameraInfo cameraInfo : cameraList) {
            if(cameraInfo.isNeedCheck()&&cameraInfo.isChecked()){
                checkedCameraInfo=cameraInfo;
                break;
            }
        }
        return checkedCameraInfo;
    }

    public List<TimeSettingRequest.TimeSetting> buildTimeSettings(CameraInfo cameraInfo){
        List<TimeSettingRequest.TimeSetting> settings=null;
        List<OpenTime> setList=cameraInfo.getTimeSettingList();
        // When the camera has no open times, the result stays null rather than an empty list.
        if(CollectionUtils.isNotEmpty(setList)){
            // Groups open times by week and keeps each week's start and end pairs in their
            // original order. For example, entries (1, 8:00-9:00), (1, 14:00-15:00) and (3,
            // 8:00-9:00) give week 1 two settings and week 3 one.
            Map<Integer, List<TimeSettingRequest.TimeSetting>> map=new HashMap<>();
            for (OpenTime openTime : setList) {
                int week=openTime.getWeek();
                TimeSettingRequest.TimeSetting setting=new TimeSettingRequest.TimeSetting();
                setting.setStartTime(openTime.getStartTime());
                setting.setEndTime(openTime.getEndTime());
                if(map.containsKey(week)){
                    List<TimeSettingRequest.TimeSetting> existSettings=map.get(week);
                    existSettings.add(setting);
                }else{
                    List<TimeSettingRequest.TimeSetting> newSettings=new ArrayList<>();
                    newSettings.add(setting);
                    map.put(week,newSettings);
                }
            }
            settings=new ArrayList<>();
            //只取第一组时间设置
            for (Map.Entry<Integer, List<TimeSettingRequest.TimeSetting>> entry : map.entrySet()) {
                settings=entry.getValue();
                break;
            }
        }
        return settings;
    }

    public void loadCameraList(final boolean showDialog, int pageIndex, boolean isCommonCamera,long masterId) {
        // fromMaster is 1 for common cameras and 2 otherwise; the same flag picks the endpoint
        // below.
        int master = isCommonCamera ? 1 : 2;
        Subscription subscription;
        // showDialog controls only whether the wait dialog is shown; both callbacks dismiss it
        // either way.
        if (showDialog) {
            view.showWaitDialog();
        }
        Request request=new Request.Builder()
                .withParam("pageIndex", pageIndex)
                .withParam("fromMaster", master)
                .withParam("schoolId",masterId)
                .build();
        // Both branches handle responses the same way and differ only in the endpoint they call.
        if (isCommonCamera) {
            subscription = api.getCameraList(request).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<CameraListInfo>() {
                        @Override
                        public void onSuccess(CameraListInfo cameraListInfos) {
                            if (!view.isDestroy()) {
                                view.dismissWaitDialog();
                                view.showCameraList(cameraListInfos);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (!view.isDestroy()) {
                                view.dismissWaitDialog();
                                view.showMessage(errorCode,errorMessage);
                            }
                        }
                    });
        } else {
            subscription = api.getBaiduCameraList(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<CameraListInfo>() {
                        @Override
                        public void onSuccess(CameraListInfo cameraListInfos) {
                            if (!view.isDestroy()) {
                                view.dismissWaitDialog();
                                view.showCameraList(cameraListInfos);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (!view.isDestroy()) {
                                view.dismissWaitDialog();
                                view.showMessage(errorCode,errorMessage);
                            }
                        }
                    });
        }
        addSubscription(subscription);
    }

    public String joinWeeks(CameraInfo camera){
        String weeks="";
        List<OpenTime> timeSettings=camera.getTimeSettingList();
        if(CollectionUtils.isNotEmpty(timeSettings)){
            // A TreeSet of strings removes repeated weeks and sorts them as text, so weeks 3, 1, 3
            // give "1,3".
            TreeSet<String> weekStrs=new TreeSet<>();
            for (OpenTime openTime : timeSettings) {
                weekStrs.add(""+openTime.getWeek());
            }
            weeks=CollectionUtils.join(weekStrs,",");
        }
        // Returns the empty string when the camera has no open times.
        return weeks;
    }

    public String joinDeviceIds(List<CameraInfo> cameraInfoList){
        List<String> ids=new ArrayList<>();
        // Uses the same needs-check-and-checked rule as findCheckedCamera but collects every match
        // in list order, so checked devices A and C give "A,C".
        for (CameraInfo cameraInfo : cameraInfoList) {
            if(cameraInfo.isNeedCheck()&&cameraInfo.isChecked()){
                ids.add(cameraInfo.getDeviceId());
            }
        }
        return CollectionUtils.join(ids,",");
    }
}
