/*
 * Drives the member screens by route: a teacher list handed in through the bundle, unread parents
 * fetched for a notice, and the remove-student screen with its two outcomes, leaving the class and
 * leaving the school. Users and children go in as parcelable lists under "transfer_data", with
 * class and school ids as longs. The tests then tap rows, dialogs and a wheel picker. They check
 * the intents started on the application, the toasts, the rows left on screen and the request
 * bodies.
 */
package com.renvovan.cicada.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member lists of a class or school that MemberFragment shows on its routes. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest extends ContactTestSupport {

    /**
     * Each user gets userId 50 + i and phone "1380000000" + i. So the second name, at index 1,
     * gets id 51 and phone 13800000001, and the teacher test checks exactly these numbers.
     */
    private static ArrayList<ContextUserInfo> users(String... names) {
        ArrayList<ContextUserInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(json("{\"userId\":" + (50 + i) + ",\"userName\":\"" + names[i] + "\",\"phoneNum\":\"1380000000" + i + "\"}", ContextUserInfo.class));
        }
        return list;
    }

    @Test
    public void teacherListShowsTheTeachersHandedInToCallOrChat() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("transfer_data", users("李老师", "张老师"));
        bundle.putLong("schoolId", 11);

        Activity list = open("yxb://schoolClassMemberTeacher", bundle);

        String shown = shown(list);
        assertTrue(shown, shown.contains("李老师") && shown.contains("张老师"));
        // Position 2 must be the row of 张老师, as the phone and chat id asserted below show.
        View zhang = row((RecyclerView) list.findViewById(R.id.recyclerview), 2);
        tap(zhang.findViewById(R.id.iv_call));
        // getNextStartedActivity returns the intents started on the application in order, so the
        // call comes first and the chat second.
        assertEquals("tel:13800000001", shadowOf(app).getNextStartedActivity().getData().toString());
        tap(zhang.findViewById(R.id.iv_chat));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the user's id as a string, 51, along with the name.
        assertEquals("51", chat.getStringExtra("to_chat_id"));
        assertEquals("张老师", chat.getStringExtra("to_chat_name"));
    }

    @Test
    public void unreadParentsOfANoticeAreFetched() throws Exception {
        answer("/message/api/schoolNotice/getUnReadFamilyAdmin", "[{'userId':60,'userName':'王妈妈'}]");
        Bundle bundle = new Bundle();
        // With this title, schoolId and messageId, the screen is expected to fetch
        // getUnReadFamilyAdmin, and the request body must carry messageId 99.
        bundle.putString("title", app.getString(R.string.unread_parent));
        bundle.putLong("schoolId", 11);
        bundle.putLong("messageId", 99);

        final Activity list = open("yxb://yxb_contactlist", bundle);

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(list).contains("王妈妈");
            }
        });
        assertTrue(backend.lastBody("/message/api/schoolNotice/getUnReadFamilyAdmin").contains("99"));
    }

    @Test
    public void removingAStudentFromTheClassSendsItAndDropsTheRow() throws Exception {
        answer("/kidscare/saas/schoolManager/child/leaveClass", "{}");
        ArrayList<ChildInfo> children = new ArrayList<>(Arrays.asList(
                json("{'childId':31,'childName':'小明'}".replace('\'', '"'), ChildInfo.class),
                json("{'childId':32,'childName':'小红'}".replace('\'', '"'), ChildInfo.class)));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("transfer_data", children);
        bundle.putLong("class_id", 21);
        bundle.putLong("schoolId", 11);
        final Activity list = open("yxb://schoolClassMemberRemoveStudent", bundle);
        TextView remove = (TextView) list.findViewById(R.id.tv_remove_or_sure);
        // The remove button starts disabled and, once a student is chosen, shows the count in its
        // label.
        assertFalse(remove.isEnabled());

        // Row 2 must be 小红 (child 32), the child that the request body and the vanished row below
        // both check.
        row((RecyclerView) list.findViewById(R.id.recyclerview), 2).findViewById(R.id.iv_select).performClick();
        assertEquals("确定(1)", remove.getText().toString());
        tap(remove);
        Dialog choice = ShadowDialog.getLatestDialog();
        // The choice dialog offers leaving the class or leaving the school, and this picks the
        // class. The body must then hold child 32 and class 21, which comes from the "class_id"
        // long.
        tap(choice.findViewById(R.id.tv_remove_from_class));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shown(list).contains("小红");
            }
        });
        assertEquals("该学生已从本班级移除", ShadowToast.getTextOfLatestToast());
        String sent = backend.lastBody("/kidscare/saas/schoolManager/child/leaveClass");
        assertTrue(sent, sent.contains("\"childId\":32") && sent.contains("\"classId\":21"));
        // 小明 is still listed, so only the chosen row was dropped.
        assertTrue(shown(list).contains("小明"));
    }

    @Test
    public void aStudentLeavesTheSchoolWithAReason() throws Exception {
        answer("/kidscare/saas/schoolManager/child/leaveSchool", "{}");
        ArrayList<ChildInfo> children = new ArrayList<>(Arrays.asList(
                json("{'childId':31,'childName':'小明'}".replace('\'', '"'), ChildInfo.class)));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("transfer_data", children);
        bundle.putLong("class_id", 21);
        bundle.putLong("schoolId", 11);
        Activity list = open("yxb://schoolClassMemberRemoveStudent", bundle);
        // With a single child, that child's row is at adapter position 1.
        tap(row((RecyclerView) list.findViewById(R.id.recyclerview), 1).findViewById(R.id.iv_select));
        tap(list.findViewById(R.id.tv_remove_or_sure));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_from_school));
        // Choosing to leave the school opens a reason screen, whose remove button stays disabled
        // until a reason is picked.
        final Activity reason = nextScreen();
        TextView remove = (TextView) reason.findViewById(R.id.tv_remove);
        assertFalse(remove.isEnabled());

        tap(reason.findViewById(R.id.tv_remove_reason));
        // The picker opens as a popup window, read from the latest popup on the application.
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.picker_option_wheel)).setCurrentItem(1);
        // Confirming the picker with wheel item 1 selected enables removal, and the request body
        // then carries "reason":1.
        tap(picker.findViewById(R.id.picker_ok));
        assertTrue(remove.isEnabled());
        tap(remove);
        // The request goes out only after this dialog is confirmed. The screen then finishes and
        // shows its success toast, which the test waits for.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reason.isFinishing();
            }
        });
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.lastBody("/kidscare/saas/schoolManager/child/leaveSchool");
        assertTrue(sent, sent.contains("\"reason\":1") && sent.contains("\"childId\":31"));
    }
}
