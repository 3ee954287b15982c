/*
 * Robolectric tests of the school-management screens, each opened by deep link with a bundle for
 * school 11. Each test first sets the JSON the fake backend returns for every path the screen
 * calls, then opens the screen and waits until the answer is shown. It then taps views and checks
 * the recorded request bodies, the latest toast and the events the screens posted. The screen a
 * tap leads to is picked up with nextScreen, so the steps inside a test must follow the order the
 * app expects.
 */
package com.renvovan.cicada.school;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.UpdateClassEvent;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolManagementTest extends SchoolTestSupport {
    /**
     * Two staff rows, so the settings screen's staff count reads 2; the staff-list check looks for
     * the first row's name and the second row's role.
     */
    private static final String STAFF = "{rows:[{userId:31,userName:'王老师',roleName:'班主任',userSex:'女',phoneNum:'13600000001',classInfos:[{classId:21,className:'大一班'}]},"
            + "{userId:32,userName:'李老师',roleName:'保育员'}]}";
    /**
     * One school entry holding three classes with ids 21, 22 and 23; the class count reads 3 from
     * it, and later tests pick classes 21, 22 and 23 by their names.
     */
    private static final String CLASSES = "[{classInfos:[{classId:21,className:'大一班'},{classId:22,className:'大二班'},{classId:23,className:'小一班'}]}]";

    @Test
    public void schoolSettingsCountStaffAndClasses() throws Exception {
        grant("teacherManage", "classManage");
        answer("/kidscare/saas/employee/employeeList", STAFF);
        answer("/uc/api/class/classList", CLASSES);
        // Staff and classes arrive from separate requests; the wait keys on the class count
        // reading 3, and the staff count is then checked without a wait of its own.
        Activity settings = open("yxb://schoolSetting", school());

        waitFor(() -> "3".equals(((TextView) settings.findViewById(R.id.fr_schoolsetting_classnum)).getText().toString()));
        assertEquals("2", ((TextView) settings.findViewById(R.id.fr_schoolsetting_teacternum)).getText().toString());
        // The class-list request must carry the school id from the bundle, 11.
        assertTrue(backend.lastBody("/uc/api/class/classList").contains("\"schoolId\":11"));
        tap(settings.findViewById(R.id.fr_schoolsetting_teacter));
        // The screen opened from the staff entry must show both rows: the first name and the
        // second row's role.
        assertTrue(waitShown(nextScreen(), "王老师").contains("保育员"));
    }

    @Test
    public void classesListedAndOpenedForEditing() throws Exception {
        answer("/uc/api/class/classList", CLASSES);
        answer("/kidscare/saas/classManage/getGradeList", "[{id:1,name:'大班',entranceYear:2020}]");
        Activity classes = open("yxb://classManagement", school());
        waitShown(classes, "小一班");

        // The edit screen is reached through the class-name view of the row showing the second
        // class, not through the row itself.
        tap(rowShowing((RecyclerView) classes.findViewById(R.id.fr_classmanagement_recyclerview), "大二班").findViewById(R.id.fr_classmanagement_classname));
        Activity edit = nextScreen();
        // The screen shows the chosen class's name and a delete action, so an existing class opens
        // for editing rather than as a new class.
        assertTrue(shown(edit), shown(edit).contains("大二班") && shown(edit).contains("删除班级"));
    }

    @Test
    public void newClassNeedsGradeClassNumberAndYearThenIsSent() throws Exception {
        answer("/kidscare/saas/classManage/getGradeList", "[{id:1,name:'大班',entranceYear:2020}]");
        answer("/kidscare/saas/classManage/getClassNumber", "[{id:5,name:'三班'}]");
        answer("/kidscare/saas/classManage/save", "{classId:24,className:'三班',customName:'向日葵',grade:{id:1,name:'大班'}}");
        Bundle bundle = school();
        // An empty class list goes with the bundle and no class to edit, so the form creates a
        // class through its save button rather than save-all.
        bundle.putParcelableArrayList("arraylist", new ArrayList<ClassInfo>());
        Activity create = openClassForm(bundle);

        // Each save with a field still empty yields that field's prompt in the order grade, class
        // number, year; filling one field moves the prompt on to the next.
        tap(create.findViewById(R.id.fr_createclass_save));
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.fr_createclass_grade)).setText("大班");
        tap(create.findViewById(R.id.fr_createclass_save));
        assertEquals("请选择班号", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.fr_createclass_classnumber)).setText("三班");
        tap(create.findViewById(R.id.fr_createclass_save));
        assertEquals("请选择入学年份", ShadowToast.getTextOfLatestToast());

        ((TextView) create.findViewById(R.id.fr_createclass_schoolyear)).setText("2020");
        ((TextView) create.findViewById(R.id.fr_createclass_customname)).setText("向日葵");
        tap(create.findViewById(R.id.fr_createclass_save));
        String sent = waitSent("/kidscare/saas/classManage/save");
        // Id 5 is the only class number answered and must reach the body beside the typed names;
        // the entrance year is expected as a string.
        assertTrue(sent, sent.contains("\"customName\":\"向日葵\"") && sent.contains("\"className\":\"三班\"") && sent.contains("\"id\":5") && sent.contains("\"entranceYear\":\"2020\""));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the class form and waits until its class numbers are shown. */
    private Activity openClassForm(Bundle bundle) throws Exception {
        Activity form = open("yxb://createClass", bundle);
        waitSent("/kidscare/saas/classManage/getClassNumber");
        // waitSent only proves the class-number request went out, so settle gives the answer about
        // 500 ms to reach the form before the test types or taps.
        settle();
        return form;
    }

    /**
     * Both classes share one grade and year; the edited entry is all.get(1), class 22, so requests
     * from this form must carry classId 22.
     */
    private Bundle existingClass() {
        ArrayList<ClassInfo> all = new ArrayList<>();
        for (long id = 21; id <= 22; id++) {
            ClassInfo classInfo = new ClassInfo();
            classInfo.setClassId(id);
            classInfo.setClassName(id == 21 ? "大一班" : "大二班");
            classInfo.setGradeName("大班");
            classInfo.setEntranceYear(2020);
            all.add(classInfo);
        }
        Bundle bundle = school();
        bundle.putParcelableArrayList("arraylist", all);
        bundle.putParcelable("transfer_data", all.get(1));
        return bundle;
    }

    @Test
    public void classChangesAreSentAndTheClassListToldOfThem() throws Exception {
        answer("/kidscare/saas/classManage/getGradeList", "[{id:1,name:'大班',entranceYear:2020}]");
        answer("/kidscare/saas/classManage/getClassNumber", "[{id:5,name:'大二班'}]");
        answer("/kidscare/saas/classManage/save", "{}");
        Events events = events();
        Activity edit = openClassForm(existingClass());

        ((TextView) edit.findViewById(R.id.fr_createclass_customname)).setText("星星");
        // Save-all is the edit form's save; the body must name class 22 with the new custom name.
        tap(edit.findViewById(R.id.fr_createclass_saveall));
        String sent = waitSent("/kidscare/saas/classManage/save");
        assertTrue(sent, sent.contains("\"classId\":22") && sent.contains("\"customName\":\"星星\""));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The event carries the whole class list with the edit applied at index 1, the class 22
        // entry.
        assertEquals("星星", first(events, UpdateClassEvent.class).classList.get(1).getCustomName());
    }

    @Test
    public void classIsDeletedAfterConfirming() throws Exception {
        answer("/uc/relation/delClass", "{}");
        answer("/kidscare/saas/classManage/getGradeList", "[{id:1,name:'大班',entranceYear:2020}]");
        answer("/kidscare/saas/classManage/getClassNumber", "[{id:5,name:'大二班'}]");
        Events events = events();
        Activity edit = openClassForm(existingClass());
        tap(edit.findViewById(R.id.fr_createclass_delete));
        // The delete request is sent only after the common dialog's confirm button is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive));

        assertTrue(waitSent("/uc/relation/delClass").contains("\"classId\":22"));
        // The event follows the delete answer, so the posted list is polled before it is read.
        waitFor(() -> !events.posted.isEmpty());
        // Removing one of the two classes leaves a list of one in the event.
        assertEquals(1, first(events, UpdateClassEvent.class).classList.size());
    }

    @Test
    public void childrenOfAClassAreShownAndMovedToAnother() throws Exception {
        answer("/uc/api/class/classList", CLASSES);
        answer("/uc/api/class/students", "[{childId:41,childName:'小明'},{childId:42,childName:'小红'}]");
        answer("/uc/class/changeClass", "[]");
        SchoolInfo schoolInfo = new SchoolInfo();
        schoolInfo.setSchoolId(11L);
        schoolInfo.setSchoolName("阳光幼儿园");
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", schoolInfo);
        Activity children = open("yxb://childManagement", bundle);
        waitShown(children, "大一班");

        // Opens the children of class 21 through the name view of its row.
        tap(rowShowing((RecyclerView) children.findViewById(R.id.fr_childmanage_recyclerview), "大一班").findViewById(R.id.fr_classmanagement_classname));
        Activity classChildren = nextScreen();
        assertTrue(waitShown(classChildren, "小明").contains("小红"));
        // The title's right view is tapped before a child row, so that row tap selects the child
        // to move.
        tap(((CompontentActivity) classChildren).getRightTitleView());
        tap(rowShowing((RecyclerView) classChildren.findViewById(R.id.fr_childmanage_recyclerview), "小红"));
        tap(classChildren.findViewById(R.id.fr_childmanage_sure_moveclass));
        // Confirming the move with no target class chosen is refused with a prompt.
        assertEquals("请选择目标班级", ShadowToast.getTextOfLatestToast());
        tap(classChildren.findViewById(R.id.fr_childmanage_tvmoveclass));
        Activity target = nextScreen();
        // Choosing class 23 on the target screen writes its name back into the first screen's
        // target field.
        tap(rowShowing((RecyclerView) target.findViewById(R.id.fr_public_recycler), "小一班"));
        assertEquals("小一班", ((TextView) classChildren.findViewById(R.id.fr_childmanage_tvmoveclass)).getText().toString());

        tap(classChildren.findViewById(R.id.fr_childmanage_sure_moveclass));
        String sent = waitSent("/uc/class/changeClass");
        // Only child 42 was selected, so the body moves 42 from class 21 to 23 and leaves out 41.
        assertTrue(sent, sent.contains("\"newClassId\":23") && sent.contains("\"oldClassId\":21") && sent.contains("42") && !sent.contains("41"));
    }

    @Test
    public void childManagementLoadsTheClassesOfASchoolNotInTheCachedContext() throws Exception {
        // The stored context holds school 12 with its class 31, but the screen is opened for
        // school 11; the classes must come from the class-list answer, so the add-child action
        // shows while the cached class name does not.
        contextInDb("{customerType:2,userInfo:{userId:7,userName:'李老师'},"
                + "schoolDetailList:[{schoolInfo:{schoolId:12,schoolName:'星星幼儿园'},classInfoList:[{classId:31,className:'中一班'}]}]}");
        answer("/uc/api/class/classList", CLASSES);
        SchoolInfo schoolInfo = new SchoolInfo();
        schoolInfo.setSchoolId(11L);
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", schoolInfo);
        Activity children = open("yxb://childManagement", bundle);

        String shown = waitShown(children, "大一班");
        assertTrue(shown, shown.contains("添加幼儿") && !shown.contains("中一班"));
    }
}
