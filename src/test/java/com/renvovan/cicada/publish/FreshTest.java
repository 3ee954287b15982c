/*
 * Exercises the class news screens through their routes against the inherited stub backend. Each
 * test sets answers per path with backend.answer, then checks what the screen posted with lastBody
 * or bodies, along with what it shows. The tests cover the feed's request and empty state, a
 * post's likers, link and picture tile, the detail's praise, reply and hide actions, the class and
 * school pickers, the parents' posting switch, and the publish flow. Robolectric does not launch
 * started activities, so later screens are built from the started intent or taken from
 * ScreenWaits. The test that overrides the feed-status answer sets it again in finally.
 */
package com.renvovan.cicada.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ScreenWaits;
import com.renvovan.cicada.business.appliance.publish.view.impl.ChoseMemberActivity;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.ui.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class news: the list's request, a post's detail with praise, comment and hiding, and who may post. */
@RunWith(RobolectricTestRunner.class)
public class FreshTest extends PublishTestSupport {

    private static CompontentActivity openFresh() {
        // Opens the feed for school 11, with the class list passed as the string "[5]".
        return open("yxb://fresh", args("schoolId", 11L, "classId", "[5]"));
    }

    /** Waits until the list holds one post, and lays it out. */
    private static RecyclerView onePost(CompontentActivity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.fr_fresh_recyclerview);
        // Polls until the adapter holds exactly one item.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The width is fixed at exactly 1080 px. Height spec 0 means UNSPECIFIED, so the list
        // takes the height its row needs, and the row and its child views get real bounds to click
        // and read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** A signed-in parent, as the app keeps one, whose classes have no news yet. */
    private static void parentWithNoNews() throws Exception {
        // Signs user 31 in as a parent and also stores the customer type in user preferences,
        // where the app reads it.
        signIn(31, 1);
        UserPreferences.getInstance().setCustomType(1);
        // Every feed request in this test returns an empty array.
        backend.answer("/message/message/getMessage", "[]");
    }

    @Test
    public void freshListAsksForTheClassesNewsAndShowsWhenThereIsNone() throws Exception {
        // Teacher 31, school 11.
        signIn(31, 2);
        backend.answer("/message/message/getMessage", "[]");
        CompontentActivity screen = openFresh();
        // waitForText returns the texts once the empty marker appears, so the title check needs no
        // further wait.
        List<String> shown = waitForText(screen, "暂无内容");
        assertTrue(shown.contains("新鲜事"));
        // The route's string "[5]" must reach the request body as a JSON number array.
        assertTrue(backend.lastBody("/message/message/getMessage").contains("\"classId\":[5]"));
    }

    @Test
    public void freshListShowsItsPosts() throws Exception {
        signIn(31, 2);
        // Wraps the shared post detail fixture in an array, so the feed reads it as a single post.
        backend.answer("/message/message/getMessage", "[" + new String(Files.readAllBytes(
                Paths.get("src/test/resources/publish/message/message/detail.json")), "UTF-8") + "]");
        CompontentActivity screen = openFresh();
        RecyclerView list = onePost(screen);
        assertTrue(texts(list).contains("今天去春游"));
    }

    @Test
    public void aPostsLikersAreShownUnderIt() throws Exception {
        signIn(31, 2);
        // A post with empty picture and voice lists and one praiser, 小明妈妈.
        backend.answer("/message/message/getMessage", "[{\"messageInfo\":{\"messageId\":\"f3\",\"messageContent\":\"运动会\","
                + "\"messagePics\":[],\"messageVoices\":[]},\"sender\":{\"userId\":31,\"userName\":\"王老师\"},"
                + "\"praisers\":[{\"userId\":60,\"userName\":\"小明妈妈\"}]}]");
        RecyclerView list = onePost(openFresh());
        assertTrue(texts(list).toString(), texts(list).contains("小明妈妈"));
    }

