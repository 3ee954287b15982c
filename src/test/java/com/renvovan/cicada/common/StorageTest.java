/*
 * Checks the per-user database and the preferences. DBManager opens a database file named
 * cicada_db_ plus the current user id from AppPreferences, and upgrades older schemas on open.
 * DBContactsHelper stores the login context in that database and reads it back. Each test sets the
 * startup context first and closes the database afterwards, so every test reopens from the file.
 * Reading after closeDb is how the tests check what survives a restart and which user's file is in
 * use.
 */
package com.renvovan.cicada.common;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.cicada.storage.db.gen.DaoSession;
import com.renvovan.cicada.storage.db.model.BaseRoleInfo;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The logged-in user's context kept in the per-user database and the preferences. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process starts with no context kept from the run before (StartupConfig keeps its first). */
    @Before
    public void newProcess() {
        StartupConfig.context = app;
    }

    @After
    public void closeDb() {
        // DBManager is reached through getInstance, and its open database would otherwise carry
        // over into the next test.
        DBManager.getInstance(app).closeDb();
    }

    @Test
    public void upgradeKeepsTheRowsOfAnOlderSchema() {
        // Built by hand as the file DBManager will open for the current user: a BASE_ROLE_INFO
        // table with only two columns, at schema version 7.
        File file = app.getDatabasePath("cicada_db_" + AppPreferences.getInstance().getUserId());
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE BASE_ROLE_INFO (ROLE_ID INTEGER PRIMARY KEY, ROLE_NAME TEXT)");
        old.execSQL("INSERT INTO BASE_ROLE_INFO VALUES (3, '园长')");
        old.setVersion(7);
        old.close();

        // Opening the session runs the upgrade on the version 7 file.
        DaoSession session = DBManager.getInstance(app).getDaoSession();

        BaseRoleInfo role = session.getBaseRoleInfoDao().load(3L);
        // Row 3 keeps its name and reads 0 from the newer isMaster column, and BASE_SCHOOL_INFO
        // exists with no rows.
        assertEquals("园长", role.getRoleName());
        assertEquals(0, role.getIsMaster());
        assertEquals(0, session.getBaseSchoolInfoDao().count());
    }

    @Test
    public void loginContextSurvivesARestart() throws Exception {
        // fastjson accepts the unquoted keys and single quotes. The context holds one school with
        // one role and one class, and one child in that class.
        ContextInfo context = JSON.parseObject("{customerType:1,roleType:1,"
                + "userInfo:{userId:7,userName:'王老师'},"
                + "schoolDetailList:[{roleType:1,roleInfo:{id:3,roleName:'园长'},"
                + "schoolInfo:{schoolId:11,schoolName:'阳光幼儿园'},classInfoList:[{classId:21,className:'大一班'}]}],"
                + "childInfoList:[{childId:31,childName:'小明',childClassInfos:[{classId:21,className:'大一班'}]}]}",
                ContextInfo.class);
        AppPreferences.getInstance().setUserId(7);
        AppPreferences.getInstance().setLogin(true);
        // By this point the file for user 7 exists, before anything has been stored.
        assertTrue(app.getDatabasePath("cicada_db_7").exists());
        DBContactsHelper helper = DBContactsHelper.getInstance(app);
        assertNull(helper.getContextInfo());
        // The insert completes later, so the loop polls getContextInfo every 10 ms for up to about
        // 30 seconds.
        helper.insertContactsInfo(app, context);
        for (int i = 0; i < 3000 && helper.getContextInfo() == null; i++) {
            Thread.sleep(10);
        }
        // Closing makes the next read reopen the file, as happens after a restart.
        DBManager.getInstance(app).closeDb();

        ContextInfo kept = DBContactsHelper.getInstance(app).getContextInfo();

        assertEquals("王老师", kept.getUserInfo().getUserName());
        assertEquals("阳光幼儿园", kept.getSchoolDetailList().get(0).getSchoolInfo().getSchoolName());
        assertEquals("园长", kept.getSchoolDetailList().get(0).getRoleInfo().getRoleName());
        assertEquals("大一班", kept.getSchoolDetailList().get(0).getClassInfoList().get(0).getClassName());
        assertEquals("小明", kept.getChildInfoList().get(0).getChildName());
        assertEquals("大一班", kept.getChildInfoList().get(0).getChildClassInfos().get(0).getClassName());
        assertTrue(AppPreferences.getInstance().getLogin());

        // another user who logs in on this device gets a database of their own
        AppPreferences.getInstance().setUserId(8);
        // Closing makes the next read open the file for id 8, where nothing has been stored.
        DBManager.getInstance(app).closeDb();
        assertNull(DBContactsHelper.getInstance(app).getContextInfo());
    }
}
