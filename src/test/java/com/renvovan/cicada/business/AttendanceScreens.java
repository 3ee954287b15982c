package com.renvovan.cicada.business;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.backend.Backend;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the attendance part's tests share: the backend stand-in, opening a route of the running App
 * as a user's tap does, and running the main looper until the answers are on the screen.
 */
public abstract class AttendanceScreens {
    protected static Backend backend;
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        StartupConfig.context = null;
        backend = Backend.start(null);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** Runs what the screens left queued first (a tap re-enables taps by a post of its own). */
    @After
    public void closeScreens() {
        idle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        StartupConfig.context = null;
        try { // a bound tap lets the next through by a post that a closed screen may never run
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens route through the Router and starts the screen it names. */
    protected Activity open(String route, Bundle extras) throws Exception {
        Router.getInstance().open(route, extras);
        return start(shadowOf(app).getNextStartedActivity());
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper along the clock until done holds (30 s at most). */
    protected void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("the screen did not get there");
    }

    /** Waits until the screen shows text. */
    protected void waitForText(final Activity activity, final String text) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(activity.getWindow().getDecorView()).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(activity.getWindow().getDecorView()));
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The visible texts under view, joined by "|". */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static View row(Activity activity, int listId, int index) {
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(index);
    }
}
