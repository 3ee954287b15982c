/*
 * Starts SplashActivity against a backend that is shared by the whole class, then follows where
 * the splash leads: the guide when no one is signed in, the main route when a login is saved, or
 * no screen at all after back. Tests control the outcome by granting or withholding the
 * phone-state permission, saving a login, and answering the welcome path with cached splash data.
 * Between tests, started screens are closed, preferences are emptied and the startup context is
 * cleared, so each test begins with a fresh App. waitForNextScreen advances both the real clock
 * and the main looper, because the countdown runs on a thread of its own.
 */
package com.renvovan.cicada.business.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.business.splash.domain.WelcomeData;
import com.renvovan.cicada.business.splash.view.impl.GuideActivity;
import com.renvovan.cicada.business.splash.view.impl.SplashActivity;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: App from the manifest, the splash, its countdown and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String WELCOME = "/boss/page/getWelcomePage";
    private static Backend backend;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Clearing the context before the first App is made lets that App set it up again.
        StartupConfig.context = null;
        backend = Backend.start(null);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** Each test starts a fresh App: screens closed, the kept preferences emptied. */
    @After
    public void closeScreens() {
        ScreenWaits.closeStarted();
        AppPreferences.getInstance().clear();
        StartupConfig.context = null;
    }

    @Test
    public void withoutLoginTheCountdownOpensTheGuideWhosePagesShowItsButtons() throws Exception {
        // The photo URL points at this backend, so any fetch of the image stays local to the test.
        backend.answer(WELCOME, "{photoUrl:'" + backend.url() + "splash.png',startLine:0,deadLine:4102444800000}");
        // With the permission granted up front, the splash starts its countdown instead of asking
        // for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = open(SplashActivity.class, null);

        Intent next = waitForNextScreen(30000);

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Polls for up to 500 × 10 ms, that is 5 s.
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(10); // the countdown's own thread finishes the screen right after starting the next
        }
        assertTrue(splash.isFinishing());
        // The welcome request carries a width field.
        assertTrue(backend.lastBody(WELCOME).contains("width"));
        // The welcome answer is saved in the preferences as the splash data.
        assertEquals(backend.url() + "splash.png", AppPreferences.getInstance().getSplashData().getPhotoUrl());
        GuideActivity guide = open(GuideActivity.class, next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_beginner_guide_guidePager);
        View buttons = guide.findViewById(R.id.linearLayoutUnLogin);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first guide page, the login and register buttons are hidden.
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        pager.setCurrentItem(2);
        // Gives the page change 200 ms of looper time before the buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals("登录", ((Button) guide.findViewById(R.id.buttonLogin)).getText().toString());
        assertEquals("注册", ((Button) guide.findViewById(R.id.buttonRegister)).getText().toString());
    }

    @Test
    public void swipingPastTheLastGuidePageAndBackKeepsItsButtonsHidden() throws Exception {
        GuideActivity guide = open(GuideActivity.class, null);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_beginner_guide_guidePager);
        // Reaches the last page and then returns to the one before it.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The buttons are hidden again once the pager has left the last page.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.linearLayoutUnLogin).getVisibility());
    }

    @Test
    public void withASavedLoginATapOnTheWheelOpensMainAtOnce() throws Exception {
        // Until the main part registers MainActivity there, the route leads to a plain screen.
        Router.getInstance().register("yxb://main", Activity.class);
        // A saved login with a token and a customer type is what sends the splash straight to
        // main.
        CacheUtils.saveObject(app, "user_info",
                JSON.parseObject("{token:'t1',liteUserContext:{customerType:0}}", LoginResponse.class));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = open(SplashActivity.class, null);

        // The tap skips the countdown, so the next screen is read at once, without running the
        // looper.
        splash.findViewById(R.id.progress_bar).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("yxb://main", next.getStringExtra("router_fragment_protocol"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheCountdownOpensNoScreenAfterwards() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Back is pressed right after the splash opens, while the countdown is still running.
        open(SplashActivity.class, null).onBackPressed();
        ScreenWaits.closeStarted();
        // Drops whatever was started up to now, so only a screen started later by the countdown
        // could be seen below.
        shadowOf(app).clearNextStartedActivities();

        Thread.sleep(6000); // well past the 3240 ms countdown
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutThePhoneStatePermissionTheSplashAsksAndAGrantStartsIt() throws Exception {
        // The permission is not granted here, so the splash asks for it on opening.
        SplashActivity splash = open(SplashActivity.class, null);

        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        // The number of welcome requests sent so far, taken as the baseline.
        int requests = backend.bodies(WELCOME).size();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // While the permission is pending, no further welcome request goes out.
        assertEquals(requests, backend.bodies(WELCOME).size());

        shadowOf(app).grantPermissions(asked);
        // The grant is delivered to the screen by hand, with request code 10.
        splash.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(GuideActivity.class.getName(), waitForNextScreen(30000).getComponent().getClassName());
        // The grant leads to exactly one more welcome request, followed by the guide.
        assertEquals(requests + 1, backend.bodies(WELCOME).size());
    }

    @Test
    public void welcomeDataPastItsDeadlineClearsTheCachedSplashAndTheStartGoesOn() throws Exception {
        // Cached splash data whose deadline is far ahead, so only the new answer can clear it.
        AppPreferences.getInstance().setSplashData(
                JSON.parseObject("{photoUrl:'old.png',startLine:0,deadLine:4102444800000}", WelcomeData.class));
        // The new welcome answer has a deadline that the test name calls past.
        backend.answer(WELCOME, "{photoUrl:'new.png',startLine:0,deadLine:1000}");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        open(SplashActivity.class, null);

        // Polls for up to 1500 × 20 ms, that is 30 s, until the cached splash data is gone.
        for (int i = 0; i < 1500 && AppPreferences.getInstance().getSplashData() != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(AppPreferences.getInstance().getSplashData());
        // Clearing the expired data does not stop the start; the guide still follows.
        assertEquals(GuideActivity.class.getName(), waitForNextScreen(30000).getComponent().getClassName());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Hands the start to ScreenWaits, which the @After hook uses to close the screens it
        // started.
        return ScreenWaits.start(type, intent);
    }

    /** Runs the main looper along the clock until the app starts a screen of its own. */
    private Intent waitForNextScreen(long millis) throws InterruptedException {
        // Steps 20 ms at a time, so the default of 30000 ms allows up to 1500 rounds.
        for (long waited = 0; waited < millis; waited += 20) {
            // Real sleep gives the countdown's own thread time to run, while idleFor moves the
            // main looper's clock forward by the same amount.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each call takes the intent off the queue, so a started intent with no component is
            // dropped and the wait continues.
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        // Fails the test if no screen with a component was started within the allowed time.
        throw new AssertionError("no screen opened in " + millis + " ms");
    }
}
