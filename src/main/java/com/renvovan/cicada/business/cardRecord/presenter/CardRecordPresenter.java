/*
 * Loads card records off the main thread and turns them into text for the card record screen.
 * loadRecords shows the wait dialog and posts schoolId and userId, then hands the key-to-records
 * map to the view on the main thread. The view then calls getDateKeys for its row keys and
 * formatRecords for each row's body. Both callbacks check isDestroy first, so a finished screen is
 * not touched.
 */
package com.renvovan.cicada.business.cardRecord.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.cardRecord.api.CardRecordApi;
import com.renvovan.cicada.business.cardRecord.domain.CardRecord;
import com.renvovan.cicada.business.cardRecord.view.CardRecordView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardRecordPresenter extends BasePresenter {
    private CardRecordView view;

    public CardRecordPresenter(CardRecordView view) {
        this.view = view;
    }

    /**
     * Builds one line per record from the formatted request time, two spaces and the success
     * string, with a newline before every line but the first; for two records that gives "t1
     * text\nt2  text". An empty list returns an empty string, and a null list throws.
     */
    public String formatRecords(Context context, List<CardRecord> records) {
        String result = "";
        for (CardRecord record : records) {
            if (!TextUtils.isEmpty(result)) {
                result = result + "\n";
            }
            String str = DateUtils.formatTime(new Date(record.getRequestDate())) + "  " + context.getResources().getString(R.string.record_success);
            result = result + str;
        }
        return result;
    }


    /**
     * Copies the map's keys into a new list in whatever order its key set iterates; an empty map
     * yields an empty list.
     */
    public List<String> getDateKeys(Map<String, List<CardRecord>> recordMap) {
        List<String> lists = new ArrayList<>();
        Iterator<String> iterator = recordMap.keySet().iterator();
        while (iterator.hasNext()) {
            lists.add(iterator.next());
        }
        return lists;
    }

    public void loadRecords(final long schoolId, long userId) {
        view.showWaitDialog();
        Subscription subscription = ServiceFactory.create(CardRecordApi.class).fetchRecords(
                new Request.Builder()
                        .withParam("schoolId", schoolId)
                        .withParam("userId", userId)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Map<String, List<CardRecord>>>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // The error code and message go to the shared session helper rather
                            // than being shown here.
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, List<CardRecord>> recordList) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            if (view != null) {
                                view.showRecords(recordList);
                            }
                        }
                    }

                });
        // Hands the subscription to BasePresenter so it is held with the presenter's other
        // requests.
        addSubscription(subscription);
    }
}
