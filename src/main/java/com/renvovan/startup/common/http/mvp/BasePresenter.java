/*
 * Collects a presenter's Rx subscriptions in one CompositeSubscription so that a single
 * unsubscribe cancels them all. Every add alias goes through subscribe, and every teardown alias
 * goes through unsubscribe.
 */
package com.renvovan.startup.common.http.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps a presenter's running calls so that unsubscribe cancels them all when its screen goes.
 */
public class BasePresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void subscribe(Subscription subscription) {
        // An RxJava CompositeSubscription that is already unsubscribed cancels anything added to
        // it at once. Replacing it lets the presenter start new calls after a teardown.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void addSubscription(Subscription subscription) {
        subscribe(subscription);
    }

    public void loadSubscription(Subscription subscription) {
        subscribe(subscription);
    }

    public void addDisposable(Subscription subscription) {
        subscribe(subscription);
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void detachView() {
        unsubscribe();
    }

    public void release() {
        unsubscribe();
    }
}