    @Test
    public void aPostsRecipeLinkOpensThatRecipe() throws Exception {
        signIn(31, 2);
        // pasteInfoJson is a JSON string nested inside the JSON, hence the double escaping. Its
        // link carries recipeType=2, recipeId=35 and schoolId=11 in the query.
        backend.answer("/message/message/getMessage", "[{\"messageInfo\":{\"messageId\":\"f2\",\"messageContent\":\"本周食谱\","
                + "\"messagePics\":[],\"messageVoices\":[],\"pasteInfoJson\":\"{\\\"title\\\":\\\"周一午餐\\\",\\\"link\\\":"
                + "\\\"http://h/recipesDetailApp?a=1&recipeType=2&recipeId=35&schoolId=11\\\"}\"},"
                + "\"sender\":{\"userId\":31,\"userName\":\"王老师\"},\"praisers\":[]}]");
        CompontentActivity screen = openFresh();
        RecyclerView list = onePost(screen);
        // Taps the link area of the first and only row.
        list.getChildAt(0).findViewById(R.id.personcenter_listitem_llink).performClick();
        Intent intent = ScreenWaits.nextStarted();
        assertEquals("yxb://recipe_detail", intent.getStringExtra("router_fragment_protocol"));
        // Building the recipe screen from the started intent makes it request the recipe detail.
        Robolectric.buildActivity(CompontentActivity.class, intent).setup();
        waitFor(() -> backend.lastBody("/kidscare/app/diet/recipe/recipeDetail") != null);
        String sent = backend.lastBody("/kidscare/app/diet/recipe/recipeDetail");
        // The recipe request body must carry recipeType 2 from the link's query.
        assertTrue(sent, sent.contains("\"recipeType\":2") && sent.contains("\"\":35"));
    }

    @Test
    public void aPostsDetailIsPraisedCommentedAndHidden() throws Exception {
        signIn(31, 2);
        // The detail takes the class list under class_id, unlike the feed's classId. No answer is
        // set in this test for the detail or its replies.
        CompontentActivity detail = open("yxb://freshDetail", args("messageId", "f1", "class_id", "[5]", "schoolId", 11L));
        // A reply is shown as the replier's name, a full-width colon and the text.
        waitForText(detail, "小明妈妈：玩得开心");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("今天去春游"));
        assertFalse(detail.findViewById(R.id.fr_freshdetail_videothumbial).isShown()); // a text-only post: its video box hides the thumbnail

        // Tapping the like count sends the praise request.
        detail.findViewById(R.id.fr_freshdetail_likenum).performClick();
        waitFor(() -> backend.lastBody("/message/message/praiseMessage") != null);
        assertTrue(backend.lastBody("/message/message/praiseMessage").contains("1000"));

        // Runs posted work between steps, so each action starts from a settled screen.
        idle();
        ((EditText) detail.findViewById(R.id.fr_freshdetail_content)).setText("谢谢老师");
        detail.findViewById(R.id.iv_send).performClick();
        waitFor(() -> backend.lastBody("/message/message/sendReply") != null);
        assertTrue(backend.lastBody("/message/message/sendReply").contains("谢谢老师"));

