/*
 * Sends favorite and remove requests for timeline messages and reports success to the matching
 * view. Each public method builds a Request, then gives the observable and a success callback to
 * call. call subscribes through RequestHelper with a waiting subscriber and registers the
 * subscription. Subclasses reuse context, api and call for their own requests.
 */
package com.torsalio.buisness.babydrip.presenter;

import android.content.Context;

import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.babydrip.api.BabyDripApi;
import com.torsalio.buisness.babydrip.view.FavoriteView;
import com.torsalio.buisness.babydrip.view.RemoveView;
import com.torsalio.http.RequestHelper;

import rx.Observable;

/**
 * 把图片收藏到孩子的成长足迹，或从成长足迹移除。
 */
public class BabyDripPresenter extends BasePresenter {
    /**
     * Protected so that subclasses send their requests with the same context and API instance.
     */
    protected Context context;
    protected BabyDripApi api = ServiceFactory.create(BabyDripApi.class);
    /**
     * Read only by favoriteToGrowingUpPath; FavoritePresenter passes null here.
     */
    private FavoriteView favoriteView;
    private RemoveView removeView;

    public BabyDripPresenter(Context context, FavoriteView favoriteView, RemoveView removeView) {
        this.context = context;
        this.favoriteView = favoriteView;
        this.removeView = removeView;
    }

    /**
     * thumb and the sender fields are forwarded exactly as given, with no local check on any of
     * them.
     */
    public void favoriteToGrowingUpPath(long childId, String messageId, String thumb,
                                        long senderId, String senderName, String senderIcon) {
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("messageId", messageId)
                .withParam("thumb", thumb)
                .withParam("senderId", senderId)
                .withParam("senderName", senderName)
                .withParam("senderIcon", senderIcon)
                .build();
        call(api.favorite(request), new Runnable() {
            @Override
            public void run() {
                favoriteView.onFavoriteSuccess();
            }
        });
    }

    /**
     * Sends the message type together with its id; the callers in this package take it from the
     * Message being removed.
     */
    public void removeFromGrowingUpPath(long childId, String messageId, int timeMachineMsgType) {
        Request request = new Request.Builder()
                .withParam("childId", childId)
                .withParam("messageId", messageId)
                .withParam("timeMachineMsgType", timeMachineMsgType)
                .build();
        call(api.remove(request), new Runnable() {
            @Override
            public void run() {
                removeView.onRemoveSuccess();
            }
        });
    }

    /**
     * 发出请求，成功时在主线程执行 onSuccess，失败时提示错误。
     */
    protected void call(Observable<ResponseEmpty> observable, final Runnable onSuccess) {
        // onSuccess runs only from onAnswer, so it never runs for a failed request; any other
        // outcome is left to WaitSubscriber.
        addSubscription(RequestHelper.subscribe(observable, new RequestHelper.WaitSubscriber<ResponseEmpty>(context, null) {
                    @Override
                    protected void onAnswer(ResponseEmpty response) {
                        onSuccess.run();
                    }
                }));
    }
}
