package com.renvovan.cicada.school;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.business.appliance.home.domain.PermissionAndAppInfo;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in teacher of school 11, the backend stand-in, and the way a user opens and reads screens. */
public abstract class SchoolTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<Object> subscribers = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The framework keeps the first App of the process: point it, and its screen stack, at this test's App.
        StartupConfig.context = null;
        Field activities = ActivityStack.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(ActivityStack.getInstance())).clear();
        StartupConfig.init(app, StartupConfig.buildType);
        letClicksThrough();
        backend = Backend.start(null);
        LoginResponse login = new LoginResponse();
        login.setUserId(7);
        login.setToken("t");
        LiteUserContext lite = new LiteUserContext();
        lite.setCustomerType(2);
        login.setLiteUserContext(lite);
        CacheUtils.write(app, "user_info", login);
    }

    @After
    public void stopBackend() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (Object subscriber : subscribers) {
            EventBus.getDefault().unregister(subscriber);
        }
        backend.shutdown();
        DBManager.getInstance(app).closeDb();
        StartupConfig.context = null;
        letClicksThrough();
    }

    /** Bound clicks are let through again by a post that a screen closed by the click never runs. */
    private static void letClicksThrough() throws Exception {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /** The backend answers path with this data (single quotes stand for double ones). */
    protected void answer(String path, String data) {
        backend.answer(path, data.replace('\'', '"'));
    }

    /** Grants the signed-in user these modules of school 11, and waits until they are kept. */
    protected void grant(String... modules) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < modules.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"moduleCode\":\"").append(modules[i]).append("\"}");
        }
        final DBPermissionHelper permissions = DBPermissionHelper.getInstance(app);
        permissions.insertPermissionAndAppInfoList(app, JSON.parseObject("[{\"schoolId\":11,\"modules\":[" + list + "]}]",
                JSONArray.class).toJavaList(PermissionAndAppInfo.class));
        final String last = modules[modules.length - 1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return permissions.hasPermission(last, 11);
            }
        });
    }

    /** Stores the signed-in user's context the way a login does, and waits until it is kept. */
    protected void contextInDb(String contextJson) throws Exception {
        final DBContactsHelper db = DBContactsHelper.getInstance(app);
        db.insertContactsInfo(app, JSON.parseObject(contextJson.replace('\'', '"'), ContextInfo.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getContextInfo() != null;
            }
        });
    }

    /** Opens route as the app does and starts the screen it names. */
    protected Activity open(String route, Bundle bundle) {
        Router.getInstance().open(route, bundle);
        return started(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the screen that the last tap opened. */
    protected Activity nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("no screen opened", next != null);
        return started(next);
    }

    private Activity started(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
            screens.add(screen);
            return screen.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Bundle school() {
        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", 11);
        return bundle;
    }

    /** Runs the main looper until the condition holds (answers come back from a worker thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Runs the main looper for a while, so answers already on their way are shown. */
    protected static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 500;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Waits until the screen shows text, and returns all it shows. */
    protected static String waitShown(final Activity screen, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(screen).contains(text);
            }
        });
        return shown(screen);
    }

    /** Waits until the app has sent a request to path, and returns its body. */
    protected String waitSent(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.lastBody(path) != null;
            }
        });
        return backend.lastBody(path);
    }

    protected static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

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
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a view as a user does. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows text, laid out. */
    protected static View rowShowing(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Catches what the screens post on the event bus. */
    public static class Events {
        public final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }

        /** The first event of type that was posted. */
        public <T> T first(Class<T> type) {
            for (Object event : posted) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " posted");
        }
    }

    protected Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        subscribers.add(events);
        return events;
    }
}
