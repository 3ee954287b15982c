package com.renvovan.cicada.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseSchoolOrClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a parent to a child, and choosing the classes of a new member. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberTest extends ContactTestSupport {

    @Test
    public void aParentAddedOnAChildsPageIsSavedWithTheChild() throws Exception {
        answer("/uc/child/childInfo", "{'childId':31,'childName':'小明','childSex':'男','childBirth':1420070400000}");
        answer("/uc/api/parent/queryParentInfos", "[{'userId':60,'userName':'王妈妈','relation':'妈妈','phoneNum':'13800000001'}]");
        answer("/kidscare/saas/childManage/save", "{}");
        Bundle bundle = new Bundle();
        bundle.putParcelable("transfer_data", json("{\"childId\":31,\"childName\":\"小明\"}", ChildInfo.class));
        bundle.putParcelable("class_info", json("{\"classId\":21,\"schoolId\":11}", ClassInfo.class));
        final Activity page = open("yxb://baby_family_info", bundle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(page).contains("王妈妈");
            }
        });

        tap(page.findViewById(R.id.fr_classhome_babyinfo_addparent));
        final Activity add = nextScreen();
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
        String sent = backend.lastBody("/kidscare/saas/childManage/save");
        assertTrue(sent, sent.contains("王爸爸") && sent.contains("王妈妈") && sent.contains("\"id\":31"));
    }

    @Test
    public void classesOfASchoolAreFetchedAndTheChosenOnesReturned() throws Exception {
        answer("/uc/class/getAllClassInfosBySchoolId", "[{'classId':21,'className':'大一班'},{'classId':22,'className':'小二班'}]");
        Events events = events();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putLong("schoolId", 11);
        final Activity choose = open("yxb://chooseClass", bundle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(choose).contains("小二班");
            }
        });

        tap(row((RecyclerView) choose.findViewById(R.id.recyclerview), 3));
        assertEquals("确定(1)", ((TextView) choose.findViewById(R.id.tv_sure)).getText().toString());
        tap(choose.findViewById(R.id.tv_sure));

        assertTrue(choose.isFinishing());
        EMsgChooseSchoolOrClass chosen = null;
        for (Object event : events.posted) {
            if (event instanceof EMsgChooseSchoolOrClass) {
                chosen = (EMsgChooseSchoolOrClass) event;
            }
        }
        assertEquals(22L, chosen.getChooseSchoolAndClassInfoList().get(0).getClassInfo().getClassId().longValue());
        assertTrue(backend.lastBody("/uc/class/getAllClassInfosBySchoolId").contains("11"));
    }
}
