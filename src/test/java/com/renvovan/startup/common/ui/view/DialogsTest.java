/*
 * Covers the dialog helpers: LoadingDialog shown and dismissed through BaseFragment, CommonDialog
 * built with its Builder, and ItemMenuDialog with a chosen set of entries. The dialogs that need
 * only a context use a resumed plain Activity held in a field. The fragment test puts its fragment
 * in its own FragmentActivity. calls records what each listener received, so the assertions check
 * both the argument and that the dialog closed itself.
 */
package com.renvovan.startup.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * Each test gets a new resumed activity, because the fields are set again for every test
     * instance.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final List<Object> calls = new ArrayList<>();

    /**
     * A minimal BaseFragment with an empty initView; only its wait-dialog methods are used. It is
     * public and static with a no-argument constructor, which lets the fragment framework create
     * it again.
     */
    public static class WaitingFragment extends BaseFragment {
        public WaitingFragment() {
            super(R.layout.popup_drop_down_item);
        }

        @Override
        protected void initView() {
        }
    }

    @Test
    public void loadingDialogShowsAndIsDismissedSafelyWhenTheScreenIsGone() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WaitingFragment fragment = new WaitingFragment();
        // commitNow attaches the fragment at once, so it has an activity before showWaitDialog;
        // the dismiss on the next line comes before anything is shown and must not throw.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.dismissWaitDialog();

        fragment.showWaitDialog();
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof LoadingDialog);
        assertTrue(shown.isShowing());
        // The title shown is the dialog_title_waiting string from resources.
        assertEquals(host.get().getString(R.string.dialog_title_waiting),
                ((TextView) shown.findViewById(R.id.loading_dialog_title)).getText().toString());

        // Destroying the host must close the dialog; the later dismiss, with the screen gone, must
        // still not throw.
        host.pause().stop().destroy();
        assertFalse(shown.isShowing());
        fragment.dismissWaitDialog();
    }

    @Test
    public void waitDialogAskedForByADetachedFragmentIsLeftOut() {
        // This fragment is never added. The test passes only if showing and dismissing do nothing
        // and throw nothing.
        WaitingFragment fragment = new WaitingFragment();
        fragment.showWaitDialog();
        fragment.dismissWaitDialog();
    }

    @Test
    public void commonDialogButtonReachesItsListenerAndCloses() {
        // The negative button has a null listener. The positive listener records which, expected
        // to be BUTTON_POSITIVE, and the click must also close the dialog.
        CommonDialog dialog = new CommonDialog.Builder(activity).setMessage("确定删除？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        calls.add(which);
                    }
                }).create();
        dialog.show();
        assertEquals("确定删除？", ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(Arrays.<Object>asList(DialogInterface.BUTTON_POSITIVE), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itemMenuShowsTheChosenItemsAndHandsBackThePosition() {
        // The item position is 7, followed by five flags. The assertions show that the first flag
        // (false) hides reply and the second (true) shows copy. The position comes back unchanged
        // through onDeleteClick as "delete 7".
        ItemMenuDialog menu = new ItemMenuDialog(activity, 7, false, true, true, false, false);
        menu.setItemMenuListener(new ItemMenuDialog.ItemMenuListener() {
            @Override
            public void onReplyClick(int position) {
                calls.add("reply");
            }

            @Override
            public void onCopyClick(int position) {
                calls.add("copy");
            }

            @Override
            public void onDeleteClick(int position) {
                calls.add("delete " + position);
            }

            @Override
            public void onForwardClick(int position) {
                calls.add("forward");
            }

            @Override
            public void onCollectClick(int position) {
                calls.add("collect");
            }
        });
        menu.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.item_menu_reply).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.item_menu_copy).getVisibility());
        shown.findViewById(R.id.item_menu_delete).performClick();
        assertEquals(Arrays.<Object>asList("delete 7"), calls);
        // Choosing an entry also closes the menu.
        assertFalse(shown.isShowing());
    }
}
