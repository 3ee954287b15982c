/*
 * Opens a class home, a school home and a school's class list by route, and each screen gets a
 * bundle parsed with fastjson. Where a screen fetches data, the backend answers. The homes are
 * checked by the count shown next to each group label and by the ids in the request bodies. The
 * class list is checked by which class a tapped row hands to the class home it opens.
 */
package com.renvovan.cicada.contact;

import android.app.Activity;
import android.os.Bundle;

import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact.view.impl.ClassHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassAndSchoolHomeTest extends ContactTestSupport {

    @Test
    public void classHomeShowsItsTeachersParentsAndChildren() throws Exception {
        // These answers use unquoted keys and single quotes. answer() turns the quotes into double
        // ones, and fastjson's default lenient parsing accepts the bare keys.
        answer("/uc/api/class/teachers", "[{userId:8,userName:'李老师'}]");
        answer("/uc/api/class/parents", "[{userId:9,userName:'王妈妈'},{userId:10,userName:'赵爸爸'}]");
        answer("/uc/api/class/students", "[{childId:31,childName:'小明'}]");
        Bundle bundle = new Bundle();
        bundle.putParcelable("class_info", json("{classId:21,className:'大一班',schoolId:11,roleType:2}", ClassInfo.class));

        final Activity home = open("yxb://classHome", bundle);

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Shown texts are joined with '|', so this matches a label and its count in the
                // next view: 1 student, from the single entry of the students answer.
                return shown(home).contains("学生|（1）");
            }
        });
        String shown = shown(home);
        assertTrue(shown, shown.contains("大一班"));
        assertTrue(shown, shown.contains("老师|（1）"));
        // The count is 2 because the parents answer has two entries.
        assertTrue(shown, shown.contains("家长|（2）"));
        assertTrue(backend.lastBody("/uc/api/class/parents").contains("21"));
    }

    @Test
    public void schoolHomeShowsTheTeachersOfTheUsersClasses() throws Exception {
        // The school home reads the signed-in user's stored context, so the context goes into the
        // database, and the test waits for it, before the screen opens.
        contextInDb("{customerType:2,roleType:1,userInfo:{userId:7,userName:'李老师',userType:2}}");
        answer("/kidscare/saas/employee/getUserClassTeachers", "{'rows':[{'userId':8,'userName':'张老师'},{'userId':9,'userName':'赵老师'}]}");
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", json("{schoolId:11,schoolName:'阳光幼儿园',roleType:1}", SchoolInfo.class));
        bundle.putString("CLASS_IDS", "21,22");

        final Activity home = open("yxb://schoolHome", bundle);

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home).contains("老师|（2）");
            }
        });
        assertTrue(shown(home).contains("阳光幼儿园"));
        // The "CLASS_IDS" string from the bundle, "21,22", must reach the teachers request as
        // given.
        assertTrue(backend.lastBody("/kidscare/saas/employee/getUserClassTeachers").contains("21,22"));
    }

    @Test
    public void schoolClassListShowsEveryClassAndOpensOne() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("transfer_data", json("{schoolInfo:{schoolId:11,schoolName:'阳光幼儿园'},"
                + "classInfoList:[{classId:21,className:'大一班',schoolId:11},{classId:22,className:'小二班',schoolId:11}]}", ContextSchoolInfo.class));

        Activity list = open("yxb://schoolClassList", bundle);

        String shown = shown(list);
        assertTrue(shown, shown.contains("大一班") && shown.contains("小二班"));
        // Position 2 must be the row of 小二班, because the class home it opens has to get class 22
        // in "class_info".
        row((android.support.v7.widget.RecyclerView) list.findViewById(com.renvovan.cicada.R.id.recyclerview), 2).performClick();
        Activity classHome = nextScreen();
        assertEquals(ClassHomeActivity.class, classHome.getClass());
        assertEquals(22L, ((ClassInfo) classHome.getIntent().getParcelableExtra("class_info")).getClassId().longValue());
    }
}
