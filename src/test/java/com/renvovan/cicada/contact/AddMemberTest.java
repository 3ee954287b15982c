/*
 * Drives the contact screens for adding people. Each test answers the backend paths a screen
 * calls, then opens the screen by its yxb route with a bundle of objects parsed from JSON. It
 * works the screen through taps and typed text, then checks toasts, button states and the last
 * request body sent to a save path. A screen started by a tap is taken with nextScreen, and
 * waitFor covers replies and saves that complete later. Choices made on a chooser come back as
 * EMsgChooseSchoolOrClass events, read from the list that events() collects.
 */
package com.renvovan.cicada.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.business.appliance.home.domain.PermissionAndAppInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseSchoolOrClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a parent to a child, and choosing the classes of a new member. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberTest extends ContactTestSupport {

    /** Opens the family page of 小明 in class 21 and waits until it shows name. */
    private Activity openFamilyPage(final String name) throws Exception {
        // The page takes the child from "transfer_data" and the class from "class_info".
        Bundle bundle = new Bundle();
        bundle.putParcelable("transfer_data", json("{\"childId\":31,\"childName\":\"小明\"}", ChildInfo.class));
        bundle.putParcelable("class_info", json("{\"classId\":21,\"schoolId\":11}", ClassInfo.class));
        final Activity page = open("yxb://baby_family_info", bundle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the name ensures the parent list from the queryParentInfos answer
                // has arrived before the test taps on it.
                return shown(page).contains(name);
            }
        });
        return page;
    }

    /** Opens the form of a new child of 大一班 at 阳光幼儿园. */
    private Activity openNewChildForm() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", json("{\"schoolId\":11,\"schoolName\":\"阳光幼儿园\"}", SchoolInfo.class));
        bundle.putParcelable("class_info", json("{\"classId\":21,\"className\":\"大一班\",\"schoolId\":11}", ClassInfo.class));
        // School and class both come in the bundle; the sent "classIds":[21] shows that the new
        // child's class is taken from here.
        return open("yxb://addChild", bundle);
    }

    /** Adds 刘妈妈, the first relation, 13600000006, on the parent's screen that the form's row opens; returns that screen. */
    private Activity addMotherLiu(RecyclerView form) throws Exception {
        tap(rowShowing(form, "添加家长"));
        // The row opens the parent screen. Its relation field then opens the relation list, where
        // row 0 is the father and picking a row returns to the parent screen.
        Activity parent = nextScreen();
        tap(parent.findViewById(R.id.tv_family_role));
        tap(row((RecyclerView) nextScreen().findViewById(R.id.selectrelation_recycler), 0));
        ((EditText) parent.findViewById(R.id.et_parent_name)).setText("刘妈妈");
        ((EditText) parent.findViewById(R.id.et_parent_phone)).setText("13600000006");
        // A name, a relation and an eleven-digit phone let sure close the parent screen and add
        // the parent to the form.
        tap(parent.findViewById(R.id.tv_sure));
        return parent;
    }

    @Test
    public void aParentAddedOnAChildsPageIsSavedWithTheChild() throws Exception {
        answer("/uc/child/childInfo", "{'childId':31,'childName':'小明','childSex':'男','childBirth':1420070400000}");
        answer("/uc/api/parent/queryParentInfos", "[{'userId':60,'userName':'王妈妈','relation':'妈妈','phoneNum':'13800000001'}]");
        answer("/kidscare/saas/childManage/save", "{}");
        Activity page = openFamilyPage("王妈妈");

        tap(page.findViewById(R.id.fr_classhome_babyinfo_addparent));
        final Activity add = nextScreen();
        // Sure is refused until a relation is picked, and the relation check runs before the phone
        // check.
        tap(add.findViewById(R.id.tv_sure));
        assertEquals("请选择该家长与幼儿关系", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.tv_family_role));
        Activity relations = nextScreen();
        RecyclerView list = (RecyclerView) relations.findViewById(R.id.selectrelation_recycler);
        View father = row(list, 0);
        assertEquals("爸爸", ((TextView) father.findViewById(R.id.selectrelation_item_tv)).getText().toString());
        tap(father);
        ((EditText) add.findViewById(R.id.et_parent_name)).setText("王爸爸");
        ((EditText) add.findViewById(R.id.et_parent_phone)).setText("1380000000");
        // A ten-digit number is refused as a wrong phone; the eleven-digit number tried next is
        // accepted.
        tap(add.findViewById(R.id.tv_sure));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_parent_phone)).setText("13800000002");
        tap(add.findViewById(R.id.tv_sure));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The save sends the whole family: the new parent, the existing one and the child's id 31.
        String sent = backend.lastBody("/kidscare/saas/childManage/save");
        assertTrue(sent, sent.contains("王爸爸") && sent.contains("王妈妈") && sent.contains("\"id\":31"));
    }

    @Test
    public void classesOfASchoolAreFetchedAndTheChosenOnesReturned() throws Exception {
        answer("/uc/class/getAllClassInfosBySchoolId", "[{'classId':21,'className':'大一班'},{'classId':22,'className':'小二班'}]");
        // Collected from before the screen opens, so every event posted during the test is caught.
        Events events = events();
        Bundle bundle = new Bundle();
        // from 1 together with the school id makes the screen fetch that school's classes; the
        // request body checked at the end carries 11.
        bundle.putInt("from", 1);
        bundle.putLong("schoolId", 11);
        final Activity choose = open("yxb://chooseClass", bundle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(choose).contains("小二班");
            }
        });

        // With this reply, row 3 holds the second class, id 22, and the sure button's text then
        // counts one chosen class.
        tap(row((RecyclerView) choose.findViewById(R.id.recyclerview), 3));
        assertEquals("确定(1)", ((TextView) choose.findViewById(R.id.tv_sure)).getText().toString());
        tap(choose.findViewById(R.id.tv_sure));

        assertTrue(choose.isFinishing());
        EMsgChooseSchoolOrClass chosen = null;
        // The last EMsgChooseSchoolOrClass posted is taken as the result; events of other types
        // are skipped.
        for (Object event : events.posted) {
            if (event instanceof EMsgChooseSchoolOrClass) {
                chosen = (EMsgChooseSchoolOrClass) event;
            }
        }
        assertEquals(22L, chosen.getChooseSchoolAndClassInfoList().get(0).getClassInfo().getClassId().longValue());
        assertTrue(backend.lastBody("/uc/class/getAllClassInfosBySchoolId").contains("11"));
    }

    @Test
    public void aNewEmployeeIsSentOnceTheFormIsComplete() throws Exception {
        answer("/kidscare/saas/roleManage/listAllWithMaster", "[{'id':3,'roleName':'配班老师'}]");
        answer("/kidscare/saas/employee/addEmployee", "{}");
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", json("{\"schoolId\":11,\"schoolName\":\"阳光幼儿园\"}", SchoolInfo.class));
        final Activity add = open("yxb://addEmployee", bundle);
        RecyclerView form = (RecyclerView) add.findViewById(R.id.recyclerview);
        TextView save = (TextView) add.findViewById(R.id.tv_save);
        // The school name from the bundle is shown, and save stays disabled until the needed rows
        // are filled.
        assertTrue(shown(add).contains("阳光幼儿园"));
        assertFalse(save.isEnabled());

        ((EditText) row(form, 1).findViewById(R.id.et_name)).setText("刘老师");
        // Row 2 opens a popup with an option wheel, and its item 1 is sent as 女.
        tap(row(form, 2).findViewById(R.id.tv_name));
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.picker_option_wheel)).setCurrentItem(1);
        tap(picker.findViewById(R.id.picker_ok));
        ((EditText) row(form, 3).findViewById(R.id.et_name)).setText("13700000007");
        // Row 5 opens the role list filled from the listAllWithMaster answer. Row 1 of that list
        // holds the one role, id 3.
        tap(row(form, 5).findViewById(R.id.tv_name));
        final Activity roles = nextScreen();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(roles).contains("配班老师");
            }
        });
        tap(row((RecyclerView) roles.findViewById(R.id.recyclerview), 1).findViewById(R.id.iv_select));
        // Confirming returns to the form, and with name, sex, phone and role set, save becomes
        // enabled.
        tap(roles.findViewById(R.id.tv_remove_or_sure));
        assertTrue(save.isEnabled());
        tap(save);

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.lastBody("/kidscare/saas/employee/addEmployee");
        // The request carries the typed name and phone, the chosen sex and the role id.
        assertTrue(sent, sent.contains("刘老师") && sent.contains("女") && sent.contains("13700000007") && sent.contains("\"roleId\":3"));
    }

    @Test
    public void aNewChildOfAClassIsSentOnceTheFormIsComplete() throws Exception {
        answer("/kidscare/saas/childManage/save", "{}");
        final Activity add = openNewChildForm();
        RecyclerView form = (RecyclerView) add.findViewById(R.id.recyclerview);
        TextView save = (TextView) add.findViewById(R.id.tv_save);
        assertFalse(save.isEnabled());

        ((EditText) row(form, 1).findViewById(R.id.et_name)).setText("小刚");
        // Rows 2 and 3 open pickers that are accepted at their first values; one of them supplies
        // the 男 the sent body carries.
        tap(row(form, 2).findViewById(R.id.tv_name));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.picker_ok));
        tap(row(form, 3).findViewById(R.id.tv_name));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.picker_ok));
        // Name and both pickers are not enough; save also needs at least one parent.
        assertFalse(save.isEnabled());
        Activity parent = addMotherLiu(form);
        assertTrue(parent.isFinishing());
        // rowShowing finds the form's row that now shows the added parent's name.
        rowShowing(form, "刘妈妈");
        assertTrue(save.isEnabled());
        tap(save);

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.lastBody("/kidscare/saas/childManage/save");
        // A new child is sent with id 0, the class id from the bundle and the parent's phone.
        assertTrue(sent, sent.contains("小刚") && sent.contains("男") && sent.contains("\"classIds\":[21]") && sent.contains("\"id\":0") && sent.contains("13600000006"));
    }

    @Test
    public void aParentAddedToANewChildKeepsTheFamilySectionTitle() throws Exception {
        Activity add = openNewChildForm();
        RecyclerView form = (RecyclerView) add.findViewById(R.id.recyclerview);
        addMotherLiu(form);

        rowShowing(form, "刘妈妈");
        // The family section's title row is still in the form after a parent row has been added.
        rowShowing(form, "家庭信息");
    }

    @Test
    public void aParentEditedToAnotherFamilyMembersPhoneIsRefused() throws Exception {
        answer("/uc/child/childInfo", "{'childId':31,'childName':'小明'}");
        answer("/uc/api/parent/queryParentInfos", "[{'userId':60,'userName':'王妈妈','relation':'妈妈','phoneNum':'13800000001'},"
                + "{'userId':61,'userName':'王爸爸','relation':'爸爸','phoneNum':'13800000002'}]");
        answer("/kidscare/saas/childManage/save", "{}");
        Activity page = openFamilyPage("王爸爸");

        // Tapping the mother's row opens her edit screen.
        tap(rowShowing((RecyclerView) page.findViewById(R.id.fr_classhome_babyinfo_recyclerview), "王妈妈").findViewById(R.id.ll_item));
        Activity edit = nextScreen();
        ((EditText) edit.findViewById(R.id.et_parent_phone)).setText("13800000002");
        // 13800000002 already belongs to the father, so sure is refused with a duplicate-phone
        // toast and no save request is made.
        tap(edit.findViewById(R.id.tv_sure));

        assertEquals("手机号已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.lastBody("/kidscare/saas/childManage/save") == null);
    }

    @Test
    public void onlySchoolsWhereTheUserManagesChildrenAreOffered() throws Exception {
        // Stores a context with three schools, each under roleType 1.
        contextInDb("{customerType:2,roleType:1,userInfo:{userId:7,userName:'李老师'},schoolDetailList:["
                + "{roleType:1,schoolInfo:{schoolId:11,schoolName:'阳光幼儿园'}},{roleType:1,schoolInfo:{schoolId:12,schoolName:'星星幼儿园'}},"
                + "{roleType:1,schoolInfo:{schoolId:13,schoolName:'月亮幼儿园'}}]}");
        final DBPermissionHelper permissions = DBPermissionHelper.getInstance(app);
        // Only schools 11 and 12 have the childManage module. The text is written with single
        // quotes and turned into double-quoted JSON before parsing.
        permissions.insertPermissionAndAppInfoList(app, json("[{'schoolId':11,'modules':[{'id':1,'moduleCode':'childManage'}]},"
                + "{'schoolId':12,'modules':[{'id':2,'moduleCode':'childManage'}]},{'schoolId':13,'modules':[{'id':3,'moduleCode':'teacherManage'}]}]"
                .replace('\'', '"'), JSONArray.class).toJavaList(PermissionAndAppInfo.class));
        // The permission insert completes later, so the test waits until the helper lists the two
        // child-managing schools.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return permissions.getChildPermissionSchoolList(app).size() == 2;
            }
        });
        Events events = events();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        // from 0 opens the school chooser, which offers only the schools that have childManage.
        Activity choose = open("yxb://chooseSchool", bundle);

        String shown = shown(choose);
        assertTrue(shown, shown.contains("阳光幼儿园") && shown.contains("星星幼儿园") && !shown.contains("月亮幼儿园"));
        tap(rowShowing((RecyclerView) choose.findViewById(R.id.recyclerview), "星星幼儿园"));
        tap(choose.findViewById(R.id.tv_sure));
        // The last posted event carries the chosen school, 12.
        EMsgChooseSchoolOrClass chosen = (EMsgChooseSchoolOrClass) events.posted.get(events.posted.size() - 1);
        assertEquals(12L, chosen.getChooseSchoolAndClassInfoList().get(0).getSchoolInfo().getSchoolId().longValue());
    }
}
