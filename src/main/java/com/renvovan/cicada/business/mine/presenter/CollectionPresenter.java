/*
 * Drives the favourites screen: it pages the user's collected items from the server, collects or
 * uncollects an article, cancels a collected notice and edits the local list after a removal. Each
 * network method builds a Request, calls MineService on an io thread, handles the reply on the
 * main thread in an HttpSubscriber and hands the Subscription to addSubscription from
 * BasePresenter. Callbacks reach the CollectionView only while isDestroy reports false.
 */
package com.renvovan.cicada.business.mine.presenter;

import android.os.Handler;
import android.os.Message;

import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.cicada.business.mine.domain.CollectionInfo;
import com.renvovan.cicada.business.mine.view.CollectionView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.CircleView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionPresenter extends BasePresenter {
    private CollectionView view;
    private MineService service;
    private CircleView progressView;

    public CollectionPresenter(CollectionView view) {
        this.view = view;
        initService();
    }

    private void initService() {
        service = ServiceFactory.create(MineService.class);
    }

    /**
     * Removes at most one entry, one whose messageId equals id ignoring case or whose sourceBizId
     * prints as id, and returns the same list after changing it in place. The scan runs from the
     * end, so when several entries match, the one nearest the end goes. With sourceBizId values 7
     * and 42 and id "42", index 1 matches through String.valueOf and one item is left. An empty
     * list comes back unchanged; id must not be null, since equalsIgnoreCase is called on it.
     */
    public List<CollectionInfo> removeCollection(List<CollectionInfo> colleciotnList, String id) {
        for (int index = colleciotnList.size() - 1; index >= 0; index--) {
            if(id.equalsIgnoreCase(colleciotnList.get(index).getMessageId()) || id.equalsIgnoreCase(String.valueOf(colleciotnList.get(index).getSourceBizId()))){
                colleciotnList.remove(index);
                break;
            }
        }
        return colleciotnList;
    }


    /**
     * Sends articleId and the isCollect flag i as given. onResult(true) marks the view busy before
     * the request goes out, and both callbacks reset it with onResult(false) after showing their
     * result.
     */
    public void setArticleCollected(Long id, int i) {
        view.onResult(true);
        final Request request = new Request.Builder()
                .withParam("articleId", id)
                .withParam("isCollect", i)
                .build();
        Observable<ResponseEmpty> observable = service.collectArticle(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty date) {
                if (!view.isDestroy() && null != view) {
                    view.showEmpty();
                    view.onResult(false);

                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy() && null != view) {
                    view.showMessageWithTitle(code, message);
                    view.onResult(false);

                }
            }
        });
        addSubscription(subscription);
    }

    /**
     * Sends messageId under the key businessId, with messageType fixed to NOTICE.
     */
    public void cancelMessageCollection(String messageId) {
        view.onResult(true);
        final Request request = new Request.Builder()
                .withParam("messageType", "NOTICE")
                .withParam("businessId", messageId)
                .build();
        Observable<ResponseEmpty> observable = service.cancelCollection(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty date) {
                if (!view.isDestroy() && null != view) {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy() && null != view) {
                    view.showMessageWithTitle(code, message);
                    view.onResult(false);
                }
            }
        });
        addSubscription(subscription);
    }


    /**
     * Final with a constant initializer, which makes it a compile-time constant; Java requires
     * that for its use as a case label below.
     */
    private final int progressMessage = 3;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter. what -1
     * shows a playback-failed message on the view; what 3 expects an Integer in obj and turns it
     * into a float for the progress view, so 45 becomes 45.0f; any other what is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // playback failed
                case -1:
                    if (view != null) {
                        view.showMessage("无法播放此视频");
                    }
                    break;
                case progressMessage:
                    int progress = (int) msg.obj;
                    progressView.setPrecent(Float.parseFloat(String.valueOf(progress)));
                    break;
            }
        }
    };

    /**
     * loadTime goes out as queryTime and loadSize as count to fetch one page. The wait dialog is
     * shown only when showProgress is true, but both callbacks dismiss it; an error message is
     * shown once with its code as title and once on its own.
     */
    public void loadCollections(boolean showProgress, String loadTime, final int loadSize) {
        if (showProgress) {
            view.showWaitDialog();
        }
        final Request request = new Request.Builder()
                .withParam("queryTime", loadTime)
                .withParam("count", loadSize)
                .build();
        Observable<List<CollectionInfo>> observable = service.getCollection(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new HttpSubscriber<List<CollectionInfo>>() {
            @Override
            public void onError(String code, String message) {
                if (!view.isDestroy() && null != view) {
                    view.showMessageWithTitle(code, message);
                    view.showMessage(message);
                    view.dismissWaitDialog();
                }
            }

            @Override
            public void onSuccess(List<CollectionInfo> list) {
                if (!view.isDestroy() && null != view) {
                    view.showCollections(list);
                    view.dismissWaitDialog();
                }
            }
        });
        addSubscription(subscription);
    }
}
