package com.renvovan.cicada.business;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.StartupConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;


/**
 * What the attendance part's tests share: the backend stand-in, opening a route of the running App
 * as a user's tap does, and running the main looper until the answers are on the screen.
 */
public abstract class AttendanceScreens {
    protected static Backend backend;
    protected final Application app = RuntimeEnvironment.getApplication();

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
        ScreenWaits.closeStarted();
        StartupConfig.context = null;
        ScreenWaits.letClicksThrough(); // a bound tap lets the next through by a post that a closed screen may never run
    }

    /** Opens route through the Router and starts the screen it names. */
    protected Activity open(String route, Bundle extras) throws Exception {
        return ScreenWaits.open(route, extras);
    }

    protected Activity start(Intent intent) throws Exception {
        return ScreenWaits.start(intent);
    }

    /** Runs the main looper along the clock until done holds (30 s at most). */
    protected void waitUntil(Callable<Boolean> done) throws Exception {
        ScreenWaits.waitFor(done, Duration.ofMillis(20));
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
        ScreenWaits.idle();
    }

    /** The visible texts under view, joined by "|". */
    protected static String texts(View view) {
        return ScreenWaits.texts(view, '|');
    }

    /** Extras naming school 7, as the screens before hand them on. */
    protected static Bundle school() {
        SchoolInfo school = new SchoolInfo();
        school.setSchoolId(7L);
        Bundle extras = new Bundle();
        extras.putParcelable("school_info", school);
        return extras;
    }

    protected static View row(Activity activity, int listId, int index) {
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(index);
    }
}
