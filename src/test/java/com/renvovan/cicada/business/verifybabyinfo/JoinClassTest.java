package com.renvovan.cicada.business.verifybabyinfo;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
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
    private static final String SEARCH = "/uc/api/parent/searchRelatives";

    /** Opens the join screen and searches with a name and the first choice of each picker. */
    private CompontentActivity search() throws Exception {
        Router.getInstance().open("yxb://yxb_joinclass");
        CompontentActivity info = openNext(CompontentActivity.class);
        type(info, R.id.et_name, "小明");
        assertFalse(info.findViewById(R.id.tv_sure).isEnabled());
        info.findViewById(R.id.tv_gender).performClick();
        choose();
        info.findViewById(R.id.tv_bith).performClick();
        choose();
        assertTrue(info.findViewById(R.id.tv_sure).isEnabled());
        info.findViewById(R.id.tv_sure).performClick();
        return info;
    }

    private void choose() {
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.picker_ok).performClick();
    }

    @Test
    public void theBabyIsFoundARelativeChosenAndTheFamilyJoinedWithTheCode() throws Exception {
        backend.answer(SEARCH, "[{childId:31,className:'大一班',customName:'阳光幼儿园',"
                + "relatives:[{phoneNum:'13800000009',relation:'妈妈'},{phoneNum:'',relation:'爸爸'}]}]");
        backend.answer("/uc/api/user/getSMSCode", "{}");
        backend.answer("/uc/api/parent/joinFamily", "{}");
        search();

        CompontentActivity phones = openNext(CompontentActivity.class);
        RecyclerView list = (RecyclerView) phones.findViewById(R.id.recyclerview);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder relative = list.findViewHolderForAdapterPosition(2);
        assertEquals("138******09", ((TextView) relative.itemView.findViewById(R.id.tv_phone)).getText().toString());
        relative.itemView.performClick();
        assertTrue(relative.itemView.findViewById(R.id.iv_select).isSelected());
        phones.findViewById(R.id.tv_sure).performClick();
        final CompontentActivity confirm = openNext(CompontentActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.lastBody("/uc/api/user/getSMSCode") != null;
            }
        });
        EventBus.getDefault().post(new EMsgChooseRelation("外婆"));
        type(confirm, R.id.et_my_name, "李华");
        type(confirm, R.id.et_verify_code, "4321");
        confirm.findViewById(R.id.tv_sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "成功加入".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertTrue(text(confirm, R.id.tv_tip).contains("13800000009"));
        assertTrue(backend.lastBody("/uc/api/user/getSMSCode").contains("13800000009"));
        String joined = backend.lastBody("/uc/api/parent/joinFamily");
        assertTrue(joined, joined.contains("\"relation\":\"外婆\"") && joined.contains("\"smsCode\":\"4321\"")
                && joined.contains("\"userNameInClass\":\"李华\"") && joined.contains("\"childId\":31"));
        assertTrue(backend.lastBody(SEARCH).contains("\"childName\":\"小明\",\"childSex\":\"男\""));
    }

    @Test
    public void noMatchingBabyShowsADialogAndStaysOnTheSearch() throws Exception {
        backend.answer(SEARCH, "[]");
        final CompontentActivity info = search();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(info.getString(R.string.nobaby_match),
                ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
        assertFalse(info.isFinishing());
    }
}
