/*
 * Walks the join-a-class flow, where each step opens a new routed CompontentActivity that the
 * tests take with openNext and drive by typing and tapping. search() fills in the baby's name and
 * takes the first entry of the gender and birthday pickers, then submits the search. Depending on
 * the search answer, the flow goes to a list of relatives' phones, straight to the confirm screen,
 * or to a no-match dialog. On the confirm screen, the relation is set by posting the event the
 * screen listens for; the name and SMS code are typed; and the join body sent to the backend is
 * then checked.
 */
package com.renvovan.cicada.business.verifybabyinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseRelation;
import com.renvovan.cicada.business.login.ScreenTest;
import com.renvovan.startup.common.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent joins a class by the baby's name, sex and birthday and a code sent to a relative. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassTest extends ScreenTest {
    /**
     * Search path; each test answers it before running search().
     */
    private static final String SEARCH = "/uc/api/parent/searchRelatives";

    /** Opens the join screen and searches with a name and the first choice of each picker. */
    private CompontentActivity search() throws Exception {
        Router.getInstance().open("yxb://yxb_joinclass");
        CompontentActivity info = openNext(CompontentActivity.class);
        type(info, R.id.et_name, "小明");
        // With only the name typed, the submit button stays disabled; it is enabled only after
        // both pickers are set.
        assertFalse(info.findViewById(R.id.tv_sure).isEnabled());
        tap(info, R.id.tv_gender);
        // Accepts the picker's first entry, which for gender is sent as "男".
        choose();
        tap(info, R.id.tv_bith);
        choose();
        assertTrue(info.findViewById(R.id.tv_sure).isEnabled());
        tap(info, R.id.tv_sure);
        return info;
    }

    private void choose() {
        // Takes the most recent popup, so it must be called right after the tap that opens the
        // picker.
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.picker_ok).performClick();
    }

    @Test
    public void theBabyIsFoundAndARelativesPhoneChosenForTheCode() throws Exception {
        backend.answer(SEARCH, "[{childId:31,className:'大一班',customName:'阳光幼儿园',"
                + "relatives:[{phoneNum:'13800000009',relation:'妈妈'},{phoneNum:'',relation:'爸爸'}]}]");
        search();

        CompontentActivity phones = openNext(CompontentActivity.class);
        RecyclerView list = (RecyclerView) phones.findViewById(R.id.recyclerview);
        // The list shows three items for this answer; the relative with a phone is at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View relative = list.findViewHolderForAdapterPosition(2).itemView;
        // The phone is shown with its middle digits masked.
        assertEquals("138******09", ((TextView) relative.findViewById(R.id.tv_phone)).getText().toString());
        // The confirm button stays disabled until a relative is selected.
        assertFalse(phones.findViewById(R.id.tv_sure).isEnabled());
        tap(relative);
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_select).isSelected());
        tap(phones, R.id.tv_sure);

        Intent confirm = nextScreen(CompontentActivity.class);
        assertEquals("yxb://verify_baby_info_comfirm_info", confirm.getStringExtra("router_fragment_protocol"));
        // The full, unmasked phone and the baby's id from the search answer are passed on to the
        // confirm screen.
        assertEquals("13800000009", confirm.getStringExtra("phone"));
        assertEquals(31, confirm.getLongExtra("childId", 0));
        // The search body carries the typed name and the first gender choice.
        assertTrue(backend.lastBody(SEARCH).contains("\"childName\":\"小明\",\"childSex\":\"男\""));
    }

    @Test
    public void theFamilyIsJoinedWithTheRelationTheNameAndTheSmsCode() throws Exception {
        backend.answer("/uc/api/user/getSMSCode", "{}");
        backend.answer("/uc/api/parent/joinFamily", "{}");
        Bundle chosen = new Bundle();
        chosen.putString("phone", "13800000009");
        chosen.putLong("childId", 31);
        // Routes straight to the confirm screen with a phone and child id, skipping the search.
        Router.getInstance().route("yxb://verify_baby_info_comfirm_info", chosen);
        final CompontentActivity confirm = openNext(CompontentActivity.class);
        // Opening the confirm screen requests an SMS code without any tap.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.lastBody("/uc/api/user/getSMSCode") != null;
            }
        });
        assertTrue(text(confirm, R.id.tv_tip).contains("13800000009"));
        assertTrue(backend.lastBody("/uc/api/user/getSMSCode").contains("13800000009"));

        // Posting this event sets the relation the screen will send.
        EventBus.getDefault().post(new EMsgChooseRelation("外婆"));
        type(confirm, R.id.et_my_name, "李华");
        type(confirm, R.id.et_verify_code, "4321");
        // With the relation, the name and the code all set, the confirm button becomes enabled.
        assertTrue(confirm.findViewById(R.id.tv_sure).isEnabled());
        tap(confirm, R.id.tv_sure);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "成功加入".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        String joined = backend.lastBody("/uc/api/parent/joinFamily");
        assertTrue(joined, joined.contains("\"relation\":\"外婆\"") && joined.contains("\"smsCode\":\"4321\"")
                && joined.contains("\"userNameInClass\":\"李华\"") && joined.contains("\"childId\":31"));
        assertEquals("成功加入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBabyWithoutARelativesPhoneIsJoinedByTheRelationAlone() throws Exception {
        // Here the search answer leads directly to the confirm screen, with no list of phones in
        // between.
        backend.answer(SEARCH, "[{childId:32,className:'大一班',customName:'阳光幼儿园',relatives:[{phoneNum:'30000000000',relation:'爸爸'}]}]");
        backend.answer("/uc/api/parent/joinFamily", "{}");
        search();

        CompontentActivity confirm = openNext(CompontentActivity.class);
        // The page counter reads 2/2, and the screen shows the searched name along with the school
        // and class from the answer.
        assertEquals("2/2", text(confirm, R.id.tv_pagenum));
        assertEquals("小明", text(confirm, R.id.tv_child_name));
        assertEquals("阳光幼儿园(大一班)", text(confirm, R.id.tv_class_name));
        // Disabled until a relation is chosen; on this path no name or code is asked for.
        assertFalse(confirm.findViewById(R.id.tv_sure).isEnabled());
        EventBus.getDefault().post(new EMsgChooseRelation("爸爸"));
        tap(confirm, R.id.tv_sure);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.lastBody("/uc/api/parent/joinFamily") != null;
            }
        });

        String joined = backend.lastBody("/uc/api/parent/joinFamily");
        assertTrue(joined, joined.contains("\"relation\":\"爸爸\"") && joined.contains("\"childId\":32"));
        // The join goes out without any SMS code request.
        assertTrue(backend.bodies("/uc/api/user/getSMSCode").isEmpty());
    }

    @Test
    public void noMatchingBabyShowsADialogAndStaysOnTheSearch() throws Exception {
        // An empty search result.
        backend.answer(SEARCH, "[]");
        final CompontentActivity info = search();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message) != null;
            }
        });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(info.getString(R.string.nobaby_match),
                ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
        // The search screen stays open under the dialog.
        assertFalse(info.isFinishing());
    }
}
