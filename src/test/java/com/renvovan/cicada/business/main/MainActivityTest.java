package com.renvovan.cicada.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.credit.impl.CreditActivity;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.splash.view.impl.GuideActivity;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.dialog.PopBannerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen (yxb://main): its tabs, leaving it, the device check and the pop-up banner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainPartRun {

    /**
     * Signs in with the given customer type, opens the main route and returns the screen that
     * follows it.
     */
    private MainActivity openMain(int customerType) throws Exception {
        signIn(customerType);
        Router.getInstance().open("yxb://main");
        return follow();
    }

    /**
     * Drains the main looper after the click so the tab-switch handlers run before the assertions.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndTheAppTabIsNamedByRole() throws Exception {
        // Customer type 2 starts on the messages tab with the fresh tab hidden and the app tab
        // labelled "管理".
        MainActivity main = openMain(2);

        assertTrue(main.findViewById(R.id.iv_tab_msg).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.rl_tab_fresh).getVisibility());
        assertEquals("管理", ((TextView) main.findViewById(R.id.tv_tab_app)).getText().toString());
        tap(main, R.id.rl_tab_app);
        assertTrue(main.findViewById(R.id.iv_tab_app).isSelected());
        assertFalse(main.findViewById(R.id.iv_tab_msg).isSelected());
        tap(main, R.id.rl_tab_contact);
        assertTrue(main.findViewById(R.id.tv_tab_contact).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_app).isSelected());
    }

    @Test
    public void aParentStartsOnTheFreshTab() throws Exception {
        // Customer type 1 shows and selects the fresh tab, and the app tab reads "应用".
        MainActivity main = openMain(1);

        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tab_fresh).getVisibility());
        assertTrue(main.findViewById(R.id.iv_tab_fresh).isSelected());
        assertEquals("应用", ((TextView) main.findViewById(R.id.tv_tab_app)).getText().toString());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = openMain(2);

        // The first back press only shows the toast; the second, sent right after, finishes the
        // screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDeviceNoLongerBoundSignsOutToTheGuide() throws Exception {
        // The device check answers b false, so the conflict dialog shows and the login flag is
        // already cleared before the user taps.
        backend.answer("/uc/user/checkDeviceId", "{\"b\":false}");
        openMain(2);

        await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_message_accout_conflict),
                ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
        assertFalse(AppPreferences.getInstance().getLogin());
        // The dialog's positive button opens GuideActivity.
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
    }

    @Test
    public void popBannerShowsOnceAndItsTapOpensItsPage() throws Exception {
        // Banner id 5. Tapping its image opens its url and records id 5 as shown.
        backend.answer("/boss/config/getPopBanner",
                "{\"id\":5,\"image\":\"" + backend.url() + "b.png\",\"url\":\"https://www.example.com/p\"}");
        MainActivity main = openMain(2);

        main.showNoUpdate(); // what the version check answers when there is nothing new
        await(() -> ShadowDialog.getLatestDialog() instanceof PopBannerDialog);
        Dialog banner = ShadowDialog.getLatestDialog();
        banner.findViewById(R.id.pop_banner_image).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.example.com/p", page.getBundleExtra("bundle_key_args").getString("load_url"));
        assertTrue(UserPreferences.getInstance().hasShowPopBanner(5));

        // A second check requests the banner again (two recorded bodies), but no new dialog
        // replaces the first one.
        main.showNoUpdate();
        await(() -> backend.bodies("/boss/config/getPopBanner").size() == 2);
        settle();
        assertEquals(banner, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPopBannerOfThePointsMallOpensTheMall() throws Exception {
        // A banner whose url is the points-mall address opens CreditActivity instead of the hybrid
        // page.
        backend.answer("/boss/config/getPopBanner",
                "{\"id\":6,\"image\":\"" + backend.url() + "b.png\",\"url\":\"https://www.duiba.com.cn/chome/index\"}");
        MainActivity main = openMain(2);

        main.showNoUpdate();
        await(() -> ShadowDialog.getLatestDialog() instanceof PopBannerDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_banner_image).performClick();
        CreditActivity mall = follow();
        WebView web = (WebView) mall.findViewById(R.id.credit_webview);
        assertEquals("https://www.duiba.com.cn/chome/index", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRequiredUpdateAsksAgainWhenTheUserComesBack() throws Exception {
        MainActivity main = openMain(2);
        VersionUpdate update = new VersionUpdate();
        // Update type 2 with version code Integer.MAX_VALUE is newer than any installed build.
        update.setUpdateType(2);
        update.setVersionCode(Integer.MAX_VALUE);
        update.setDescription("修复了已知问题");

        main.showUpdate(update); // what the version check answers for a newer version
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.dismiss();
        // After the dialog is dismissed, pausing and resuming the first screen shows a new update
        // dialog.
        screens.get(0).pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void itSignsInToChatAndTheMessagesTabCountsWhatIsUnread() throws Exception {
        // Logging out first makes isLoggedInBefore start false, so the wait proves the main screen
        // signed in to chat.
        EMClient.getInstance().logout(true, null);
        // The stored userId 7001 becomes the chat user "7001".
        AppPreferences.getInstance().setUserId(7001L);
        MainActivity main = openMain(2);
        await(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals("7001", EMClient.getInstance().getCurrentUser());

        // The incoming text message carries its sender as JSON in the ZLChatUserInfo attribute.
        // After it is received, the messages tab's badge shows "1".
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("2401");
        message.addBody(new EMTextMessageBody("早上好"));
        ChatUserInfo sender = new ChatUserInfo();
        sender.setZlUserId("2401");
        sender.setZlUserName("冯老师");
        message.setAttribute("ZLChatUserInfo", JSON.toJSONString(sender));
        EMClient.getInstance().chatManager().receive(message);
        final TextView badge = (TextView) main.findViewById(R.id.tv_unread_msg);
        await(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
