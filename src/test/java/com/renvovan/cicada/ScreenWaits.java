package com.renvovan.cicada;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper while answers come from worker threads, reads what a screen shows, opens
 * screens as the app does and closes them after the test.
 */
public abstract class ScreenWaits {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (30 s at most: a loaded machine). */
    public static void waitFor(BooleanSupplier condition) {
        try {
            waitFor(condition::getAsBoolean, Duration.ofMillis(50));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moved on by step each time, until the condition holds (30 s at most). */
    public static void waitFor(Callable<Boolean> condition, Duration step) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /** Runs the main looper once (what a change just posted is shown), then waits as waitFor(condition, step). */
    public static void idleThenWaitFor(Callable<Boolean> condition, Duration step) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(step);
        waitFor(condition, step);
    }

    /** Waits until the screen shows each text. */
    public static void waitForText(Activity activity, String... texts) {
        for (String text : texts) {
            waitFor(() -> shown(activity).contains(text));
        }
    }

    /** The visible texts of the screen, one a line. */
    public static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), '\n');
    }

    /** The visible texts under view, each followed by separator. */
    public static String texts(View view, char separator) {
        StringBuilder out = new StringBuilder();
        for (CharSequence text : visibleTexts(view)) {
            out.append(text).append(separator);
        }
        return out.toString();
    }

    /** The visible texts under view that are not empty, in layout order. */
    public static List<String> textList(View view) {
        List<String> texts = new ArrayList<>();
        for (CharSequence text : visibleTexts(view)) {
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        return texts;
    }

    private static List<CharSequence> visibleTexts(View view) {
        List<CharSequence> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<CharSequence> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a view; ButterKnife lets the next tap through once the looper has run. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Opens the route as a caller of the app does and starts the screen it asks for. */
    public static Activity open(String route, Bundle args) {
        Router.getInstance().open(route, args);
        return startNext();
    }

    /** Opens the route the way the app does and builds the screen of type it starts (the app's stack closes it). */
    public static <T extends Activity> T open(String route, Bundle args, Class<T> type) {
        Router.getInstance().open(route, args);
        return Robolectric.buildActivity(type, nextStarted()).setup().get();
    }

    /** Starts the activity the app asked for last. */
    public static Activity startNext() {
        Activity screen = start(nextStarted());
        idle();
        return screen;
    }

    /** Waits for the screen that the last tap opens, and starts it. */
    public static Activity nextScreen() throws Exception {
        Intent[] next = new Intent[1];
        idleThenWaitFor(() -> (next[0] = nextStarted()) != null, Duration.ofMillis(10));
        return start(next[0]);
    }

    /** Starts the screen an intent names; closeStarted() closes it after the test. */
    public static Activity start(Intent intent) {
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a screen of type with the intent; closeStarted() closes it after the test. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen.get();
    }

    /** Closes the screens that start() opened: the app's singletons outlive the test. */
    public static void closeStarted() {
        for (ActivityController<?> screen : started) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** The framework keeps the first App of the process (a device has one): point it, and its screen stack, at this test's App. */
    public static void freshFramework() {
        forgetApp();
        StartupConfig.init(RuntimeEnvironment.getApplication(), StartupConfig.buildType);
    }

    /** Leaves the framework holding no App and its screen stack empty. */
    public static void forgetApp() {
        try {
            StartupConfig.context = null;
            Field activities = ActivityStack.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(ActivityStack.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bound clicks are let through again by a post that a screen closed by the click never runs. */
    public static void letClicksThrough() {
        try {
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
