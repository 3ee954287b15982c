package com.torsalio.http;

import android.app.Dialog;
import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.torsalio.ui.view.CustomLoadDataDialog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the older version's presenters do around a call: it runs on an IO thread and is answered
 * on the main thread, a wait dialog may stand while it runs, and a failure is shown to the user.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    /** Runs the call on an IO thread; the subscriber hears it on the main thread. */
    public static <T> Subscription subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** The wait dialog ("请求中"), not shown yet. */
    public static Dialog createWaitDialog(Context context) {
        return createWaitDialog(context, R.string.dialog_title_request);
    }

    /** The wait dialog with the message given, not shown yet. */
    public static Dialog createWaitDialog(Context context, int message) {
        return new CustomLoadDataDialog.Builder(context)
                .setMessage(context.getString(message))
                .setCanCancel(true).setCanceledOnTouchOutside(false).create();
    }

    /**
     * Closes the wait dialog (null: none) when the answer comes, hands the data to onAnswer, and
     * on a failure runs onFailed and then shows the failure through AppException.
     */
    public abstract static class WaitSubscriber<T> extends HttpSubscriber<T> {
        private final Context context;
        private final Dialog dialog;

        public WaitSubscriber(Context context, Dialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        protected abstract void onAnswer(T data);

        protected void onFailed() {
        }

        @Override
        public void onSuccess(T data) {
            CustomLoadDataDialog.dismiss(dialog);
            onAnswer(data);
        }

        @Override
        public void onError(String code, String message) {
            CustomLoadDataDialog.dismiss(dialog);
            onFailed();
            AppException.handleException(context, code, message);
        }
    }
}
