/*
 * Process-wide bus keyed by tag: register adds a new PublishSubject under the tag, post delivers
 * content to each subject under that tag, and unregister drops one subject and removes the tag
 * once its list empties. The instance lock guards the map.
 */
package com.torsalio.utils.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava subjects: register(tag) hands out an Observable that hears every post(tag, ...)
 * made until unregister (or removeObserver) takes it off again.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<Subject>> subjects = new HashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag, Class<T> type) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        // Each call makes its own subject, so two registrations under one tag get separate
        // streams; the type only types the result, and nothing checks content against it.
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    public void removeObserver(Object tag, Observable observable) {
        unregister(tag, observable);
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list;
        synchronized (this) {
            // Copying under the lock and calling onNext outside it lets subscribers register or
            // unregister during delivery; a tag with no subjects drops the post.
            list = subjects.containsKey(tag) ? new ArrayList<>(subjects.get(tag)) : new ArrayList<Subject>();
        }
        for (Subject subject : list) {
            subject.onNext(content);
        }
    }
}
