/*
 * Checks the keep-alive chain. startCoreServices starts the core and remote services, the core
 * service starts the local service when it starts, and screen broadcasts open and finish the
 * one-pixel activity. Robolectric records started services and activities without running them, so
 * the test takes the recorded intents in order and builds the service or activity itself.
 * Broadcasts are delivered through the main looper, which is why the test idles it after each one.
 * A second test checks that the local service's foreground notification id is not 0.
 */
package com.renvovan.cicada.common;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renvovan.cicada.service.CicadaCoreService;
import com.renvovan.cicada.service.LocalService;
import com.renvovan.cicada.service.OnePixelActivity;
import com.renvovan.cicada.service.RemoteService;
import com.renvovan.cicada.service.ServiceKeeper;
import com.renvovan.startup.common.StartupConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive services start, and the screen going off and coming back opens and closes the one-pixel screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceKeeperTest {

    @Test
    public void coreServicesStartAndFollowTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        StartupConfig.context = app; // a new process: StartupConfig keeps the first context it is given
        ShadowApplication shadowApp = shadowOf(app);
        // Empties the record so the checks below see only what startCoreServices and the core
        // service start.
        shadowApp.clearStartedServices();

        ServiceKeeper.getInstance().startCoreServices();

        Intent core = shadowApp.getNextStartedService();
        assertEquals(CicadaCoreService.class.getName(), core.getComponent().getClassName());
        // Recorded starts come back in order: the core service first, then the remote one.
        assertEquals(RemoteService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // Only building and starting the core service runs its start command, which is what
        // records the start of LocalService.
        Robolectric.buildService(CicadaCoreService.class, core).create().startCommand(0, 1);
        assertEquals(LocalService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent onePixel = shadowApp.getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), onePixel.getComponent().getClassName());
        // Built so that the user-present broadcast has a live activity to finish.
        OnePixelActivity activity = Robolectric.buildActivity(OnePixelActivity.class, onePixel).setup().get();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localServiceGoesForegroundUnderAnIdTheSystemTakes() {
        // Started with flags 0 and start id 1.
        LocalService local = Robolectric.buildService(LocalService.class).create().startCommand(0, 1).get();
        assertNotEquals(0, shadowOf(local).getLastForegroundNotificationId()); // the system refuses id 0
    }
}
