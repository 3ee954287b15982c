package com.renvovan.cicada.hybrid;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renvovan.cicada.ScreenWaits;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Points the framework at this test's App and opens routes as the app does. */
class HybridTestSupport {
    /** The extra that names the route a screen was opened with. */
    static final String ROUTE = "router_fragment_protocol";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The framework keeps the first App of the process: point it, and its screen stack, at this one. */
    static void freshApp() {
        ScreenWaits.freshFramework();
    }

    /** Closes this test's screens and leaves the framework holding no App, for the next test. */
    static void leave() {
        ActivityStack.getInstance().finishAll();
        ScreenWaits.forgetApp();
    }

    /** Opens route with args through the router; the intent of the screen it starts. */
    static Intent open(String route, Bundle args) {
        Router.getInstance().open(route, args);
        return ScreenWaits.nextStarted();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
