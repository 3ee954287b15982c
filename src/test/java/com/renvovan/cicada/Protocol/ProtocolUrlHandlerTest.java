/*
 * Robolectric test that passes yxb links to ProtocolUrlHandler.handleUrl and uses the shadow
 * application's started-activity queue to check which screen each link starts and with which
 * extras.
 */
package com.renvovan.cicada.Protocol;

import android.app.Application;
import android.content.Intent;

import com.renvovan.cicada.business.splash.view.impl.GuideActivity;
import com.renvovan.startup.common.StartupConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Links of the app's own scheme, as pages and messages hand them on. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolUrlHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void freshStart() {
        // Clearing StartupConfig.context before the class and after each test keeps the framework
        // from holding an App left by another test.
        StartupConfig.context = null;
    }

    @After
    public void reset() {
        StartupConfig.context = null;
    }

    @Test
    public void aLinkOpensItsRouteAndAReleaseLinkNamesItsKind() {
        ProtocolUrlHandler.handleUrl(app, "yxb://guide", new HashMap<String, String>(), null);
        // getNextStartedActivity pops the queue, so the next call reads the release link's intent,
        // not the guide one.
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        HashMap<String, String> param = new HashMap<>();
        param.put("releaseType", "3");
        param.put("schoolId", "11");
        ProtocolUrlHandler.handleUrl(app, "yxb://yxb_release?releaseType=3&schoolId=11", param, null);

        Intent release = shadowOf(app).getNextStartedActivity();
        assertEquals("亲子作业", release.getStringExtra("title"));
        // schoolId arrives as the string "11" in param, yet the test reads it as a long extra, so
        // the handler is expected to convert it.
        assertEquals(11L, release.getLongExtra("schoolId", 0));
    }
}
