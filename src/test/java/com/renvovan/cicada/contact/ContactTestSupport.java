package com.renvovan.cicada.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in teacher, the backend stand-in, and the way a user opens and reads screens. */
public abstract class ContactTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start(null);
        LoginResponse login = new LoginResponse();
        login.setUserId(7);
        login.setToken("t");
        LiteUserContext lite = new LiteUserContext();
        lite.setCustomerType(2);
        lite.setRoleType(2);
        login.setLiteUserContext(lite);
        CacheUtils.write(app, "user_info", login);
        com.renvovan.cicada.storage.preference.AppPreferences.getInstance().setUserId(7);
    }

    @After
    public void stopBackend() throws Exception {
        // Screens left open would stay the router's top screen in the next test.
        ScreenWaits.closeStarted();
        backend.shutdown();
        for (Events events : caught) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        }
        com.renvovan.cicada.storage.db.DBManager.getInstance(app).closeDb();
    }

    /** Opens route as the app does and starts the screen it names. */
    protected Activity open(String route, Bundle bundle) {
        return ScreenWaits.open(route, bundle);
    }

    /** Waits for the screen that the last tap opens, and starts it. */
    protected Activity nextScreen() throws Exception {
        return ScreenWaits.nextScreen();
    }

    /** Starts the screen an intent names. */
    protected Activity started(Intent intent) {
        return ScreenWaits.start(intent);
    }

    /** The backend answers path with this data (single quotes stand for double ones). */
    protected void answer(String path, String data) {
        backend.answer(path, data.replace('\'', '"'));
    }

    protected static <T> T json(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    /** Runs the main looper until the condition holds (answers come back from a worker thread). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        ScreenWaits.idleThenWaitFor(condition, Duration.ofMillis(10));
    }

    /** The texts the screen shows. */
    protected static String texts(View view) {
        return ScreenWaits.texts(view, '|');
    }

    /** Catches what the screens post on the event bus. */
    public static class Events {
        public final java.util.List<Object> posted = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(Object event) {
            posted.add(event);
        }
    }

    protected Events events() {
        Events events = new Events();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        caught.add(events);
        return events;
    }

    private final java.util.List<Events> caught = new java.util.ArrayList<>();

    /** Taps a view as a user does (bound clicks ignore a tap until the main looper ran). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list, laid out. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list that shows text. */
    protected static View rowShowing(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Stores the signed-in user's context the way a login does, and waits until it is kept. */
    protected void contextInDb(String contextJson) throws Exception {
        final com.renvovan.cicada.storage.db.DBContactsHelper db =
                com.renvovan.cicada.storage.db.DBContactsHelper.getInstance(app);
        db.insertContactsInfo(app, json(contextJson.replace('\'', '"'), com.renvovan.cicada.business.contact.domain.ContextInfo.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getContextInfo() != null;
            }
        });
    }

    protected static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
