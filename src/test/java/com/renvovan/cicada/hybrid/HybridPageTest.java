package com.renvovan.cicada.hybrid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.hybrid.ui.HybridActivity;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renvovan.cicada.hybrid.HybridTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page (yxb://hybrid): it loads what it is given, and the page's bridge calls reach the app and are answered. */
@RunWith(RobolectricTestRunner.class)
public class HybridPageTest {
    /**
     * Bridge calls name this page as their origin; the other-site test uses a different one to be
     * refused.
     */
    private static final String PAGE = ApiUrls.getWebBaseUrl() + "h5/leave.html";

    /**
     * Set by openPage; every helper and test reads views from it, so openPage must come first in
     * each test.
     */
    private HybridActivity page;
    /** What the page loaded before the screen came to the front. */
    private String loaded;

    @Before
    public void setUp() {
        freshApp();
    }

    @After
    public void tearDown() {
        leave();
    }

    /**
     * The page arguments travel nested inside a bundle under "bundle_key_args"; title fills the
     * header and has_refresh asks for pull-to-refresh.
     */
    private void openPage(String title, boolean refresh) {
        Bundle args = new Bundle();
        args.putString("load_url", PAGE);
        args.putString("title", title);
        args.putBoolean("has_refresh", refresh);
        Bundle bundle = new Bundle();
        bundle.putBundle("bundle_key_args", args);
        Intent intent = open("yxb://hybrid", bundle);
        ActivityController<HybridActivity> controller = Robolectric.buildActivity(HybridActivity.class, intent).create().start();
        page = controller.get();
        // Read between start and resume because resuming makes the app load a javascript: notify
        // call, which would replace the page URL as last loaded.
        loaded = shadowOf(web()).getLastLoadedUrl();
        controller.resume().visible();
        // Drains whatever the resume posted, so each test starts from a settled screen.
        idle();
    }

    private WebView web() {
        return (WebView) page.findViewById(R.id.webview);
    }

    /** The page calls the bridge the way its script does: a prompt with a yxb:// address. */
    private boolean call(String path) {
        // Returns whether the chrome client took the prompt; a path the bridge does not know, or a
        // foreign origin, gives false.
        boolean handled = shadowOf(web()).getWebChromeClient().onJsPrompt(web(), PAGE, "yxb://hybrid" + path, "",
                new JsPromptResult(result -> { }));
        idle();
        return handled;
    }

    /** The last answer the app sent to the page's script. */
    private String answer() {
        // Only the latest answer is kept; an earlier answer is lost once another URL loads.
        return shadowOf(web()).getLastLoadedUrl();
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void loadsTheGivenPageUnderItsTitleAndHidesTheProgressWhenLoaded() {
        // Refresh is on, so the screen also sets up pull-to-refresh.
        openPage("请假", true);

        assertEquals(PAGE, loaded);
        assertEquals("请假", title());
        assertTrue(answer().startsWith("javascript:HybridJS.core.invokeWeb('sdk.notify'"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());

        // the web engine reports the page loaded
        shadowOf(web()).getWebChromeClient().onProgressChanged(web(), 100);
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("请假", title());
    }

    @Test
    public void thePageSetsTheTitleShowsAToastAndHidesTheHeader() {
        openPage("", false);

        assertTrue(call("/ui/header/setTitle?title=班级相册"));
        assertEquals("班级相册", title());

        assertTrue(call("/ui/toast/toggle?message=已保存&show=true"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        assertTrue(call("/ui/header/toggle?show=false"));
        assertEquals(View.GONE, page.findViewById(R.id.header_view).getVisibility());

        // An unknown method under a known module is not handled, so the prompt falls through.
        assertFalse(call("/ui/header/noSuchMethod?x=1"));
    }

    @Test
    public void aPageOfAnotherSiteCannotCallTheApp() {
        openPage("请假", false);

        // The same call from a foreign origin is refused and the title stays as opened.
        assertFalse(shadowOf(web()).getWebChromeClient().onJsPrompt(web(), "http://other.example/ad.html",
                "yxb://hybrid/ui/header/setTitle?title=班级相册", "", new JsPromptResult(result -> { })));
        idle();
        assertEquals("请假", title());
    }

    @Test
    public void theHeadersActionTellsThePageWhenTapped() {
        openPage("", false);
        String config = "{\"title\":\"食谱\",\"right\":[{\"type\":2,\"value\":\"分享\",\"req_fun\":\"onShareTap\"}]}";

        // The JSON config is URI-encoded twice before going into the address; the other JSON
        // parameters in these tests are sent the same way.
        assertTrue(call("/ui/header/update?config=" + Uri.encode(Uri.encode(config))));
        assertEquals("食谱", title());
        TextView action = (TextView) page.findViewById(R.id.tv_right1);
        assertEquals("分享", action.getText().toString());
        // With one action only the first slot is used and the second stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.fl_right2).getVisibility());

        // Tapping the action sends a header update answer naming the action's req_fun.
        page.findViewById(R.id.fl_right1).performClick();
        assertTrue(answer().contains("ui.header.update"));
        assertTrue(answer().contains("onShareTap"));
    }

    @Test
    public void aHeaderWithThreeActionsFillsBothSlots() {
        openPage("", false);
        String one = "{\"right\":[{\"type\":2,\"value\":\"分享\",\"req_fun\":\"onShareTap\"}]}";
        // One action first, so the second slot starts hidden and the three-action update must show
        // it.
        assertTrue(call("/ui/header/update?config=" + Uri.encode(Uri.encode(one))));
        String three = "{\"right\":[{\"type\":2,\"value\":\"收藏\",\"req_fun\":\"onFav\"},"
                + "{\"type\":2,\"value\":\"编辑\",\"req_fun\":\"onEdit\"},"
                + "{\"type\":2,\"value\":\"更多\",\"req_fun\":\"onMore\"}]}";

        assertTrue(call("/ui/header/update?config=" + Uri.encode(Uri.encode(three))));
        // Of three actions only the first two are expected, one per slot.
        assertEquals("收藏", ((TextView) page.findViewById(R.id.tv_right1)).getText().toString());
        assertEquals("编辑", ((TextView) page.findViewById(R.id.tv_right2)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_right2).getVisibility());
    }

    @Test
    public void aToastWithAPercentSignLeavesThePageWorking() {
        openPage("", false);

        // The percent sign is sent raw; the test checks only that the next bridge call is still
        // handled.
        call("/ui/toast/toggle?message=已完成50%&show=true");
        assertTrue(call("/ui/header/setTitle?title=班级相册"));
        assertEquals("班级相册", title());
    }

    @Test
    public void aTitleWithChoicesOpensItsListAndTellsThePageTheChoice() {
        openPage("", false);
        String choices = "[{\"label\":\"大班\",\"value\":\"1\"},{\"label\":\"小班\",\"value\":\"2\"}]";

        // index=1 selects the second choice, so its label becomes the title and the arrow marks
        // the title as a list.
        assertTrue(call("/ui/header/setMiddleSelect?data=" + Uri.encode(Uri.encode(choices))
                + "&index=1&req_fun_header_select_change=onClassChange"));
        assertEquals("小班", title());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_arrow).getVisibility());

        page.findViewById(R.id.ll_title).performClick();
        DropDownPopup list = (DropDownPopup) shadowOf(app()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        // Position 0 picks the first choice, whose item JSON reaches the page passed through
        // HashUtils.encode along with the named callback.
        list.getListView().performItemClick(null, 0, 0);
        idle();

        assertEquals("大班", title());
        assertTrue(answer().contains("onClassChange"));
        assertTrue(answer().contains(HashUtils.encode("{\"label\":\"大班\",\"value\":\"1\"}")));
    }

    @Test
    public void aConfirmDialogTellsThePageWhichButtonWasTapped() {
        openPage("", false);

        assertTrue(call("/ui/dialog/confirm?title=提示&message=确定提交吗&okButtonText=确定&okCallBack=onOk"
                + "&cancelButtonText=取消&cancelCallBack=onCancel"));
        // The support-library dialog, found through ShadowDialog because ShadowAlertDialog tracks
        // the framework class.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(answer().startsWith("javascript:HybridJS.core.invokeWeb('ui.dialog.confirm'"));
        assertTrue(answer().contains("onOk"));
    }

    @Test
    public void storageKeepsWhatThePageSetsAndForgetsWhatItRemoves() {
        openPage("", false);
        // A key unique per run, so a value stored by an earlier run or test cannot satisfy the
        // reads below.
        String key = "draft" + System.nanoTime();

        assertTrue(call("/storage/mapStorage/setItem?key=" + key + "&value=春游通知&req_fun=onSet"));
        assertTrue(answer().contains("onSet"));

        call("/storage/mapStorage/getItem?key=" + key + "&req_fun=onGet");
        assertTrue(answer().contains("onGet"));
        assertTrue(answer().contains("春游通知"));

        call("/storage/mapStorage/removeItem?key=" + key + "&req_fun=onRemove");
        call("/storage/mapStorage/getItem?key=" + key + "&req_fun=onGet");
        // After removeItem the same read no longer returns the value.
        assertFalse(answer().contains("春游通知"));
    }

    @Test
    public void storageOfOneUserIsNotReadByTheNextUser() {
        openPage("", false);
        String key = "draft" + System.nanoTime();
        // Storage is kept per user id: 101 writes, 102 reads nothing, and switching back to 101
        // finds the value again.
        AppPreferences.getInstance().setUserId(101);
        call("/storage/mapStorage/setItem?key=" + key + "&value=春游通知&req_fun=onSet");

        AppPreferences.getInstance().setUserId(102);
        call("/storage/mapStorage/getItem?key=" + key + "&req_fun=onGet");
        assertFalse(answer().contains("春游通知"));
        AppPreferences.getInstance().setUserId(101);
        call("/storage/mapStorage/getItem?key=" + key + "&req_fun=onGet");
        assertTrue(answer().contains("春游通知"));
    }

    @Test
    public void sharingShowsTheShareMenuAndTellsThePageTheOutcome() {
        openPage("", false);
        String msg = "{\"title\":\"春游\",\"content\":\"周五去公园\",\"url\":\"http://127.0.0.1/h5/trip.html\"}";
        String share = "/api/sharePlatform/sharePage?shareMsg=" + Uri.encode(Uri.encode(msg))
                + "&req_fun_success=onShared&req_fun_error=onShareError&req_fun_cancel=onShareCancel";

        assertTrue(call(share));
        // The share menu is a framework AlertDialog; item 0 is the WeChat entry and item 3 a
        // string resource.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        assertEquals("Wechat", menu.getListView().getAdapter().getItem(0));
        assertEquals(page.getString(R.string.cicada_fresh), menu.getListView().getAdapter().getItem(3));
        // no WeChat on this device: the share fails, and the page is told so
        shadowOf(menu).clickOnItem(0);
        idle();
        assertTrue(answer().contains("onShareError"));

        call(share);
        // Cancelling the menu without a choice reports to the cancel callback.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(answer().contains("onShareCancel"));
    }

    @Test
    public void thePageOpensANativeScreenWithItsParameters() {
        openPage("", false);

        // The native address is encoded once; its query parameters become extras of the started
        // screen, and the route extra keeps only the address before the query.
        assertTrue(call("/navigation/page/forwardNativePage?pageUri=" + Uri.encode("yxb://schoolHome?schoolId=5")));

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("yxb://schoolHome", next.getStringExtra(ROUTE));
        assertEquals("5", next.getStringExtra("schoolId"));
    }

    @Test
    public void pullingToRefreshTellsThePageWhichEndsTheRefresh() {
        openPage("", true);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout);

        // Starting a refresh tells the page, and the spinner keeps going until the page calls
        // done.
        swipe.setRefreshing(true);
        idle();
        assertTrue(answer().contains("pullToRefresh.onRefresh"));
        assertTrue(swipe.isRefreshing());

        call("/ui/pullToRefresh/done?x=1");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aFailedLoadShowsTheRetryViewAndRetryLoadsThePageAgain() {
        openPage("", false);

        // The error code -2 with the page's own URL swaps the web view for the retry view.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "net::ERR", PAGE);
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_load_fail_view).getVisibility());
        assertEquals(View.GONE, web().getVisibility());

        page.findViewById(R.id.btn_reload).performClick();
        idle();
        // Retry loads the original page again, so the last loaded URL equals PAGE.
        assertEquals(PAGE, answer());
        assertEquals(View.GONE, page.findViewById(R.id.ll_load_fail_view).getVisibility());
        assertEquals(View.VISIBLE, web().getVisibility());
    }

    @Test
    public void backGoesBackInThePageAndThenClosesTheScreen() {
        openPage("", false);

        // While the web view can go back, back only goes back once and the screen stays.
        shadowOf(web()).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // With no history left, back closes the screen.
        shadowOf(web()).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
