/*
 * Robolectric tests of the staff details screen and the class QR code screen. The edit and remove
 * tests open the staff screen with school 11, the member being edited and the full staff list.
 * Each then types or taps save or delete and checks the request body, the toast and the StaffEvent
 * the screen posts. Opened without a member, the same screen adds one, and its save is blocked
 * field by field until all fields are valid. The QR test checks the join-page address the screen
 * asks the backend to encode.
 */
package com.renvovan.cicada.school;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.StaffInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StaffAndQrCodeTest extends SchoolTestSupport {

    /**
     * One member with user 31, role 3 and class 21; the single quotes are turned into double
     * quotes before fastjson parses it. The list holds only this member, so after an edit the
     * event's list has one entry and after removal none.
     */
    private Bundle staffMember() {
        StaffInfo wang = JSON.parseObject("{'userId':31,'userName':'王老师','roleId':3,'roleName':'班主任','userSex':'女','phoneNum':'13600000001','classInfos':[{'classId':21,'className':'大一班'}]}"
                .replace('\'', '"'), StaffInfo.class);
        ArrayList<StaffInfo> all = new ArrayList<>();
        all.add(wang);
        Bundle bundle = school();
        bundle.putParcelable("transfer_data", wang);
        bundle.putParcelableArrayList("arraylist", all);
        return bundle;
    }

    @Test
    public void staffMemberIsEditedAndTheListToldOfIt() throws Exception {
        answer("/kidscare/saas/employee/modifyEmployee", "{}");
        Events events = events();
        Activity info = open("yxb://staffInfo", staffMember());
        // The name, class and phone come from the bundle, so they are shown without any request.
        assertTrue(shown(info), shown(info).contains("王老师") && shown(info).contains("大一班") && shown(info).contains("13600000001"));

        ((TextView) info.findViewById(R.id.fr_staffinfo_name)).setText("王芳");
        tap(info.findViewById(R.id.fr_staffinfo_save));
        String sent = waitSent("/kidscare/saas/employee/modifyEmployee");
        // The body keeps the untouched user and role ids from the bundle next to the new name.
        assertTrue(sent, sent.contains("\"userName\":\"王芳\"") && sent.contains("\"userId\":31") && sent.contains("\"roleId\":3"));
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        StaffEvent event = first(events, StaffEvent.class);
        assertEquals("王芳", event.staffList.get(0).getUserName());
    }

    @Test
    public void staffMemberIsRemovedAfterConfirming() throws Exception {
        answer("/kidscare/saas/employee/delSchoolTeacher", "{}");
        Events events = events();
        Activity info = open("yxb://staffInfo", staffMember());
        tap(info.findViewById(R.id.fr_staffinfo_delete));
        // Removal goes ahead only after the common dialog's confirm button is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive));

        String sent = waitSent("/kidscare/saas/employee/delSchoolTeacher");
        // The request names the member and the school from the bundle.
        assertTrue(sent, sent.contains("\"userId\":31") && sent.contains("\"schoolId\":11"));
        waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The member is taken out of the list the event carries, leaving it empty.
        assertTrue(first(events, StaffEvent.class).staffList.isEmpty());
    }

    @Test
    public void newStaffMemberNeedsEachFieldThenIsAdded() throws Exception {
        answer("/kidscare/saas/employee/addEmployee", "{}");
        // Opened with school() alone, the screen takes the add path, whose save button is
        // fr_staffinfo_saveinfo.
        Activity info = open("yxb://staffInfo", school());
        tap(info.findViewById(R.id.fr_staffinfo_saveinfo));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.fr_staffinfo_name)).setText("赵老师");
        ((TextView) info.findViewById(R.id.fr_staffinfo_sex)).setText("男");
        ((TextView) info.findViewById(R.id.fr_staffinfo_phone)).setText("1360000");
        // With name and sex filled, a seven-digit phone number is refused with the eleven-digit
        // prompt.
        tap(info.findViewById(R.id.fr_staffinfo_saveinfo));
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.fr_staffinfo_phone)).setText("13600000009");
        tap(info.findViewById(R.id.fr_staffinfo_saveinfo));
        // Once the phone is valid, the next missing field is the role.
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());

        ((TextView) info.findViewById(R.id.fr_staffinfo_job)).setText("保育员");
        tap(info.findViewById(R.id.fr_staffinfo_saveinfo));
        String sent = waitSent("/kidscare/saas/employee/addEmployee");
        assertTrue(sent, sent.contains("赵老师") && sent.contains("13600000009") && sent.contains("\"userSex\":\"男\""));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void classQrCodeIsAskedForTheClassJoinPage() throws Exception {
        // The answer is a quoted string: an address on the fake backend itself, so the image the
        // screen loads comes from the same server.
        answer("/uc/school/getSchoolQRcode", "'" + backend.url() + "files/qr.png'");
        SchoolInfo school = new SchoolInfo();
        school.setSchoolId(11L);
        school.setSchoolName("阳光幼儿园");
        ClassInfo classInfo = new ClassInfo();
        classInfo.setClassId(21L);
        classInfo.setClassName("大一班");
        Bundle bundle = new Bundle();
        bundle.putParcelable("school_info", school);
        bundle.putParcelable("class_info", classInfo);
        Activity qr = open("yxb://addSchoolFromQrcode", bundle);

        assertTrue(waitShown(qr, "阳光幼儿园").contains("大一班"));
        // The request carries the join-page address URL-encoded in data.url. It is decoded before
        // its start and its closing school and class values, 11 and 21, are checked.
        String url = JSON.parseObject(backend.lastBody("/uc/school/getSchoolQRcode")).getJSONObject("data").getString("url");
        url = URLDecoder.decode(url, "UTF-8");
        assertTrue(url, url.startsWith(AppConfig.getWebBaseUrl() + "yxbAppWeb/happyPark/addChildApp.html?token=") && url.endsWith("&schoolId=11&classId=21"));
        // Tapping share is expected to show an alert dialog.
        tap(qr.findViewById(R.id.fr_share_qrcode_tvshare));
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
