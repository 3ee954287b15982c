/*
 * Tests the mine tab and its pages: the user header with counts and points, my info, the baby info
 * screen, my posts, my collection and my points. A test first sets up its state, either by caching
 * a login with signIn() or by storing a context with keep(). It then answers the backend paths,
 * opens the screen by route, and acts on the views, dialogs and popups. Results are checked
 * against the recorded request bodies, the shown texts and the routes of started intents. The
 * private helpers find views inside dialog windows, which are outside the activity's own tree.
 */
package com.renvovan.cicada.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.mine.view.impl.MineFragment;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.storage.db.DBContactsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, my info, a baby's info, my posts, my collection and my points. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest extends MineScreens {

    @Test
    public void mineTabShowsTheUserTheCountsAndThePointsAndOpensItsPages() {
        signIn("13800000001");
        backend.answer("/uc/api/user/getUserInfo", "{\"userNickName\":\"李老师\",\"userId\":77}");
        backend.answer("/message/message/yxb/publishAndCollectionCount", "{\"publishCount\":3,\"collectionCount\":12}");
        backend.answer("/credit/credit/creditHomePage", "{\"totalCredit\":25000}");
        // The mine tab is a fragment, so it is hosted in a bare activity. commitNow attaches it at
        // once, so its loads start before the wait.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // totalCredit 25000 is expected to be shown as 2万.
        waitForText(host, "李老师", "3", "12", "2万");
        assertFalse(shown(host).contains("我的订单"));

        tap(host, R.id.main_mine_seting);
        // Each tap starts one intent, and nextStarted takes it off the queue, so every check sees
        // the route from its own tap.
        assertEquals("yxb://setting", nextStarted().getStringExtra(ROUTE));
        tap(host, R.id.main_mine_publish);
        assertEquals("yxb://minePublish", nextStarted().getStringExtra(ROUTE));
        tap(host, R.id.main_mine_integral);
        assertEquals("yxb://integration", nextStarted().getStringExtra(ROUTE));
    }

    @Test
    public void myInfoChangesTheNicknameOnTheServerAndOnScreen() {
        ContextInfo info = new ContextInfo();
        info.setCustomerType(1);
        ContextUserInfo user = new ContextUserInfo();
        user.setUserId(77L);
        user.setUserNickName("小明妈妈");
        user.setUserSex("女");
        info.setUserInfo(user);
        // The context must be stored before the screen opens, because my info reads the user from
        // it.
        keep(info);
        backend.answer("/uc/user/yxbUploadUserInfo", "{}");

        Activity mine = open("yxb://mineInfo", null);
        assertTrue(shown(mine).contains("小明妈妈"));
        tap(mine, R.id.fr_mineinfo_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The nickname editor lives in the dialog's window, so its field is found from that decor
        // view.
        EditText input = firstOf(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("");
        button(dialog, "确定").performClick();
        // An empty nickname is refused with a toast and is not sent.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        input.setText("小明妈");
        button(dialog, "确定").performClick();
        // Plain 小明妈 would already match the old nickname 小明妈妈, so the newline is part of the
        // expected text.
        waitForText(mine, "小明妈\n");
        assertTrue(backend.lastBody("/uc/user/yxbUploadUserInfo").contains("\"nameZh\":\"小明妈\""));
    }

    @Test
    public void myInfoContactServiceLinkOpensTheServiceChat() {
        // The JSON uses unquoted keys and single quotes, which this parser accepts. Customer type
        // 2 with role type 2 shows the contact-service link.
        ContextInfo info = JSON.parseObject("{customerType:2,roleType:2,userInfo:{userId:78,userNickName:'王老师'},"
                + "schoolDetailList:[{schoolInfo:{schoolId:11,schoolName:'阳光幼儿园'},classInfoList:[{classId:21,className:'大一班'}]}]}", ContextInfo.class);
        keep(info);

        Activity mine = open("yxb://mineInfo", null);
        TextView contact = (TextView) mine.findViewById(R.id.fr_mineinfo_contactclient);
        Spanned text = (Spanned) contact.getText();
        // Calls the first clickable span in the link text directly, as a tap on that span would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(contact);
        Intent chat = nextStarted();
        assertEquals("yxb://chat", chat.getStringExtra(ROUTE));
        // The chat must open with the service conversation's id as its target.
        assertEquals(CustomConversation.YUANXIAOBO.getConversationId(), chat.getStringExtra("to_chat_id"));
    }

    @Test
    public void myInfoListsEachClassOfTwoSchoolsOnItsOwnLine() {
        ContextInfo info = JSON.parseObject("{customerType:2,roleType:1,userInfo:{userId:79,userNickName:'张老师'},"
                + "schoolDetailList:[{schoolInfo:{schoolId:11,schoolName:'阳光幼儿园'},classInfoList:[{classId:21,className:'大一班'}]},"
                + "{schoolInfo:{schoolId:12,schoolName:'彩虹幼儿园'},classInfoList:[{classId:22,className:'小一班'}]}]}", ContextInfo.class);
        keep(info);

        Activity mine = open("yxb://mineInfo", null);
        TextView classes = (TextView) mine.findViewById(R.id.fr_mineinfo_class);
        waitFor(() -> classes.getText().length() > 0);
        // Classes from both schools are joined with a newline, one class per line.
        assertEquals("大一班\n小一班", classes.getText().toString());
    }

    @Test
    public void babyInfoShowsTheChildAndSendsANewSex() {
        backend.answer("/uc/child/update", "{}");
        ChildInfo child = new ChildInfo();
        child.setChildId(31L);
        child.setChildName("小明");
        child.setChildSex("女");
        // The birthday is given in epoch milliseconds.
        child.setChildBirth(1420070400000L);
        Bundle args = new Bundle();
        args.putParcelable("transfer_data", child);
        Activity baby = open("yxb://babyinfo_detail", args);
        String texts = shown(baby);
        // The child has no card data, so the card line shows 暂未绑卡.
        assertTrue(texts.contains("小明") && texts.contains("暂未绑卡"));

        tap(baby, R.id.fr_babyinfo_babysex);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The test expects that confirming the picker unchanged, for a child stored as 女, sends 男
        // with the child's id 31.
        picker.getContentView().findViewById(R.id.picker_ok).performClick();
        waitFor(() -> backend.lastBody("/uc/child/update") != null);
        String sent = backend.lastBody("/uc/child/update");
        assertTrue(sent.contains("\"childSex\":\"男\"") && sent.contains("\"childId\":31"));
    }

    @Test
    public void myPostsListAndAPostIsDeletedAfterConfirming() {
        backend.answer("/message/message/getMyPublish", "[{\"messageType\":\"NOTICE\",\"messageId\":\"m1\",\"messageContent\":\"春游照片\","
                + "\"senderUserInfo\":{\"userName\":\"王老师\"},\"messageSendTime\":1500000000000}]");
        backend.answer("/message/message/deleteMessage", "{}");
        Activity posts = open("yxb://minePublish", null);
        waitForText(posts, "春游照片", "王老师", "删除");

        // A post's status view shows 删除. Tapping it asks for confirmation, and the positive button
        // sends the delete.
        tap(posts, R.id.personcenter_listitem_status);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        waitForToast("删除成功");
        assertTrue(backend.lastBody("/message/message/deleteMessage").contains("\"messageId\":\"m1\""));
        assertFalse(shown(posts).contains("春游照片"));
    }

    @Test
    public void aRecipeLinkInMyPostsOpensThatRecipe() throws Exception {
        // pasteInfoJson is a JSON string nested inside the message. Its link carries recipeType=2,
        // recipeId=35 and schoolId=11 as query parameters.
        backend.answer("/message/message/getMyPublish", "[{\"messageType\":\"NOTICE\",\"messageId\":\"m2\",\"messageContent\":\"本周食谱\","
                + "\"pasteInfoJson\":\"{\\\"title\\\":\\\"周一午餐\\\",\\\"link\\\":\\\"http://h/recipesDetailApp?a=1&recipeType=2&recipeId=35&schoolId=11\\\"}\","
                + "\"senderUserInfo\":{\"userName\":\"王老师\"},\"messageSendTime\":1500000000000}]");
        Activity posts = open("yxb://minePublish", null);
        waitForText(posts, "周一午餐");
        tap(posts, R.id.personcenter_listitem_llink);
        // The link is routed to the recipe detail screen. Peeking first checks the route, and
        // nextScreen then starts it.
        assertEquals("yxb://recipe_detail", peekNext().getStringExtra(ROUTE));
        nextScreen();
        waitFor(() -> backend.lastBody("/kidscare/app/diet/recipe/recipeDetail") != null);
        String sent = backend.lastBody("/kidscare/app/diet/recipe/recipeDetail");
        // The detail request should take its fields from the link's query, here recipeType 2.
        assertTrue(sent, sent.contains("\"recipeType\":2") && sent.contains("\"\":35"));
    }

    @Test
    public void myCollectionListsAnArticleAndRemovesItFromTheMenu() {
        // A BABY_HEADLINE collection is labelled 育儿讲堂 in the list, and its sourceBizId 88 is the
        // article id used when it is removed.
        backend.answer("/message/api/collection/getCollection", "[{\"collectionType\":\"BABY_HEADLINE\",\"sourceTitle\":\"如何陪孩子阅读\","
                + "\"content\":\"亲子阅读\",\"sourceBizId\":\"88\",\"createDate\":1500000000000}]");
        backend.answer("/baby/topic/article/collectArticle", "{}");
        Activity collection = open("yxb://mineCollection", null);
        waitForText(collection, "如何陪孩子阅读", "育儿讲堂");

        RecyclerView list = (RecyclerView) collection.findViewById(R.id.fr_mycollection_recyclerview);
        // A long click opens the item menu dialog, and its delete entry removes the collection.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_menu_delete).performClick();
        // idle() runs the queued work of the click before waiting for the request.
        idle();
        waitFor(() -> backend.lastBody("/baby/topic/article/collectArticle") != null);
        String sent = backend.lastBody("/baby/topic/article/collectArticle");
        // Removing a collection is sent as an uncollect: the string id 88 goes out as a number
        // with isCollect 0.
        assertTrue(sent.contains("\"articleId\":88") && sent.contains("\"isCollect\":0"));
        assertFalse(shown(collection).contains("如何陪孩子阅读"));
    }

    @Test
    public void pointsShowTheTotalAndTheRecords() {
        backend.answer("/credit/credit/getCreditDetailList", "{\"totalCredit\":120,\"creditDetails\":[{\"credit\":5,\"reason\":\"签到\","
                + "\"requestDate\":\"2017-07-14\",\"timeStamp\":1500000000000}]}");
        Activity points = open("yxb://integration", null);
        // The points screen shows the total 120 and each record's reason.
        waitForText(points, "120", "签到");
    }

    /** Stores the user's context as the login does, and waits until it is kept. */
    private static void keep(ContextInfo info) {
        DBContactsHelper.getInstance(RuntimeEnvironment.getApplication()).insertContactsInfo(RuntimeEnvironment.getApplication(), info);
        // The insert is followed by a wait until the helper can read the context back, so a screen
        // opened next does not find it missing.
        waitFor(() -> DBContactsHelper.getInstance(RuntimeEnvironment.getApplication()).getContextInfo() != null);
    }

    /**
     * Searches depth-first and checks a view before its children, so the first match in layout
     * order wins. Returns null if nothing matches.
     */
    private static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Dialog buttons sit in the dialog's own window, so the search starts from its decor view.
     */
    private static View button(Dialog dialog, String text) {
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
        return find(root, text);
    }

    /**
     * Matches only a Button whose text equals the given text exactly, searching depth-first like
     * firstOf. Returns null if none is found.
     */
    private static View find(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
