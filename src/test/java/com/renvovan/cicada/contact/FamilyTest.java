/*
 * Opens the family home by route, with backend answers for the family and for the admin check,
 * then drives its actions: leaving the family, adding a member by phone, removing members, and a
 * load that fails. The actions go through taps, confirmation dialogs and next screens. They are
 * checked by the body the backend last received or by the latest toast. family() does the shared
 * setup, and its admin flag decides which buttons the home offers.
 */
package com.renvovan.cicada.contact;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A family's home, and adding and removing its members. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends ContactTestSupport {

    /** The signed-in parent's own family, which this parent manages. */
    private Activity myFamily() throws Exception {
        return family(true);
    }

    /**
     * Registers both answers before opening the screen, then waits for 王爸爸, the last member
     * listed, so the returned home already shows the family. Depending on manages, the admin
     * answer becomes {"b":true} or {"b":false}.
     */
    private Activity family(boolean manages) throws Exception {
        answer("/uc/api/parent/myFamily", "{'childInfoList':[{'childId':31,'childName':'小明'}],"
                + "'familyMemberList':[{'userId':7,'userName':'王妈妈','relation':'妈妈','phoneNum':'13800000001'},"
                + "{'userId':8,'userName':'王爸爸','relation':'爸爸','phoneNum':'13800000002'}]}");
        answer("/uc/api/parent/checkFamilyAdmin", "{'b':" + manages + "}");
        final Activity home = open("yxb://familyHome", null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home).contains("王爸爸");
            }
        });
        return home;
    }

    @Test
    public void familyHomeShowsTheChildrenAndMembers() throws Exception {
        Activity home = myFamily();

        String shown = shown(home);
        assertTrue(shown, shown.contains("小明") && shown.contains("王妈妈"));
        // A member who manages the family sees the add button and not the leave button.
        assertTrue(shown, shown.contains("添加成员") && !shown.contains("退出家庭"));
    }

    @Test
    public void aMemberWhoDoesNotManageTheFamilyCanOnlyLeaveIt() throws Exception {
        answer("/uc/api/parent/removeFamily", "{}");
        final Activity home = family(false);
        // The admin check is an answer of its own, so the leave button is waited for separately
        // from the member list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home).contains("退出家庭");
            }
        });
        assertTrue(!shown(home).contains("添加成员"));

        tap(home.findViewById(R.id.familyhomepage_exit_family));
        // The leave request only goes out after the dialog is confirmed. Its body names the
        // family's only child, 31.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.isFinishing();
            }
        });
        assertTrue(backend.lastBody("/uc/api/parent/removeFamily").contains("\"childIds\":[31]"));
    }

    @Test
    public void addingAMemberLooksUpTheirPhone() throws Exception {
        // The answer is registered before the add screen opens, because typing the phone, with no
        // tap, must be enough to start the lookup.
        answer("/uc/api/user/getUserInfoByPhone", "{'userId':9,'userName':'李奶奶','customerType':1}");
        Activity home = myFamily();
        tap(home.findViewById(R.id.familyhomepage_add_member));
        final Activity add = nextScreen();

        ((EditText) add.findViewById(R.id.addfamilymember_et_phone)).setText("13900000003");

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "李奶奶".equals(((TextView) add.findViewById(R.id.addfamilymember_targetperson_name)).getText().toString());
            }
        });
        assertTrue(backend.lastBody("/uc/api/user/getUserInfoByPhone").contains("13900000003"));
    }

    @Test
    public void removingMembersSendsTheChosenOnes() throws Exception {
        answer("/uc/api/parent/removeFamily", "{}");
        Activity home = myFamily();
        tap(home.findViewById(R.id.familyhomepage_remove_member));
        final Activity remove = nextScreen();

        // Row 1 must be 王爸爸 (user 8). signIn made user 7 the signed-in parent, so the body must
        // list only 8, along with child 31.
        row((RecyclerView) remove.findViewById(R.id.removemember_recyclerview), 1).findViewById(R.id.iv_select).performClick();
        TextView button = (TextView) remove.findViewById(R.id.removemember_tv_remove);
        // The button label counts the members chosen, one here.
        assertEquals("移除(1)", button.getText().toString());
        tap(button);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.common_dialog_positive));

        // The request is answered on a worker thread, so the test polls until a body has been
        // recorded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.lastBody("/uc/api/parent/removeFamily") != null;
            }
        });
        String sent = backend.lastBody("/uc/api/parent/removeFamily");
        assertTrue(sent, sent.contains("\"userIds\":[8]") && sent.contains("\"childIds\":[31]"));
    }

    @Test
    public void aFamilyTheServerCannotGiveShowsItsMessage() throws Exception {
        // No answer is registered for myFamily here. The toast the screen shows is expected to
        // name that path, and the child must not appear on screen.
        final Activity home = open("yxb://familyHome", null);

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().contains("uc/api/parent/myFamily"));
        assertTrue(!shown(home).contains("小明"));
    }
}
