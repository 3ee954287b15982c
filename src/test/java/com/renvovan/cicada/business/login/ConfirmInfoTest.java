/*
 * Tests the screens where a newly logged-in user confirms the school's data. loggedIn stores a
 * user id, a cached login and a context record in the contacts database, then polls until the
 * record can be read back, so a screen opened afterwards finds it. Each test then checks the
 * screen's fields, taps the title's right button and checks the next screen, the body sent to the
 * Backend, and the cached login or contacts afterwards. One test instead starts from the splash
 * screen with only a cached, unconfirmed login.
 */
package com.renvovan.cicada.business.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.login.view.impl.ConfirmBabyInfoActivity;
import com.renvovan.cicada.business.login.view.impl.ConfirmTeacherInfoActivity;
import com.renvovan.cicada.business.login.view.impl.LoginActivity;
import com.renvovan.cicada.business.splash.view.impl.SplashActivity;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user confirms what the school entered: a parent the babies, a teacher the school posts. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmInfoTest extends ScreenTest {
    /**
     * A teacher's context with one school post holding two classes, shared by two tests.
     */
    private static final String TEACHER = "{customerType:2,userInfo:{userId:7,userName:'王老师',userSex:'女'},"
            + "schoolDetailList:[{roleInfo:{id:3,roleName:'班主任'},schoolInfo:{schoolId:11,schoolName:'阳光幼儿园'},"
            + "classInfoList:[{classId:21,className:'大一班'},{classId:22,className:'大二班'}]}]}";

    /** The login and the context that the login flow keeps before it opens a confirm screen. */
    private void loggedIn(String context) throws Exception {
        AppPreferences.getInstance().setUserId(7);
        CacheUtils.saveObject(app, "user_info",
                JSON.parseObject("{userId:7,token:'t7',liteUserContext:{customerType:1}}", LoginResponse.class));
        final DBContactsHelper db = DBContactsHelper.getInstance(app);
        db.insertContactsInfo(app, JSON.parseObject(context, ContextInfo.class));
        // Polled until getContextInfo() returns a record, so the screen opened next finds the
        // stored context.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getContextInfo() != null;
            }
        });
    }

    @Test
    public void aParentSeesTheBabyAndConfirmingOpensMain() throws Exception {
        backend.answer("/uc/api/user/confirmChildrenInfo", "{}");
        // The icon a.png given here is expected back in the confirm body.
        loggedIn("{customerType:1,userInfo:{userId:7},childInfoList:[{childId:31,childName:'小明',childBirth:1388534400000,childIcon:'a.png',"
                + "childClassInfos:[{classId:21,className:'大一班',schoolName:'阳光幼儿园'}]}]}");
        ConfirmBabyInfoActivity confirm = open(ConfirmBabyInfoActivity.class, null);

        assertEquals("小明", text(confirm, R.id.confirminfo_babyname));
        assertEquals("阳光幼儿园", text(confirm, R.id.confirminfo_school));
        tap(confirm, R.id.tv_right_title);

        assertEquals("yxb://main", nextScreen(Activity.class).getStringExtra("router_fragment_protocol"));
        String sent = backend.lastBody("/uc/api/user/confirmChildrenInfo");
        // The child is sent with only its icon and id.
        assertTrue(sent, sent.contains("\"childrenInfo\":[{\"childIcon\":\"a.png\",\"childId\":31}]"));
        // After confirming, the cached login is marked as confirmed.
        assertTrue(((LoginResponse) CacheUtils.readObject(app, "user_info")).isHasConfirm());
    }

    @Test
    public void theSplashSendsASavedUnconfirmedParentToConfirmTheBabyInfo() throws Exception {
        // Only a cached login with hasConfirm false and customer type 1; loggedIn is not used, so
        // no context record is stored.
        CacheUtils.saveObject(app, "user_info",
                JSON.parseObject("{token:'t7',hasConfirm:false,liteUserContext:{customerType:1}}", LoginResponse.class));
        // Granted beforehand, so the splash finds the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        tap(open(SplashActivity.class, null), R.id.progress_bar);

        nextScreen(ConfirmBabyInfoActivity.class);
    }

    @Test
    public void aNewBabyPhotoIsUploadedAndKeptAsTheBabysIcon() throws Exception {
        // The upload token up1 is expected in the upload body, and the returned url is expected as
        // the baby's new icon.
        backend.answer("/uc/api/user/getQiNiuToken", "{token:'up1'}");
        backend.answer("/file/upload", "{url:'http://img/31.png'}");
        loggedIn("{customerType:1,userInfo:{userId:7},childInfoList:[{childId:31,childName:'小明',childBirth:1388534400000}]}");
        ConfirmBabyInfoActivity confirm = open(ConfirmBabyInfoActivity.class, null);

        tap(confirm, R.id.confirminfo_babyphoto);
        // The photo tap must start ImageChooseActivity for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(ImageChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // A three-byte file in the cache folder gives the upload a real file to read.
        File photo = new File(app.getCacheDir(), "baby.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The result lists the chosen path under "selected_image_set", delivered for the chooser's
        // intent.
        shadowOf(confirm).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_image_set", chosen));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.lastBody("/file/upload").contains("up1"));
        // The icon in the contacts database for child 31 must be the url the upload returned.
        assertEquals("http://img/31.png", DBContactsHelper.getInstance(app).getChildInfoByChildId(31).getChildIcon());
    }

    @Test
    public void aTeacherSeesTheSchoolPostAndConfirmingSendsTheStaffInfo() throws Exception {
        backend.answer("/uc/api/user/confirmStaffInfo", "{}");
        loggedIn(TEACHER);
        final ConfirmTeacherInfoActivity confirm = open(ConfirmTeacherInfoActivity.class, null);
        // The class list is filled after the screen opens, so the test waits for it before
        // checking any field.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(confirm, R.id.confirmteacherinfo_class).length() > 0;
            }
        });

        assertEquals("王老师", text(confirm, R.id.confirmteacherinfo_name));
        assertEquals("班主任", text(confirm, R.id.confirmteacherinfo_job));
        assertEquals("阳光幼儿园", text(confirm, R.id.confirmteacherinfo_school));
        // Both classes of the post, joined by a line break in their listed order.
        assertEquals("大一班\n大二班", text(confirm, R.id.confirmteacherinfo_class));
        tap(confirm, R.id.tv_right_title);

        assertEquals("yxb://main", nextScreen(Activity.class).getStringExtra("router_fragment_protocol"));
        // Only checks that a body was sent to this endpoint.
        assertTrue(backend.lastBody("/uc/api/user/confirmStaffInfo") != null);
    }

    @Test
    public void withoutASavedLoginConfirmingSendsTheUserBackToLogin() throws Exception {
        loggedIn(TEACHER);
        // The cached login is removed after loggedIn stored it, while the context record stays;
        // the tap must then toast, start LoginActivity and finish the screen.
        CacheUtils.saveObject(app, "user_info", null);
        ConfirmTeacherInfoActivity confirm = open(ConfirmTeacherInfoActivity.class, null);

        tap(confirm, R.id.tv_right_title);

        nextScreen(LoginActivity.class);
        assertEquals("登录信息失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
    }
}
