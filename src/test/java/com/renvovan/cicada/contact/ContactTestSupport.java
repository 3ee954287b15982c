package com.renvovan.cicada.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in teacher, the backend stand-in, and the way a user opens and reads screens. */
public abstract class ContactTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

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
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        backend.shutdown();
        for (Events events : caught) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        }
        com.renvovan.cicada.storage.db.DBManager.getInstance(app).closeDb();
    }

    /** Opens route as the app does and starts the screen it names. */
    protected Activity open(String route, Bundle bundle) {
        Router.getInstance().open(route, bundle);
        return started(shadowOf(app).getNextStartedActivity());
    }

    /** Waits for the screen that the last tap opens, and starts it. */
    protected Activity nextScreen() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return started(next[0]);
    }

    /** Starts the screen an intent names. */
    protected Activity started(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(type, intent);
            screens.add(screen);
            return screen.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The texts the screen shows. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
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
