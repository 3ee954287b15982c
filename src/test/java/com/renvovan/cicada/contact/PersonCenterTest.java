/*
 * Opens a person's home page by route, with the person's id and a school id in the bundle. The
 * profile and message requests get canned answers. The test checks that the page shows the
 * server's name, lists the one message and asks for messages by that id.
 */
package com.renvovan.cicada.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A person's page: the person's card from the server, and the news they posted. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest extends ContactTestSupport {

    @Test
    public void showsThePersonAndTheNewsTheyPosted() throws Exception {
        answer("/uc/api/user/getUserInfo", "{'userId':9,'userName':'李老师','customerType':3}");
        answer("/message/message/getMessageByTargetUser", "[{'messageInfo':{'messageId':'m1','messageContent':'今天去春游',"
                + "'messageSendTime':1700000000000,'messagePics':[],'messageVoices':[]},'sender':{'userId':9,'userName':'李老师'},"
                + "'praisers':[],'receiverInfo':{'classes':[{'classId':5,'className':'大一班'}]}}]");
        ContextUserInfo user = new ContextUserInfo();
        user.setUserId(9L);
        // The passed name differs from the server's name, so finding the server's name on the page
        // proves it came from the profile answer.
        user.setUserName("9");
        Bundle bundle = new Bundle();
        bundle.putParcelable("transfer_data", user);
        bundle.putLong("schoolId", 11L);
        final Activity page = open("yxb://user_homepage", bundle);

        final RecyclerView list = page.findViewById(R.id.personcenter_recyclerview);
        // Both answers must have arrived: the list holds exactly the one message and the profile
        // name is on screen.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && shown(page).contains("李老师"));
        assertTrue(texts(row(list, 0)).contains("今天去春游"));
        // The id from the bundle, 9, must be sent as targetUserId.
        assertTrue(backend.lastBody("/message/message/getMessageByTargetUser").contains("\"targetUserId\":9"));
    }
}
