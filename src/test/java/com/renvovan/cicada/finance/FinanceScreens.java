package com.renvovan.cicada.finance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import com.renvovan.cicada.ScreenWaits;


/** Opens the finance screens through the app's routes, answered by the backend stand-in. */
public abstract class FinanceScreens extends ScreenWaits {
    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Files.createTempDirectory("finance").toFile());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** Closes the screens and the database a test opened: the app's singletons outlive the test. */
    @After
    public void closeScreens() {
        closeStarted();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDb();
    }

    static SchoolInfo school() {
        SchoolInfo school = new SchoolInfo();
        school.setSchoolId(5L);
        school.setSchoolName("阳光幼儿园");
        return school;
    }

    /** The view under root that shows the text. */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    static void tapRow(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.renvovan.cicada.R.id.common_dialog_positive));
    }
}
