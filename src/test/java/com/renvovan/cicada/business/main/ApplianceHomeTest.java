/*
 * Tests the appliance tab of the main screen for a signed-in head teacher and for a signed-out
 * user. storeUserContext signs in and writes a parsed user context into the contacts database.
 * appTab then answers the permission request, opens main, waits until permissions for school 7 are
 * stored, posts the context as a sticky EventBus event and waits for the grid to render. Entries
 * are checked through the intents they start and the request bodies the backend recorded. The
 * after-hook removes sticky events so a context posted in one test cannot reach the next one's
 * subscribers.
 */
package com.renvovan.cicada.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.EMsgGetUserContextSuccess;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.CacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The appliance tab: the grid of the user's applications, their routes and the paid-module check. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceHomeTest extends MainPartRun {
    /**
     * One head-teacher role at school 7 with an empty class list. TWO_SCHOOLS splices in school 8
     * by replacing the trailing "]}]}", so it depends on CONTEXT ending exactly that way.
     */
    private static final String CONTEXT = "{\"customerType\":2,\"roleType\":2,"
            + "\"userInfo\":{\"userId\":9,\"phoneNum\":\"13800000000\",\"userName\":\"王老师\"},"
            + "\"schoolDetailList\":[{\"roleType\":2,\"roleInfo\":{\"id\":1,\"roleName\":\"园长\"},"
            + "\"schoolInfo\":{\"schoolId\":7,\"schoolName\":\"阳光幼儿园\"},\"classInfoList\":[]}]}";
    private static final String TWO_SCHOOLS = CONTEXT.replace("]}]}", "]},{\"roleType\":2,\"roleInfo\":{\"id\":2,"
            + "\"roleName\":\"老师\"},\"schoolInfo\":{\"schoolId\":8,\"schoolName\":\"月亮幼儿园\"},\"classInfoList\":[]}]}");
    /**
     * Grants school 7 three modules ordered by sortNum. salaryBill alone has moduleType 2, which
     * is what the type-2 lookup in appTab waits for and the entry that triggers the paid-module
     * check.
     */
    private static final String PERMISSIONS = "[{\"schoolId\":7,\"roleId\":1,\"roleName\":\"园长\",\"myApps\":["
            + "{\"id\":1,\"moduleCode\":\"homework\",\"moduleName\":\"亲子作业\",\"moduleType\":1,\"sortNum\":1},"
            + "{\"id\":2,\"moduleCode\":\"salaryBill\",\"moduleName\":\"工资条\",\"moduleType\":2,\"sortNum\":2},"
            + "{\"id\":3,\"moduleCode\":\"childManage\",\"moduleName\":\"幼儿管理\",\"moduleType\":1,\"sortNum\":3}]}]";

    @After
    public void forgetUserContext() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Waits until the context reads back from the database, so screens opened afterwards find it
     * stored.
     */
    private ContextInfo storeUserContext(String json) throws Exception {
        signIn(2);
        ContextInfo context = JSON.parseObject(json, ContextInfo.class);
        DBContactsHelper.getInstance(app).insertContactsInfo(app, context);
        await(() -> DBContactsHelper.getInstance(app).getContextInfo() != null);
        return context;
    }

    /** The app tab of a head teacher, once the server's permissions are stored and the user context is loaded. */
    private View appTab(String userContext) throws Exception {
        ContextInfo context = storeUserContext(userContext);
        backend.answer("/kidscare/app/permission/myPermission", PERMISSIONS);
        Router.getInstance().open("yxb://main");
        Activity main = follow();
        // Waits for school 7's type-2 permissions to be stored before the context is posted.
        await(() -> !DBPermissionHelper.getInstance(app).getApplianceInfoListBySchoolIdWithType(7, 2).isEmpty());
        // Posted sticky, so the tab receives the context even if it subscribes after the post.
        EventBus.getDefault().postSticky(new EMsgGetUserContextSuccess(context));
        final View tab = (View) main.findViewById(R.id.fr_appliance_recycle).getParent();
        // Returns only once the salary entry shows and two permission requests are recorded, so
        // the count in later checks starts from a settled state.
        await(() -> find(tab, "工资条") != null && backend.bodies("/kidscare/app/permission/myPermission").size() == 2);
        settle();
        return tab;
    }

    /**
     * Depth-first search that checks a view before its children. It returns the first TextView
     * whose text matches exactly, or null; for example, find(tab, "工资条") returns the salary
     * entry's label.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the label's parent view, not the label. A name that is not on screen makes find
     * return null and this throws NullPointerException.
     */
    private static void tapEntry(View tab, String name) {
        ((View) find(tab, name).getParent()).performClick();
    }

    @Test
    public void theGridShowsTheUsersAppsBySectionAndAnEntryOpensItsScreen() throws Exception {
        View tab = appTab(CONTEXT);

        // The school name and both section headers appear once the grid is built from the stored
        // permissions.
        assertNotNull(find(tab, "阳光幼儿园"));
        assertNotNull(find(tab, "基础应用"));
        assertNotNull(find(tab, "常用应用"));
        tapEntry(tab, "亲子作业");
        // The entry's route carries schoolId 7 as a long and the module name as its title.
        Intent homework = shadowOf(app).getNextStartedActivity();
        assertEquals("yxb://homework", homework.getStringExtra("router_fragment_protocol"));
        assertEquals(7L, homework.getLongExtra("schoolId", 0));
        assertEquals("亲子作业", homework.getStringExtra("title"));
    }

    @Test
    public void theChildManagementEntryOpensItsScreenInThisVersion() throws Exception {
        View tab = appTab(CONTEXT);

        tapEntry(tab, "幼儿管理");
        Intent manage = shadowOf(app).getNextStartedActivity();
        assertEquals("yxb://childManagement", manage.getStringExtra("router_fragment_protocol"));
    }

    @Test
    public void signedOutTheGridHoldsTheDefaultEntries() throws Exception {
        // With no sign-in and no stored context, the grid falls back to default entries, so the
        // test waits for one of those instead of a permission request.
        Router.getInstance().open("yxb://main");
        View tab = (View) follow().findViewById(R.id.fr_appliance_recycle).getParent();
        await(() -> find(tab, "知了讲堂") != null);

        assertNotNull(find(tab, "应用"));
        assertNotNull(find(tab, "活动中心"));
        assertNull(find(tab, "基础应用"));
    }

    @Test
    public void aPaidModuleTheSchoolHasNotBoughtOpensTheNotVipPage() throws Exception {
        View tab = appTab(CONTEXT);

        tapEntry(tab, "工资条");
        // Waits for any started intent, because the paid-module decision follows the isSomeSchool
        // request rather than the tap itself.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent notVip = shadowOf(app).getNextStartedActivity();
        assertEquals("yxb://not_vip", notVip.getStringExtra("router_fragment_protocol"));
        // from 5 and the module title are passed to the not-vip page, after exactly one
        // isSomeSchool request.
        assertEquals(5, notVip.getIntExtra("from", 0));
        assertEquals("工资条", notVip.getStringExtra("title"));
        assertEquals(1, backend.bodies("/kidscare/app/diet/recipe/isSomeSchool").size());
    }

    /**
     * Builds the same bundle the paid-module check passes, including the first school's info. Each
     * call signs in and stores the context again.
     */
    private Activity openNotVip() throws Exception {
        ContextInfo context = storeUserContext(CONTEXT);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 5);
        bundle.putString("title", "工资条");
        bundle.putParcelable("school_info", context.getSchoolDetailList().get(0).getSchoolInfo());
        Router.getInstance().open("yxb://not_vip", bundle);
        return follow();
    }

    @Test
    public void theNotVipPageAsksToOpenTheModuleOnceAndRemembersIt() throws Exception {
        backend.answer("/boss/pay/paymentApply", "{}");
        Activity page = openNotVip();
        final TextView apply = (TextView) page.findViewById(R.id.fr_notvip_btn_salary);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fr_notvip_fl_salary).getVisibility());

        apply.performClick();
        final String applied = app.getString(R.string.paycard_openviping_txt);
        // The button text changes to the applied string only after paymentApply answers.
        await(() -> applied.equals(apply.getText().toString()));
        // The request's data object names the module with a suffix, the school from school_info
        // and the phone from the stored user info.
        JSONObject sent = JSON.parseObject(backend.lastBody("/boss/pay/paymentApply")).getJSONObject("data");
        assertEquals("工资条模块", sent.getString("modelName"));
        assertEquals("阳光幼儿园", sent.getString("schoolName"));
        assertEquals("13800000000", sent.getString("phoneNum"));

        // A fresh page still shows the applied text, so the state outlives the page. Tapping it
        // now only finishes the page, and no second request is sent.
        Activity again = openNotVip();
        TextView button = (TextView) again.findViewById(R.id.fr_notvip_btn_salary);
        assertEquals(applied, button.getText().toString());
        button.performClick();
        assertTrue(again.isFinishing());
        assertEquals(1, backend.bodies("/boss/pay/paymentApply").size());
    }

    @Test
    public void aFailedRequestLeavesTheModuleToAskAgain() throws Exception {
        // No paymentApply answer is registered, so the request fails and a toast appears.
        Activity page = openNotVip();
        TextView apply = (TextView) page.findViewById(R.id.fr_notvip_btn_salary);
        String before = apply.getText().toString();

        apply.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(before, apply.getText().toString());
        // Nothing is stored under the key combining school id 7 with the module code salaryBill,
        // the key expected to remember the applied state.
        assertNull(CacheUtils.getString(app, "7salaryBill"));
    }

    @Test
    public void theSchoolsBannersShowAndATapOpensTheirPage() throws Exception {
        backend.answer("/kidscare/ad/getAds",
                "[{\"image\":\"" + backend.url() + "a.png\",\"url\":\"https://www.example.com/ad\",\"title\":\"招生\"}]");
        View tab = appTab(CONTEXT);

        // The banner view's first child holds the pages, which appear only after the getAds answer
        // arrives.
        final ViewGroup pager = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.fr_appliance_banner)).getChildAt(0);
        await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.example.com/ad", page.getBundleExtra("bundle_key_args").getString("load_url"));
        // The banner request carries the current school id 7, and the tapped page opens its url as
        // load_url.
        assertEquals(7L, JSON.parseObject(backend.lastBody("/kidscare/ad/getAds")).getJSONObject("data").getLongValue("schoolId"));
    }

    @Test
    public void aTeacherOfTwoSchoolsPicksTheSchoolWhoseAppsShow() throws Exception {
        final View tab = appTab(TWO_SCHOOLS);

        tab.findViewById(R.id.ll_school).performClick();
        ListView names = ((DropDownPopup) shadowOf(app).getLatestPopupWindow()).getListView();
        // Taps the picker row whose adapter item equals the second school's name; other rows are
        // skipped.
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if ("月亮幼儿园".equals(names.getAdapter().getItem(i))) {
                shadowOf(names).performItemClick(i);
            }
        }
        // PERMISSIONS grants nothing for school 8, so after switching, the default entries show
        // and the salary entry is gone.
        await(() -> find(tab, "知了讲堂") != null);
        assertNotNull(find(tab, "月亮幼儿园"));
        assertNull(find(tab, "工资条"));
    }
}
