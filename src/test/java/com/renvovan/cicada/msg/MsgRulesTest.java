/*
 * Pins two rules. The first is how MessageUtils.getSummaryText summarises a message by its
 * sender's conversation and its msgType. The second is which route a notice tap opens. The tap
 * helper builds a BizNoticeMsg from the notice JSON and its received message, then binds it
 * through a NoticePresenter with a new empty adapter. It returns the next started intent.
 */
package com.renvovan.cicada.msg;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.BizNoticeMsg;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.domain.NoticeMsg;
import com.renvovan.cicada.business.msg.notice.NoticePresenter;
import com.renvovan.cicada.business.msg.view.impl.NoticeMessageAdapter;
import com.renvovan.cicada.im.MessageUtils;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the lists and notifications rest on: summaries by sender and kind, notice taps by sender and type. */
@RunWith(RobolectricTestRunner.class)
public class MsgRulesTest extends MsgTestSupport {

    @Test
    public void summariesFollowTheSenderAndTheKindOfMessage() {
        signIn();
        String pay = CustomConversation.PAY_ASSISTANT.getConversationId();
        // BILL joins title and content with a colon; PAYMENT_NOTICE shows only its tip.
        assertEquals("学费：请缴费", MessageUtils.getSummaryText(
                receiveNotice(pay, "{\"msgType\":\"BILL\",\"title\":\"学费\",\"content\":\"请缴费\"}"), app()));
        assertEquals("明天截止", MessageUtils.getSummaryText(
                receiveNotice(pay, "{\"msgType\":\"PAYMENT_NOTICE\",\"tip\":\"明天截止\",\"title\":\"学费\"}"), app()));
        // A card record joins the user name and the request time with two spaces.
        assertEquals("小明  08:30", MessageUtils.getSummaryText(receiveNotice(
                CustomConversation.CARD_RECORD.getConversationId(), "{\"userName\":\"小明\",\"requestDate\":\"08:30\"}"), app()));
        // An empty title in a school notice falls back to the new-message string.
        assertEquals(app().getString(R.string.new_msg), MessageUtils.getSummaryText(
                receiveNotice(CustomConversation.SCHOOL_NOTIFY.getConversationId(), "{\"title\":\"\"}"), app()));
        // A picture message, even one created for sending, is summarised by the picture prefix
        // string.
        EMMessage picture = EMMessage.createImageSendMessage("/none.png", false, "2501");
        assertEquals(app().getString(R.string.picture_prefix), MessageUtils.getSummaryText(picture, app()));
    }

    private static Intent tap(String from, String notice) {
        EMMessage message = receiveNotice(from, notice);
        ArrayList<EMMessage> group = new ArrayList<>();
        group.add(message);
        BizNoticeMsg item = new BizNoticeMsg(JSON.parseObject(notice, NoticeMsg.class), message);
        item.setMessageList(group);
        // The presenter gets a null view and an empty string. The intent read after bindItem shows
        // that binding this item at position 1 starts the screen.
        NoticePresenter presenter = new NoticePresenter(app(), null, "");
        presenter.bindItem(new NoticeMessageAdapter(app(), new ArrayList<BizNoticeMsg>(), presenter), item, null, 1);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void noticeTapsOpenTheScreenOfTheirSenderAndType() {
        signIn();
        cacheLogin(1);
        String praise = CustomConversation.COMMENT_PRAISE.getConversationId();
        Intent fresh = tap(praise, "{\"msgType\":\"NOTICE\",\"messageId\":\"m9\",\"schoolId\":11}");
        // A NOTICE from the comment-praise sender opens the fresh detail route, with messageId
        // kept as a string.
        assertEquals("yxb://freshDetail", fresh.getStringExtra(ROUTE));
        assertEquals("m9", fresh.getStringExtra("messageId"));

        Intent homework = tap(praise, "{\"msgType\":\"HOMEWORK\",\"messageId\":\"42\",\"schoolId\":11}");
        assertEquals("yxb://homework_detail", homework.getStringExtra(ROUTE));
        // A HOMEWORK notice opens the homework detail route, with messageId parsed to the long 42.
        assertEquals(42L, homework.getLongExtra("messageId", 0));

        Intent remind = tap(CustomConversation.PAY_ASSISTANT.getConversationId(),
                "{\"msgType\":\"PAYMENT_NOTICE\",\"childId\":31,\"schoolId\":11}");
        // A PAYMENT_NOTICE from the pay assistant opens the parent pay-reminder route, with
        // childId as the long 31.
        assertEquals("yxb://pay_remind_parent", remind.getStringExtra(ROUTE));
        assertEquals(31L, remind.getLongExtra("childId", 0));
    }
}