        idle();
        // Tapping the date view sends the hide request. After that, the detail screen finishes.
        detail.findViewById(R.id.fr_freshdetail_date).performClick();
        waitFor(() -> backend.lastBody("/message/message/hiddenMessage") != null);
        waitFor(detail::isFinishing);
    }

    @Test
    public void commentingOnAPostNotPraisedKeepsItsPraiseCount() throws Exception {
        signIn(31, 2);
        ContextInfo me = new ContextInfo();
        me.setUserInfo(new ContextUserInfo());
        me.getUserInfo().setUserId(31L);
        // Stores user 31's own contact record; the wait below confirms it can be read back before
        // the feed opens.
        DBContactsHelper.getInstance(app()).insertContactsInfo(app(), me); // as the login stores it
        waitFor(() -> DBContactsHelper.getInstance(app()).getMyUserInfo() != null);
        // The post is not praised but has a praise count of 3. Sending a reply must leave the feed
        // row still showing 3.
        backend.answer("/message/message/getMessage", "[{\"messageInfo\":{\"messageId\":\"7\",\"messageContent\":\"运动会\","
                + "\"messageSendTime\":1700000000000,\"canComment\":1,\"messagePics\":[],\"messageVoices\":[]},"
                + "\"sender\":{\"userId\":31,\"userName\":\"王老师\"},\"praised\":false,\"praiserCount\":3,\"replyCount\":0,\"collectionFlag\":0,\"praisers\":[]}]");
        RecyclerView list = onePost(openFresh());
        // Tapping the row opens the post's detail, which ScreenWaits returns as a built screen.
        list.getChildAt(0).findViewById(R.id.personcenter_listitem).performClick();
        CompontentActivity detail = (CompontentActivity) ScreenWaits.nextScreen();
        EditText comment = detail.findViewById(R.id.fr_freshdetail_content);
        comment.setText("真棒");
        detail.findViewById(R.id.iv_send).performClick();
        // The reply box empties once the reply has been sent, so the test waits for that.
        waitFor(() -> comment.getText().length() == 0);
        // Going back returns to the feed, whose row must still show 3.
        detail.findViewById(R.id.fr_freshdetail_back).performClick();
        idle();
        assertTrue(texts(list).toString(), texts(list).contains("3"));
    }

    @Test
    public void aChosenClassStaysTheFeedAfterAPostIsOpenedFromItsPictureCount() throws Exception {
        signIn(31, 2);
        // A post with nine pictures.
        backend.answer("/message/message/getMessage", "[{\"messageInfo\":{\"messageId\":\"f5\",\"messageContent\":\"春游照片\","
                + "\"messagePics\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\"],\"messageVoices\":[]},"
                + "\"sender\":{\"userId\":31,\"userName\":\"王老师\"},\"praisers\":[]}]");
        // Two classes: 5 is 大一班 and 6 is 大二班.
        ArrayList<ClassInfo> classes = new ArrayList<>();
        for (long id = 5; id <= 6; id++) {
            ClassInfo info = new ClassInfo();
            info.setClassId(id);
            info.setClassName(id == 5 ? "大一班" : "大二班");
            classes.add(info);
        }
        Bundle args = args("schoolId", 11L, "classId", "[5,6]");
        // The parcelable class list fills the class picker; the route's classId string names both
        // classes.
        args.putParcelableArrayList("classList", classes);
        CompontentActivity screen = open("yxb://fresh", args);
        screen.findViewById(R.id.ll_class).performClick();
        // Picks position 1 in the class popup; the refresh asserted below shows that this narrows
        // the feed to class 5.
        shadowOf(((DropDownPopup) shadowOf(app()).getLatestPopupWindow()).getListView()).performItemClick(1);
        RecyclerView list = onePost(screen);
        RecyclerView pictures = list.getChildAt(0).findViewById(R.id.personcenter_listitem_recyclerview);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick(); // the count tile opens the post
        assertEquals("yxb://freshDetail", ScreenWaits.nextStarted().getStringExtra("router_fragment_protocol"));

        // Counts the feed requests before the refresh, so the wait below only passes on a new one.
        int asked = backend.bodies("/message/message/getMessage").size();
        ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitFor(() -> backend.bodies("/message/message/getMessage").size() > asked);
        String sent = backend.lastBody("/message/message/getMessage");
        // After a post is opened and the feed refreshed, the request still asks only for the
        // chosen class, now as the string array ["5"].
        assertTrue(sent, sent.contains("\"classId\":[\"5\"]"));
    }

    @Test
    public void aSchoolChosenInTheParentsFeedIsTheSchoolItsPostingStatusIsAskedFor() throws Exception {
        parentWithNoNews();
        ContextInfo me = new ContextInfo();
        me.setUserInfo(new ContextUserInfo());
        me.getUserInfo().setUserId(31L);
        List<ContextSchoolInfo> schools = new ArrayList<>();
        // Two schools: 11 is 阳光幼儿园 and 12 is 彩虹幼儿园.
        for (long id = 11; id <= 12; id++) {
            ContextSchoolInfo school = new ContextSchoolInfo();
            school.setSchoolInfo(new SchoolInfo());
            school.getSchoolInfo().setSchoolId(id);
            school.getSchoolInfo().setSchoolName(id == 11 ? "阳光幼儿园" : "彩虹幼儿园");
            schools.add(school);
        }
        me.setSchoolDetailList(schools);
        DBContactsHelper.getInstance(app()).insertContactsInfo(app(), me); // as the login stores it
        // Polls until both schools can be read back from the contacts store.
        waitFor(() -> DBContactsHelper.getInstance(app()).getSchoolList().size() == 2);
        Bundle args = new Bundle();
        args.putBoolean("switchSchool", true); // as the parents' main screen opens it
        CompontentActivity screen = open("yxb://fresh", args);
        waitForText(screen, "暂无内容");

        screen.findViewById(R.id.ll_class).performClick();
        // Picks position 1 in the school popup; the status request that follows must name school
        // 12.
        shadowOf(((DropDownPopup) shadowOf(app()).getLatestPopupWindow()).getListView()).performItemClick(1);
        // Counts the status requests first, so only one sent after the pick satisfies the wait.
        int asked = backend.bodies("/uc/school/schoolFeedStatus").size();
        waitFor(() -> backend.bodies("/uc/school/schoolFeedStatus").size() > asked);
        String sent = backend.lastBody("/uc/school/schoolFeedStatus");
        assertTrue(sent, sent.contains("\"schoolId\":12"));
    }

    @Test
    public void settingLoadsWhetherParentsMayPostAndSendsTheChange() throws Exception {
        signIn(31, 2);
        // The switch is expected to become checked from the status the screen loads for school 11,
        // even though 0 is passed in the route args.
        CompontentActivity screen = open("yxb://fresh_setting", args("schoolId", 11L, "schoolFeedStatus", 0));
        SwitchButton feed = screen.findViewById(R.id.fr_fresh_setting_switchbutton);
        waitFor(feed::isChecked);
        assertTrue(backend.lastBody("/uc/school/schoolFeedStatus").contains("11"));

        // Unchecking the switch sends status 0.
        feed.setChecked(false);
        waitFor(() -> backend.lastBody("/uc/school/setFeedStatus") != null);
        assertTrue(backend.lastBody("/uc/school/setFeedStatus").contains("\"status\":0"));
    }

    @Test
    public void thePlusOpensThePublishScreenWithItsHintAndTheNewsIsSent() throws Exception {
        parentWithNoNews();
        // The send request gets an empty object as its answer.
        backend.answer("/message/message/yxb/sendMessage", "{}");
        CompontentActivity screen = openFresh();
        waitForText(screen, "暂无内容");
        // A parent whose feed is empty still sees the publish button, with an image set.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_publish).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_publish)).getDrawable());
        screen.findViewById(R.id.iv_publish).performClick();
        // Builds the publish screen from the intent the feed started for result.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        assertNotNull(((ImageView) publish.findViewById(R.id.act_publish_pic)).getDrawable());
        EditText content = publish.findViewById(R.id.act_publish_content);
        assertEquals("说点什么吧…", content.getHint().toString());
        content.setText("春游照片");

        publish.findViewById(R.id.act_publish_class).performClick();
        // The class picker is started for result, so it is built by hand from that intent.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        ChoseMemberActivity members = Robolectric.buildActivity(ChoseMemberActivity.class, pick).setup().get();
        ListView schools = members.findViewById(R.id.act_chosetype_listview);
        // Measures inside each poll, with both specs unspecified, so rows are created once the
        // data arrives.
        waitFor(() -> { schools.measure(0, 0); return texts(schools).contains("大一班"); });
        // Ticks the first row's checkbox, then confirms.
        schools.getChildAt(0).findViewById(R.id.act_chosetype_listitem_checkbox).performClick();
        members.findViewById(R.id.act_chosetype_sure).performClick();
        // Hands the picker's result back to the publish screen by hand, since Robolectric does not
        // deliver it.
        shadowOf(publish).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        idle();
        // The right title button sends the news.
        publish.findViewById(R.id.tv_right_title).performClick();
        waitFor(() -> backend.lastBody("/message/message/yxb/sendMessage") != null);
        assertTrue(backend.lastBody("/message/message/yxb/sendMessage").contains("春游照片"));
    }

    @Test
    public void aParentDoesNotSeeThePublishButtonWhenTheSchoolTurnedParentPostsOff() throws Exception {
        parentWithNoNews();
        // For this test only, the feed-status request answers status 0.
        backend.answer("/uc/school/schoolFeedStatus", "{\"status\":0}");
        try {
            CompontentActivity screen = openFresh();
            // The button is visible first and hidden once the status answer has been handled.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_publish).getVisibility());
            waitFor(() -> screen.findViewById(R.id.iv_publish).getVisibility() == View.GONE);
        } finally {
            // Puts a status-1 answer back for this path, whatever the test's outcome.
            backend.answer("/uc/school/schoolFeedStatus", "{\"b\":true,\"status\":1}");
        }
    }
}
