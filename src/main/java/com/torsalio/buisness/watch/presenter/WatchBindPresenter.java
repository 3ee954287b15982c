/*
 * Runs the watch-binding steps, each as its own request whose success moves the view on. A valid
 * number leads to requestSmsCode, and the SMS content goes to sendValidateSms. A valid QR code
 * leads to onValidateSuccess, unbound children to showChildList, a bind to resetState, and bound
 * watches to gotoWatchHome. The view moves things forward by calling the next method, and no state
 * is kept between steps. Each handler extends BindHandler, so failures show the server's message
 * through view.showError.
 */
package com.torsalio.buisness.watch.presenter;

import android.content.Context;

import com.torsalio.buisness.watch.api.WatchApi;
import com.torsalio.buisness.watch.domain.BindChildWatch;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.UnBandChildren;
import com.torsalio.buisness.watch.domain.ValidateWatchInfo;
import com.torsalio.buisness.watch.domain.WatchSmsContent;
import com.torsalio.buisness.watch.view.WatchNumConfirmView;
import com.torsalio.http.RequestHandler;

import java.util.List;

/**
 * 绑定手表: 校验手表号码, 取验证短信内容, 校验手表二维码, 取未绑定手表的孩子, 绑定, 再载入已绑定的手表。
 * 每一步失败都以提示框显示服务器的说明。
 */
public class WatchBindPresenter {

    private Context context;
    private WatchNumConfirmView view;

    public WatchBindPresenter(Context context, WatchNumConfirmView view) {
        this.context = context;
        this.view = view;
    }

    public void validateWatchNumber(String phoneNum) {
        WatchApi.post("/watch/validateNumber", new BindHandler<String>() {
            @Override
            public void onSuccess(String data) {
                view.requestSmsCode();
            }
        }, "phoneNum", phoneNum);
    }

    public void getWathchSmsValidCode(String phoneNum) {
        WatchApi.post("/watch/smsContent", new BindHandler<WatchSmsContent>() {
            @Override
            public void onSuccess(WatchSmsContent data) {
                view.sendValidateSms(data);
            }
        }, "phoneNum", phoneNum);
    }

    /**
     * Sends the watch number and the scanned uuid together for one check.
     */
    public void validateWatchQrCode(String phoneNum, String uuid) {
        WatchApi.post("/watch/validateQrCode", new BindHandler<ValidateWatchInfo>() {
            @Override
            public void onSuccess(ValidateWatchInfo data) {
                view.onValidateSuccess(data);
            }
        }, "phoneNum", phoneNum, "uuid", uuid);
    }

    public void getChildInfoList() {
        WatchApi.get("/child/unBandChildren", new BindHandler<UnBandChildren>() {
            @Override
            public void onSuccess(UnBandChildren data) {
                view.showChildList(data.getChildList());
            }
        });
    }

    public void bindChildWatch(long childId, long watchId) {
        WatchApi.post("/watch/bindChild", new BindHandler<BindChildWatch>() {
            @Override
            public void onSuccess(BindChildWatch data) {
                // A successful response can still carry rtnCode "-1". That rtnCode shows msg as an
                // error and skips resetState; any other code, including null, counts as bound.
                if ("-1".equals(data.getRtnCode())) {
                    view.showError(data.getMsg());
                } else {
                    view.resetState();
                }
            }
        }, "childId", childId, "watchId", watchId);
    }

    public void loadChildWatchInfos() {
        WatchApi.get("/child/watchInfos", new BindHandler<List<ChildWatchInfo>>() {
            @Override
            public void onSuccess(List<ChildWatchInfo> data) {
                view.gotoWatchHome(data);
            }
        });
    }

    /**
     * An inner class so handlers can reach view, and abstract so each call supplies its own
     * onSuccess.
     */
    private abstract class BindHandler<T> extends RequestHandler<T> {
        @Override
        public void onFailure(String errorNo, String strMsg) {
            view.showError(strMsg);
        }
    }
}
