/*
 * Opens a child's page and the child's edit screen by route, and both screens get the same bundle
 * from child(). The backend answers the child lookup, the parent lookup and the update. Each test
 * runs the main looper until the answers show on screen. It then checks the shown texts, the
 * request bodies the backend last received, and the route or toast that follows.
 */
package com.renvovan.cicada.contact;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A child's page in a class, and editing the child's name, sex and birthday. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoTest extends ContactTestSupport {

    /**
     * Builds the bundle both screens read: the child under "transfer_data" and its class under
     * "class_info". Single quotes become double quotes before fastjson parses each object.
     */
    private static Bundle child() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("transfer_data", json("{'childId':31,'childName':'小明','childSex':'男','childBirth':1420070400000}"
                .replace('\'', '"'), ChildInfo.class));
        bundle.putParcelable("class_info", json("{'classId':21,'className':'大一班','schoolId':11,'schoolName':'阳光幼儿园'}"
                .replace('\'', '"'), ClassInfo.class));
        return bundle;
    }

    @Test
    public void aChildsPageShowsTheChildAndTheFamily() throws Exception {
        answer("/uc/child/childInfo", "{'childId':31,'childName':'小明','childSex':'男','childBirth':1420070400000,'childSchoolName':'阳光幼儿园',"
                + "'childClassInfos':[{'classId':21,'className':'大一班'}]}");
        answer("/uc/api/parent/queryParentInfos", "[{'userId':60,'userName':'王妈妈','relation':'妈妈','phoneNum':'13800000001'}]");

        final Activity page = open("yxb://baby_family_info", child());

        // The wait is on the parent's name because only the queryParentInfos answer holds it, so
        // once it shows, both answers are on screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(page).contains("王妈妈");
            }
        });
        String shown = shown(page);
        assertTrue(shown, shown.contains("小明") && shown.contains("阳光幼儿园") && shown.contains("大一班") && shown.contains("妈妈"));
        // The parent lookup must carry child id 31, which comes from the bundle.
        assertTrue(backend.lastBody("/uc/api/parent/queryParentInfos").contains("31"));
        tap(page.findViewById(R.id.tv_right_title));
        // The right title button leads to the edit route, which the next screen gets in its
        // "router_fragment_protocol" extra.
        assertEquals("yxb://compile_baby_info", nextScreen().getIntent().getStringExtra("router_fragment_protocol"));
    }

    @Test
    public void editingAChildSavesTheNewName() throws Exception {
        answer("/uc/child/update", "{}");
        final Activity edit = open("yxb://compile_baby_info", child());
        EditText name = (EditText) edit.findViewById(R.id.fr_compile_babyinfo_name);

        // An empty name is refused with a toast, so the save below only succeeds after the name is
        // set again.
        name.setText("");
        tap(edit.findViewById(R.id.tv_right_title));
        assertEquals("请输入宝贝姓名", ShadowToast.getTextOfLatestToast());
        name.setText("小明明");
        tap(edit.findViewById(R.id.tv_right_title));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.lastBody("/uc/child/update");
        // childClassId 21 comes from the "class_info" bundle, not from anything typed on the
        // screen.
        assertTrue(sent, sent.contains("小明明") && sent.contains("\"childClassId\":21"));
    }
}
