/*
 * Drives the pick-up assistant screens through the shared attendance test base, which opens routed
 * screens against a backend whose answers each test sets per path before the screen asks. Each
 * test opens a screen with extras, waits for text or a condition, clicks through views and
 * dialogs, then checks both what is shown and the JSON bodies the screens sent. The card tests
 * cover binding, unbinding and a reload that races with an unbind. The choose-child test also
 * listens on the default EventBus, and the chosen field is the state it shares with the subscriber
 * method.
 */
package com.renvovan.cicada.business.pickupassistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.AttendanceScreens;
import com.renvovan.cicada.business.msg.domain.CardRecordMsg;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgChooseChild;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgRefreshUserCardChanged;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardChildInfo;
import com.renvovan.cicada.storage.db.DBManager;
import com.renvovan.startup.common.StartupConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pick-up assistant, its cards, binding a card to a child, and the card records of a school. */
@RunWith(RobolectricTestRunner.class)
public class PickupAssistantTest extends AttendanceScreens {
    /**
     * Path of the card query; several tests answer it with their own card lists before opening a
     * screen.
     */
    private static final String CARDS = "/kidscare/card/pool/queryCardInfoByUserId";
    /**
     * Set only through onChosen, so it stays null unless a test has registered this instance on
     * the EventBus.
     */
    private EMsgChooseChild chosen;

    @After
    public void closeDb() {
        // Only bindingPicksOneChildAndHandsItOn registers this instance, yet the unregister runs
        // after every test.
        EventBus.getDefault().unregister(this);
        DBManager.getInstance(app).closeDb();
    }

    @Subscribe
    public void onChosen(EMsgChooseChild event) {
        // Keeps the last choice so the test can read it after the confirm click.
        chosen = event;
    }

    private Activity openAssistant() throws Exception {
        // Two children are answered, and the assistant is asked for the second one (12), so the
        // wait below only passes when the screen picks the child from the extras rather than the
        // first in the list.
        backend.answer("/uc/child/myChildsOneSchool", "[{childId:11,childName:'小明'},{childId:12,childName:'小红'}]");
        Bundle extras = new Bundle();
        extras.putLong("schoolId", 7);
        extras.putLong("childId", 12);
        Activity screen = open("yxb://pickup_assistant", extras);
        waitForText(screen, "小红");
        return screen;
    }

