/*
 * Exercises the Router singleton. setUp initialises it with the application, sets an empty scheme
 * and registers one route to a local activity. The tests then open routes and inspect the Intent
 * that Robolectric recorded as started. One test checks that the route, the bundle values and the
 * decoded query parameters all arrive as extras; the other checks that an unregistered route and a
 * null route start nothing.
 */
package com.renvovan.startup.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    public static class ScreenActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singleton keeps its state between tests, so setUp initialises it and registers the
        // route again each time.
        Router.getInstance().init(app);
        Router.getInstance().setScheme("");
        Router.getInstance().register("yxb://salary_detail", ScreenActivity.class);
    }

    @Test
    public void routeOpensItsScreenWithTheRouteTheBundleAndTheQuery() {
        Bundle bundle = new Bundle();
        bundle.putString("transfer_data", "2019-03");
        bundle.putLong("schoolId", 7L);
        // The name parameter is percent-encoded and must arrive decoded, as the expected extra
        // shows; userType arrives as a String, not a number.
        Router.getInstance().open("yxb://salary_detail?userType=1&name=%E5%BC%A0", bundle);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), started.getComponent().getClassName());
        // The extra keeps the route without its query string.
        assertEquals("yxb://salary_detail", started.getStringExtra("router_fragment_protocol"));
        assertEquals("2019-03", started.getStringExtra("transfer_data"));
        assertEquals(7L, started.getLongExtra("schoolId", 0));
        assertEquals("1", started.getStringExtra("userType"));
        assertEquals("张", started.getStringExtra("name"));
    }

    @Test
    public void unknownRouteOpensNothing() {
        Router.getInstance().open("yxb://no_such_screen", new Bundle());
        Router.getInstance().open(null);

        // getNextStartedActivity returns null when no activity was started, so this one check
        // covers both open calls.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
