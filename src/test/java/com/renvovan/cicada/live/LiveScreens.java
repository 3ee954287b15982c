package com.renvovan.cicada.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.backend.Backend;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.renvovan.cicada.ScreenWaits;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the live and video screens through the app's routes, answered by the backend stand-in. */
public abstract class LiveScreens extends ScreenWaits {
    static Backend backend;
    /** The backend's data folder: a file put here is served at its path. */
    static File data;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("live").toFile();
        backend = Backend.start(data);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** The framework keeps the first App of the process: point it, and its screen stack, at this test's. */
    @Before
    public void freshApp() throws ReflectiveOperationException {
        StartupConfig.context = null;
        Field activities = ActivityStack.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(ActivityStack.getInstance())).clear();
        StartupConfig.init(app(), StartupConfig.buildType);
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        for (File file : refusals) {
            file.delete();
        }
        refusals.clear();
    }

    private final List<File> refusals = new ArrayList<>();

    /** Has the server answer path with this error code (an envelope file served as it is). */
    void refuse(String path, String code) throws Exception {
        File file = new File(data, path.substring(1));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"rtnCode\":\"" + code + "\",\"msg\":\"无权限\",\"bizData\":null,\"ts\":0}").getBytes("UTF-8"));
        refusals.add(file);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the route as a caller of the app does and starts the screen it asks for. */
    Activity open(String route, Bundle args) {
        Router.getInstance().open(route, args);
        return startNext();
    }

    /** Starts the activity the app asked for last. */
    Activity startNext() {
        Intent next = nextStarted();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
            screens.add(screen);
            idle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view; ButterKnife lets the next tap through once the looper has run. */
    static void tap(View view) {
        view.performClick();
        idle();
    }
}