    private Activity openCards() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("title", "接送卡");
        extras.putLong("schoolId", 7);
        extras.putLong("childId", 11);
        // Opened for child 11, the same userId the card answers in the card tests carry.
        return open("yxb://pickup_card", extras);
    }

    @Test
    public void theAssistantShowsTheChildAskedForAndOpensItsPickupCards() throws Exception {
        Activity screen = openAssistant();
        // The school id from the extras goes out in the child query as the string "7".
        assertTrue(backend.lastBody("/uc/child/myChildsOneSchool").contains("\"schoolId\":\"7\""));

        screen.findViewById(R.id.btn_right).performClick();

        Intent cards = shadowOf(app).getNextStartedActivity();
        assertEquals("yxb://pickup_card", cards.getStringExtra("router_fragment_protocol"));
        // The cards screen is handed the child the assistant shows (12), not the first child in
        // the list (11).
        assertEquals(12L, cards.getLongExtra("childId", 0));
        assertEquals("接送卡", cards.getStringExtra("title"));
    }

    @Test
    public void openingWithoutACardForTheChildOffersToBindOne() throws Exception {
        // The only card belongs to userId 11, while the assistant shows child 12, so the child on
        // screen has no card.
        backend.answer(CARDS, "{childCards:[{cardNumber:'A1',userName:'小明',userId:11}],teacherCards:[]}");
        final Activity screen = openAssistant();
        waitUntil(new Callable<Boolean>() { // unpaid: the security check shows its guide with the open button
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.ll_guide).getVisibility() == View.VISIBLE;
            }
        });

        screen.findViewById(R.id.btn_open).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.findViewById(R.id.common_dialog_message) != null;
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("孩子还没有绑定接送卡，请先绑定接送卡",
                ((TextView) offer.findViewById(R.id.common_dialog_message)).getText().toString());
        // The card query is sent with schoolId 0 as a number, even though the assistant was opened
        // with schoolId 7.
        assertTrue(backend.lastBody(CARDS).contains("\"schoolId\":0"));
        offer.findViewById(R.id.common_dialog_positive).performClick();
        // Confirming the offer starts a screen carrying the child the assistant shows.
        assertEquals(12L, shadowOf(app).getNextStartedActivity().getLongExtra("childId", 0));
    }

    @Test
    public void theCardsOfAChildShowWithAnAddRowAndALongPressUnbindsOne() throws Exception {
        // Points the shared startup context at this test's App before the cards screen opens.
        StartupConfig.context = app;
        backend.answer(CARDS, "{childCards:[{cardNumber:'A1',userName:'小明',userId:11,schoolId:7}]}");
        backend.answer("/kidscare/card/pool/unBindCardToChild", "{}");
        final Activity screen = openCards();
        // Expected text is written as each text followed by "|", the form that texts(...) is
        // compared against throughout these tests.
        waitForText(screen, "小明|接送卡|卡号：A1|");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("添加接送卡|"));

        // A long press on the first row opens the row menu; delete then asks for a confirm in a
        // second dialog.
        row(screen, R.id.swipe_target, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(screen.getWindow().getDecorView()).contains("A1");
            }
        });
        String sent = backend.lastBody("/kidscare/card/pool/unBindCardToChild");
        // The unbind body carries the card number, the child as targetId (11) and the card's own
        // schoolId (7), each taken from the card answer.
        assertTrue(sent, sent.contains("\"cardNumber\":\"A1\"") && sent.contains("\"targetId\":11") && sent.contains("\"schoolId\":7"));
    }

    @Test
    public void aCardUnboundWhileTheListReloadsIsTheOneThatGoes() throws Exception {
        StartupConfig.context = app;
        String a1 = "{cardNumber:'A1',userName:'小明',userId:11,schoolId:7}";
        String b2 = "{cardNumber:'B2',userName:'小明',userId:11,schoolId:7}";
        String c3 = "{cardNumber:'C3',userName:'小明',userId:11,schoolId:7}";
        // Before the reload, the list is A1 then B2, so row 1 is B2.
        backend.answer(CARDS, "{childCards:[" + a1 + "," + b2 + "]}");
        backend.answer("/kidscare/card/pool/unBindCardToChild", "{}");
        final Activity screen = openCards();
        waitForText(screen, "卡号：B2|");

        // Starts an unbind of B2 but leaves its confirm dialog open while the list changes
        // underneath it.
        row(screen, R.id.swipe_target, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_menu_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // a card bound meanwhile comes first in the reloaded list
        backend.answer(CARDS, "{childCards:[" + c3 + "," + a1 + "," + b2 + "]}");
        EventBus.getDefault().post(new EMsgRefreshUserCardChanged());
        waitForText(screen, "卡号：C3|");
        // The confirm comes only after the reloaded list is shown, so it acts on a list whose
        // positions have shifted.
        confirm.findViewById(R.id.common_dialog_positive).performClick();

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two card numbers left, each with text after it, split the text into three
                // pieces: C3 and A1 remain and one row is gone.
                return texts(screen.getWindow().getDecorView()).split("卡号：").length == 3; // one row gone
            }
        });
        String shown = texts(screen.getWindow().getDecorView());
        // The unbind went out for B2, the card that was pressed, not for A1, which sits at the
        // pressed position after the reload.
        assertTrue(backend.lastBody("/kidscare/card/pool/unBindCardToChild").contains("\"cardNumber\":\"B2\""));
        assertTrue(shown, !shown.contains("B2") && shown.contains("卡号：A1|") && shown.contains("卡号：C3|"));
    }

    @Test
    public void bindingPicksOneChildAndHandsItOn() throws Exception {
        EventBus.getDefault().register(this);
        ArrayList<PickupCardChildInfo> children = new ArrayList<>();
        for (String name : new String[]{"小明", "小红"}) {
            PickupCardChildInfo child = new PickupCardChildInfo();
            // Ids follow the list size, so the first child gets 10 and the second gets 11.
            child.setChildId(10L + children.size());
            child.setChildName(name);
            children.add(child);
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("transfer_data", children);
        Activity screen = open("yxb://bind_card_choose_child", extras);
        waitForText(screen, "小红");
        // The confirm stays disabled until a child row is picked.
        assertFalse(screen.findViewById(R.id.tv_sure).isEnabled());

        row(screen, R.id.recyclerview, 1).performClick();
        // Lets the selection reach the confirm button before it is clicked.
        idle();
        screen.findViewById(R.id.tv_sure).performClick();

        assertEquals("小红", chosen.getChildInfo().getChildName());
        // The pick goes out on the EventBus and the screen closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCardRecordsOfASchoolShowOneRowADay() throws Exception {
        // One date key holding two records; the screen is expected to show one day row with both
        // records under it.
        backend.answer("/kidscare/card/record/cardRecords", "{'2026-12-15':[{requestDate:1765792800000},{requestDate:1765825200000}]}");
        CardRecordMsg msg = new CardRecordMsg();
        msg.setSchoolId(7);
        Bundle extras = new Bundle();
        extras.putParcelable("transfer_data", msg);
        Activity screen = open("yxb://card_record", extras);

        waitForText(screen, "2026-12-15|");
        String rows = texts(screen.getWindow().getDecorView());
        // Two "刷卡成功" entries followed by more text split into three pieces, one for each record
        // under the single day.
        assertTrue(rows, rows.contains("  刷卡成功\n") && rows.split("刷卡成功").length == 3);
        // The school id from the passed CardRecordMsg goes out as a number in the record query.
        assertTrue(backend.lastBody("/kidscare/card/record/cardRecords").contains("\"schoolId\":7"));
    }
}
