/*
 * Checks BaseActivity through a small subclass that shows the toolbar, sets a title and sets a
 * TextView as its content in onCreate. The first test checks the toolbar's visibility, its place
 * next to the content, the title text, and that the back arrow finishes the screen. The second
 * test shows the wait dialog and checks that ending the activity's lifecycle closes the dialog and
 * marks the activity destroyed.
 */
package com.renvovan.startup.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * super.onCreate runs first. The toolbar and title are set before setContentView. The content
     * field lets the test find where the base class put the content.
     */
    public static class TitledActivity extends BaseActivity {
        TextView content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setToolbarVisible(true);
            setViewTitle("工资条");
            content = new TextView(this);
            setContentView(content);
        }
    }

    @Test
    public void screenShowsItsTitleOverItsContentAndTheArrowGoesBack() {
        ActivityController<TitledActivity> controller = Robolectric.buildActivity(TitledActivity.class).setup();
        TitledActivity activity = controller.get();

        assertSame(activity, activity.mContext);
        assertEquals(View.VISIBLE, activity.getToolbar().getVisibility());
        // The content's grandparent is the toolbar's parent, so the base class wraps the content
        // one level below the container that holds the toolbar.
        assertSame(activity.getToolbar().getParent(), activity.content.getParent().getParent());
        assertEquals("工资条", ((TextView) activity.findViewById(com.renvovan.startup.common.R.id.base_title)).getText());
        activity.setToolbarVisible(false);
        assertEquals(View.GONE, activity.getToolbar().getVisibility());

        // Starts from the last child and switches to the last ImageButton found, since a Toolbar's
        // navigation icon is an ImageButton; if there is none, the last child is clicked.
        View back = activity.getToolbar().getChildAt(activity.getToolbar().getChildCount() - 1);
        for (int i = 0; i < activity.getToolbar().getChildCount(); i++) {
            if (activity.getToolbar().getChildAt(i) instanceof android.widget.ImageButton) {
                back = activity.getToolbar().getChildAt(i);
            }
        }
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitDialogShowsAndGoesWithTheScreen() {
        ActivityController<TitledActivity> controller = Robolectric.buildActivity(TitledActivity.class).setup();
        TitledActivity activity = controller.get();

        activity.showWaitDialog();
        // Draining the main looper lets a dialog posted to the main thread appear before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The full lifecycle down to destroy must dismiss the dialog, with no explicit dismiss
        // from the test, and must make isDestroy report true.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isDestroy());
    }
}
