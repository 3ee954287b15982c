/*
 * Backs the screen listing the user's own posts: it pages the posts, asks for confirmation before
 * a delete and routes each delete to the endpoint that matches the post type. confirmDelete opens
 * a modal dialog whose confirm button calls deletePublish. deletePublish and loadPublishes call
 * MineService on an io thread, handle replies on the main thread and register the Subscription
 * with addSubscription. View callbacks run only while PublishView.isDestroy is false, and failures
 * pass the code to showError and the code with the message to AppSessionHelper.handleErrorCode.
 */
package com.renvovan.cicada.business.mine.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.cicada.business.mine.domain.PublishInfo;
import com.renvovan.cicada.business.mine.view.PublishView;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.CircleView;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishPresenter extends BasePresenter {
    private PublishView view;
    private MineService service;
    private CircleView progressView;

    public PublishPresenter(PublishView view) {
        this.view = view;
        initService();
    }

    private void initService() {
        service = ServiceFactory.create(MineService.class);
    }


    /**
     * setCanceledOnTouchOutside(false) and setCancelable(false) stop outside taps and the back key
     * from closing the dialog, so it closes only through its buttons. Cancel just closes it;
     * confirm closes it and then calls deletePublish with the captured type and id. The confirm
     * button colour is given as a hex string parsed by Color.parseColor.
     */
    public void confirmDelete(final Context context, final String type, final String id) {
        CommonDialog commonDialog = new CommonDialog.Builder(context)
                .setMessage("确定删除？")
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePublish(type, id);
                    }
                }, Color.parseColor("#7BD500"))
                .create();
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    /**
     * Chooses the endpoint from type: NOTICE sends messageId to deleteMessage, SCHOOL_NOTICE sends
     * messageId to deleteSchoolNotice along with a ClientInfo whose client type is web, and
     * HOME_WORK sends the value under the key id to deleteHomework. type must be one of these
     * three non-null values: a null type throws at the switch, and any other value leaves
     * observable null, which throws when subscribeOn is called on it. onResult(true) marks the
     * view busy before the request.
     */
    public void deletePublish(String type, String id) {
        view.onResult(true);
        Observable<ResponseEmpty> observable = null;
        Request.Builder builder = new Request.Builder();
        switch (type) {
            case "NOTICE":
                builder.withParam("messageId", id);
                observable = service.deleteMessage(builder.build());
                break;
            case "SCHOOL_NOTICE":
                Request.ClientInfo clientInfo = new Request.ClientInfo();
                clientInfo.setClientType("web");
                builder.withClientInfo(clientInfo);
                builder.withParam("messageId", id);
                observable = service.deleteSchoolNotice(builder.build());
                break;
            case "HOME_WORK":
                builder.withParam("id", id);
                observable = service.deleteHomework(builder.build());
                break;
        }

        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty date) {
                        if (!view.isDestroy() && null != view) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!view.isDestroy() && null != view) {
                            view.showError(code, "");
                            AppSessionHelper.handleErrorCode(code,message);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * A compile-time constant because it serves as a case label in the handler below.
     */
    private final int progressMessage = 3;
    /**
     * what -1 shows a toast through ToastUtils with the context from StartupConfig instead of
     * going through the view; what 3 expects an Integer in obj, so 80 reaches the progress view as
     * 80.0f; other values are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // playback failed
                case -1:
                    ToastUtils.show(StartupConfig.getContext(), "无法播放此视频");
                    break;
                case progressMessage:
                    int progress = (int) msg.obj;
                    progressView.setPrecent(Float.parseFloat(String.valueOf(progress)));
                    break;
            }
        }
    };

    /**
     * queryTime and count select the page; the wait dialog opens only when showProgress is true,
     * while both callbacks dismiss it.
     */
    public void loadPublishes(boolean showProgress, String queryTime, int count) {
        if (showProgress) {
            view.showWaitDialog();
        }
        final Request request = new Request.Builder()
                .withParam("queryTime", queryTime)
                .withParam("count", count)
                .build();
        Observable<List<PublishInfo>> observable = service.getMyPublish(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<List<PublishInfo>>() {
            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy() && null != view) {
                    view.showError(code, "");
                    view.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code,message);
                }
            }

            @Override
            public void onSuccess(List<PublishInfo> list) {
                if (!view.isDestroy() && null != view) {
                    view.showPublishes(list);
                    view.dismissWaitDialog();
                }
            }
        });
        addSubscription(subscription);
    }
}
