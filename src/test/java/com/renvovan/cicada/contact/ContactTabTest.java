/*
 * Stores the signed-in user's context in the database, hosts the contacts fragment in a bare
 * FragmentActivity, and reads what the fragment shows. The first test also stores two contact
 * users, then types into the search box and waits for rows to disappear or come back. The second
 * test stores only the user, types a name and taps search, and waits for the backend's answer to
 * be listed.
 */
package com.renvovan.cicada.contact;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.view.impl.ContactFragment;
import com.renvovan.cicada.storage.db.DBContactsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** The contacts tab: the user's family, schools, classes and people, and searching them. */
@RunWith(RobolectricTestRunner.class)
public class ContactTabTest extends ContactTestSupport {

    @Test
    public void theTabListsFamilySchoolClassesAndPeopleAndFiltersThem() throws Exception {
        contextInDb("{customerType:2,roleType:1,userInfo:{userId:7,userName:'李老师'},"
                + "childInfoList:[{childId:31,childName:'小明'}],"
                + "schoolDetailList:[{roleType:1,schoolInfo:{schoolId:11,schoolName:'阳光幼儿园'},"
                + "classInfoList:[{classId:21,className:'大一班'},{classId:22,className:'小二班'}]}]}");
        // The wait below polls until both users can be read back, so the fragment is only added
        // once they are stored.
        final DBContactsHelper db = DBContactsHelper.getInstance(app);
        db.insertContextUserInfo(app, Arrays.asList(
                json("{\"userId\":8,\"userName\":\"张老师\"}", ContextUserInfo.class),
                json("{\"userId\":9,\"userName\":\"王妈妈\"}", ContextUserInfo.class)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getContextUserInfoList() != null && db.getContextUserInfoList().size() >= 2;
            }
        });

        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views, including the search box, exist
        // for the steps below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commitNow();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(host).contains("王妈妈");
            }
        });
        String shown = shown(host);
        assertTrue(shown, shown.contains("我的家庭") && shown.contains("阳光幼儿园") && shown.contains("大一班")
                && shown.contains("小二班") && shown.contains("张老师"));

        ((EditText) host.findViewById(R.id.ed_search)).setText("王");
        // "王" matches only 王妈妈, so 张老师 leaving the screen shows the filter has run.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shown(host).contains("张老师");
            }
        });
        assertTrue(shown(host).contains("王妈妈"));

        // the search upper-cases what is typed and looks for it in the name's pinyin too
        ((EditText) host.findViewById(R.id.ed_search)).setText("zhang");
        // The lowercase pinyin brings 张老师 back even though the Chinese name does not contain the
        // typed letters.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(host).contains("张老师");
            }
        });
    }

    @Test
    public void aServerSearchListsThoseFoundAfterTheUserHimself() throws Exception {
        // Only the user's own info is stored, so no local contact matches "李" and the shown names
        // must come from the answer below.
        contextInDb("{customerType:2,roleType:1,userInfo:{userId:7,userName:'李老师'}}");
        answer("/uc/api/relation/getContactsUserInfo", "[{userId:7,userName:'李老师'},{userId:10,userName:'李妈妈'}]");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commitNow();

        ((EditText) host.findViewById(R.id.ed_search)).setText("李");
        // After the tap, the getContactsUserInfo answer is expected on screen. It lists the user
        // himself (7) and 李妈妈 (10), and the wait ends when 李妈妈 shows.
        tap(host.findViewById(R.id.search_txt));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(host).contains("李妈妈");
            }
        });
    }
}
