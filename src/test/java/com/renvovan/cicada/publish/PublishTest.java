/*
 * Drives the publishing screens under Robolectric and checks what the app sends by reading the
 * last request body the backend recorded for each path. Each test signs a user in, then opens a
 * screen by route or builds it from a recorded intent, and clicks through it. Results pass between
 * screens by hand with receiveResult, because Robolectric only records activities started for
 * result and never runs them. findByText and rowShowing find a row on the receivers' screen, while
 * pickClass skips that screen by handing back a ready-made result. OneVideo gives the video
 * chooser one file to list, and answers arrive on the backend's thread, so tests poll with waitFor
 * instead of asserting right after a click.
 */
package com.renvovan.cicada.publish;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.publish.view.impl.ChoseMemberActivity;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.msg.view.impl.MsgFragment;
import com.renvovan.cicada.live.VideoTest;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: what an empty post says, receivers picked on their screen, the post sent. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends PublishTestSupport {

    /**
     * Searches depth-first for the first TextView whose text equals text exactly, checking each
     * view before its children and the children in index order. It returns null when nothing
     * matches. EditText and Button extend TextView, so they can match too.
     */
    private static View findByText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first child subtree that holds a match wins, so when two views show the same
                // text, the one earlier in the layout is returned.
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the receivers' screen shows a row with the text, and returns that text's view. */
    private static View rowShowing(ChoseMemberActivity members, String text) throws Exception {
        View row = null;
        // Polls at most 250 times with a 20 ms sleep each, about five seconds in all. It returns
        // null if the text never shows, and callers then fail when they call getParent on it.
        for (int i = 0; i < 250 && row == null; i++) {
            // Idling runs main-thread work posted by answers already delivered, and the sleep
            // gives the backend's thread time to deliver the next one.
            idle();
            Thread.sleep(20);
            ((ListView) members.findViewById(R.id.act_chosetype_listview)).measure(0, 0);
            // Searches the whole window, not only the list, so any view on the screen with this
            // text counts.
            row = findByText(members.getWindow().getDecorView(), text);
        }
        return row;
    }

    @Test
    public void aParentSendsALeaveAndAReminderToTheTeacherPickedFromTheMessagesTabsMenu() throws Exception {
        // User 32 with customer type 1, which signIn documents as a parent.
        signIn(32, 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so tv_publish can be found on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgFragment()).commitNow();
        // Index i picks both the popup item to click and the path expected to receive the post, so
        // this order must match the menu's item order.
        String[] sent = {"/message/api/leaveRequest/sendMessage", "/message/api/warnRequest/sendMessage"};
        for (int i = 0; i < sent.length; i++) {
            host.findViewById(R.id.tv_publish).performClick();
            ((DropDownPopup) shadowOf(app()).getLatestPopupWindow()).getListView().performItemClick(null, i, i);
            // The screen is built from the intent the host recorded, so the menu choice reaches
            // PublishActivity through that intent.
            PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                    shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) publish.findViewById(R.id.act_publish_content)).setText("宝宝发烧");
            publish.findViewById(R.id.act_publish_class).performClick();
            // The intent is kept because receiveResult needs the same one to match the request
            // that started the picker.
            Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
            ChoseMemberActivity members = Robolectric.buildActivity(ChoseMemberActivity.class, pick).setup().get();
            ((View) rowShowing(members, "冯老师").getParent()).findViewById(R.id.act_chosetype_listitem_checkbox).performClick();
            members.findViewById(R.id.act_chosetype_sure).performClick();
            // Hands the picker's result code and intent to the publish screen, as the system would
            // after the picker finishes.
            shadowOf(publish).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
            // Only the first item, the leave request, sets a start and an end time, which is why
            // endTime is checked for sent[0] alone.
            if (i == 0) {
                idle();
                publish.findViewById(R.id.act_publish_llstarttime).performClick();
                // The start time is accepted at whatever the dialog shows by default.
                ShadowDialog.getLatestDialog().findViewById(R.id.buttonSure).performClick();
                idle();
                // For the end time, the year wheel is moved to index 1 before confirming.
                publish.findViewById(R.id.act_publish_llendtime).performClick();
                ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelviewYear)).setCurrentItem(1);
                ShadowDialog.getLatestDialog().findViewById(R.id.buttonSure).performClick();
            }
            idle();
            publish.findViewById(R.id.tv_right_title).performClick();
            // Copied into a local because i changes in the loop and so cannot be captured by the
            // lambda.
            String path = sent[i];
            waitFor(() -> backend.lastBody(path) != null);
            // The body doubles as the failure message, so a failed check prints what was actually
            // sent.
            assertTrue(backend.lastBody(path), backend.lastBody(path).contains("宝宝发烧") && backend.lastBody(path).contains("2401-5"));
        }
        assertTrue(backend.lastBody(sent[0]).contains("endTime"));
    }

    @Test
    public void homeworkIsSentToTheClassPickedOnTheReceiversScreen() throws Exception {
        // User 31 with customer type 2, a teacher.
        signIn(31, 2);
        // 11L is a Long, so args stores schoolId with putLong.
        PublishActivity publish = open("yxb://yxb_release", args("title", "亲子作业", "schoolId", 11L), PublishActivity.class);
        View submit = publish.findViewById(R.id.tv_right_title);

        // Validation order: an empty post is refused for its content first, and the class is
        // checked only once there is text.
        submit.performClick();
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        // Idling between clicks lets the work from the previous click finish before the next toast
        // is read.
        idle();
        ((EditText) publish.findViewById(R.id.act_publish_content)).setText("周末亲子阅读");
        submit.performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reaches the backend.
        assertNull(backend.lastBody("/message/api/homework/sendMessage"));

        idle();
        publish.findViewById(R.id.act_publish_class).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        ChoseMemberActivity members = Robolectric.buildActivity(ChoseMemberActivity.class, pick).setup().get();
        View row = rowShowing(members, "大二班");
        // Opening the receivers' screen requests the school's teachers with "rHomework" in the
        // body.
        assertTrue(backend.lastBody("/uc/api/relation/getSchoolTeacher").contains("rHomework"));
        ((View) row.getParent()).findViewById(R.id.act_chosetype_listitem_checkbox).performClick();
        assertEquals("确定", ((TextView) members.findViewById(R.id.act_chosetype_sure)).getText().toString());
        members.findViewById(R.id.act_chosetype_sure).performClick();
        // Confirming on the receivers' screen finishes that activity, and its result is then
        // passed back by hand.
        assertTrue(members.isFinishing());
        shadowOf(publish).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // The picked class name is now shown on the publish screen.
        assertTrue(texts(publish.getWindow().getDecorView()).contains("大二班"));

        idle();
        submit.performClick();
        waitFor(() -> backend.lastBody("/message/api/homework/sendMessage") != null);
        String sent = backend.lastBody("/message/api/homework/sendMessage");
        // A loose check: "6" may match anywhere in the body, not only an id field.
        assertTrue(sent.contains("周末亲子阅读") && sent.contains("6"));
        // The screen closes only after a successful send, and the success toast is read after
        // that.
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The receivers' screen answers the publish screen with one class. */
    private static void pickClass(PublishActivity publish, String name, String id) {
        // The click is needed only to record the started intent; the receivers' screen itself is
        // never built.
        publish.findViewById(R.id.act_publish_class).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The result carries one entry each under "name" and "id", as string array lists.
        picked.putStringArrayListExtra("name", new ArrayList<>(Arrays.asList(name)));
        picked.putStringArrayListExtra("id", new ArrayList<>(Arrays.asList(id)));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked);
        idle();
    }

    @Test
    public void picturesAreUploadedBeforeThePostGoesOut() throws Exception {
        signIn(31, 2);
        // CAMERA is granted before the picture button is tapped.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        PublishActivity publish = open("yxb://yxb_release", args("title", "亲子作业", "schoolId", 11L), PublishActivity.class);
        pickClass(publish, "大一班", "5");

        File picture = new File(app().getCacheDir(), "p1.png");
        // Writes a real 24×24 PNG so the chosen path points at an existing image file.
        Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        publish.findViewById(R.id.act_publish_pic).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        Intent chosen = new Intent();
        // The chooser's result lists picked files as paths under "selected_image_set".
        chosen.putExtra("selected_image_set", new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, chosen);

        idle();
        publish.findViewById(R.id.tv_right_title).performClick();
        // String.valueOf turns a missing body into "null", so contains can be called before
        // anything has been sent.
        waitFor(() -> String.valueOf(backend.lastBody("/message/api/homework/sendMessage")).contains("files/p1.png"));
        // Exactly one upload is expected for the one picture, along with a token request.
        assertEquals(1, backend.bodies("/file/upload").size());
        assertTrue(backend.lastBody("/uc/api/user/getQiNiuToken") != null);
    }

    /** The device's media store: one short video. */
    public static class OneVideo extends VideoTest.MediaStoreProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test sets the
         * path before registering it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Thumbnail queries fall through to the parent provider; every other query gets the
            // single row below.
            if (uri.getPath().contains("thumbnails")) {
                return super.query(uri, projection, selection, args, order);
            }
            MatrixCursor videos = new MatrixCursor(new String[]{"_id", "_data", "duration", "_size", "_display_name", "date_modified"});
            // The duration is 5000 ms, which the chooser shows as 00:05 and the post sends as
            // "second":5.
            videos.addRow(new Object[]{2, path, 5000, 1024, "song.mp4", 2});
            return videos;
        }
    }

    /** Picks the device's one video for a homework of 大一班 and sends it; returns the video's file. */
    private static File sendTheDevicesVideo() throws Exception {
        signIn(31, 2);
        File video = new File(app().getCacheDir(), "song.mp4");
        // Creates an empty file so the listed path exists on disk.
        new FileOutputStream(video).close();
        OneVideo.path = video.getPath();
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries to OneVideo.
        Robolectric.setupContentProvider(OneVideo.class, MediaStore.AUTHORITY);
        PublishActivity publish = open("yxb://yxb_release", args("title", "亲子作业", "schoolId", 11L), PublishActivity.class);
        pickClass(publish, "大一班", "5");

        CompontentActivity chooser = open("yxb://video_select", null);
        // The 00:05 label confirms the chooser has loaded OneVideo's row before its first item is
        // clicked.
        waitForText(chooser, "00:05");
        ((RecyclerView) chooser.findViewById(R.id.fr_videolist_recyclerview)).getChildAt(0).performClick();
        idle();
        publish.findViewById(R.id.tv_right_title).performClick();
        // Returns right after the submit click, so each caller waits for the field it cares about.
        return video;
    }

    @Test
    public void aShortVideoFromTheDeviceIsSentAsAVideoOfItsSeconds() throws Exception {
        sendTheDevicesVideo();
        waitFor(() -> String.valueOf(backend.lastBody("/message/api/homework/sendMessage")).contains("\"second\""));
        String sent = backend.lastBody("/message/api/homework/sendMessage");
        // The regex requires 5 to be followed by a comma or a closing brace, so a value such as 50
        // fails. (?s) lets .* run across line breaks.
        assertTrue(sent, sent.contains("videoUrl") && sent.matches("(?s).*\"second\":5[,}].*"));
    }

    @Test
    public void aVideoFromTheDeviceIsKeptAfterItIsSent() throws Exception {
        File video = sendTheDevicesVideo();
        waitFor(() -> String.valueOf(backend.lastBody("/message/api/homework/sendMessage")).contains("videoUrl"));
        // The picked video file must still be on disk once the post has gone out.
        assertTrue(video.exists());
    }

    @Test
    public void aCopiedLinkIsPreviewedAndWithoutOneTheHelpIsOffered() throws Exception {
        signIn(31, 2);
        PublishActivity publish = open("yxb://yxb_release", args("title", "新鲜事", "schoolId", 11L), PublishActivity.class);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain text that is not a link makes the link button offer help, and no page title is
        // requested.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "note"));
        publish.findViewById(R.id.act_publish_link).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("查看帮助"));
        assertNull(backend.lastBody("/kidscare/common/crawler/getWebPageTitle"));

        idle();
        // With a URL on the clipboard, the same button sends it to the crawler, and the returned
        // title "春天的故事" appears on the screen.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://example.org/a"));
        publish.findViewById(R.id.act_publish_link).performClick();
        waitForText(publish, "春天的故事");
        assertTrue(backend.lastBody("/kidscare/common/crawler/getWebPageTitle").contains("https://example.org/a"));
    }

    @Test
    public void helpPagesOpenFromTheirRoutes() throws Exception {
        signIn(31, 2);
        CompontentActivity help = open("yxb://linkHelp", args());
        // getCreatedFromResId checks that the drawable was loaded from exactly this resource.
        assertEquals(R.drawable.link_help, shadowOf(((ImageView) help.findViewById(R.id.iv_guide_doc)).getDrawable()).getCreatedFromResId());
        CompontentActivity guide = open("yxb://attendance_month_guide", args());
        assertEquals(R.drawable.icon_attendance_guide, shadowOf(((ImageView) guide.findViewById(R.id.iv_guide_doc)).getDrawable()).getCreatedFromResId());
    }
}
