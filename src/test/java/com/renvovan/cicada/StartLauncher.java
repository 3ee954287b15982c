/*
 * Drives the whole app from its launcher activity in one Robolectric test, with a Backend started
 * once for the class and shut down after it. The test opens the launcher screen, then loops in 20
 * ms steps. Each pass advances the main looper, prints changed visible texts, answers a new
 * permission request once, and prints a new toast or a newly showing dialog. It then takes one
 * started intent and, if it names an in-package screen, opens that screen as the current one. The
 * loop ends after 6 s without such a switch. The static helpers resolve intents, build screens,
 * reply to permission requests and gather the shown TextView texts.
 */
package com.renvovan.cicada;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part of a run and no more. Starts the backend stand-in
 * with the data folder -Dcicada.data (default stubs/backend/data), lets Robolectric create App
 * from the manifest and launch the manifest's launcher activity, answers the permission requests
 * as a user who allows them (-Dcicada.deny=true: who denies them), runs the main looper through
 * the splash countdown, follows each activity the app starts and prints each screen's visible
 * texts (again whenever they change), toasts and dialogs. Surefire's default includes leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
    /**
     * Shared by the whole class: created once before any test and shut down once after all of
     * them.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // A relative folder, the default included, is resolved against the JVM's working
        // directory.
        backend = Backend.start(new File(System.getProperty("cicada.data", "stubs/backend/data")));
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is limited to the app's own package, so resolveActivity in screen()
        // can only pick the app's own launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityController<? extends Activity> current = open(screen(launch), launch);
        // Compared by reference, so each request object is answered once even though
        // getLastRequestedPermission keeps returning it on later passes.
        Object handledRequest = null;
        String lastToast = null;
        Dialog lastDialog = null;
        List<String> lastTexts = null;
        // Reset only when a new screen opens; texts, toasts and dialogs do not extend the 6 s, so
        // the run ends 6 s after the last screen switch.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 6000) {
            // The real sleep and the 20 ms advance of the looper's clock together move timed
            // posts, such as the splash countdown, forward at roughly wall-clock pace.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Activity activity = current.get();
            List<String> shown = texts(activity.getWindow().getDecorView());
            // lastTexts starts as null and is reset to null on each switch, so the first pass on
            // every screen always prints its texts. List equality depends on order, so a
            // reordering alone also prints.
            if (!shown.equals(lastTexts)) {
                System.out.println("  texts: " + shown);
                lastTexts = shown;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != handledRequest) {
                handledRequest = request;
                answerPermissions(activity, request);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            // Compared by text, so the same text toasted twice in a row prints only once.
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("  [toast] " + toast);
                lastToast = toast;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // lastDialog is only set while a dialog is showing, so a dialog created earlier but
            // shown later is still printed once it appears.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("  [dialog] " + texts(dialog.getWindow().getDecorView()));
            }
            // Takes one started intent off Robolectric's queue per pass; any others stay queued
            // for later passes.
            Intent next = shadowOf(app).getNextStartedActivity();
            // The permission dialog is the host's and was answered above.
            boolean system = next != null && next.getPackage() != null && !next.getPackage().equals(app.getPackageName());
            // screen() also returns null when nothing in the package answers the intent; the loop
            // then stays on the current screen.
            Class<? extends Activity> type = next == null || system ? null : screen(next);
            if (type != null) {
                // A screen that called finish() is destroyed; one still open is only paused and
                // stopped, as when another screen covers it.
                if (current.get().isFinishing()) {
                    current.pause().stop().destroy();
                } else {
                    current.pause().stop();
                }
                current = open(type, next);
                lastTexts = null;
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("== end: " + current.get().getClass().getSimpleName() + " stays open");
    }

    /** The activity class an intent opens, or null (printed) when none answers it. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(Intent intent) throws Exception {
        // An explicit component is used as is; only an implicit intent goes through the package
        // manager.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== no screen for " + intent);
                return null;
            }
            name = info.activityInfo.name;
        }
        // The cast is unchecked; a name that does not load throws ClassNotFoundException out of
        // the test.
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static ActivityController<? extends Activity> open(Class<? extends Activity> type, Intent intent) {
        // setup() takes the new activity through create, start, resume and visible; the idle()
        // call that follows runs what those steps posted, before the route is printed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String route = intent.getStringExtra("router_fragment_protocol");
        System.out.println("== " + type.getSimpleName() + (route != null ? " (" + route + ")" : ""));
        return controller;
    }

    private static void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request) {
        // Boolean.getBoolean is true only for the property value "true", in any case; an absent or
        // other value means allowing.
        boolean deny = Boolean.getBoolean("cicada.deny");
        // One result per requested permission, in the same order, all of them granted or all
        // denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        if (!deny) {
            // Permissions are granted on the application shadow before the callback, so permission
            // checks made inside onRequestPermissionsResult see them as granted.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        System.out.println("  [permission] " + String.join(", ", request.requestedPermissions) + (deny ? ": denied" : ": allowed"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The texts of the shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown() is false when the view or any ancestor is not visible, so a hidden container
        // contributes none of its children's texts.
        if (!view.isShown()) {
            return;
        }
        // Pre-order, depth first: a TextView with empty text adds nothing, and the result follows
        // the children's index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
