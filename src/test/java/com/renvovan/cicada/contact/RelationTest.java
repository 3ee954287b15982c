/*
 * Drives the family-member screens: the relation picker, the add-member form, the merge prompt and
 * the custom-title screen. Each one is started by intent or by route, with the taken relations and
 * the children as extras. Backend answers are registered before a screen starts, because its
 * lookups and submissions fire as it reacts to taps and typed text. Each flow ends by checking
 * either a toast or the JSON body the screen sent. Every test marks 妈妈 as taken, so what remains
 * on offer, and in what position, is what gets checked.
 */
package com.renvovan.cicada.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.view.impl.AddMemberActivity;
import com.renvovan.cicada.business.contact.view.impl.SelectRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing how a new family member is related to the children, and adding them. */
@RunWith(RobolectricTestRunner.class)
public class RelationTest extends ContactTestSupport {

    /**
     * Builds the family's one child. The ArrayList is needed because the intent and bundle putters
     * take an ArrayList of Parcelables. Its childId 31 is what the add request must list as [31].
     */
    private static ArrayList<BizMemberInfo> baby() {
        BizMemberInfo baby = new BizMemberInfo(6);
        baby.setStudent(json("{\"childId\":31,\"childName\":\"小明\"}", ChildInfo.class));
        return new ArrayList<>(Arrays.asList(baby));
    }

    /**
     * Starts the picker with 妈妈 already taken. In the tests that pass a phone, picking a relation
     * goes on to the merge lookup and the add request. The tests that pass null only check what is
     * offered or open the 其他 title screen.
     */
    private Activity chooseRelation(String phone) {
        Intent intent = new Intent(app, SelectRelationActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("user_name", "李奶奶");
        intent.putStringArrayListExtra("relation", new ArrayList<>(Arrays.asList("妈妈")));
        intent.putParcelableArrayListExtra("baby", baby());
        return started(intent);
    }

    /**
     * Scans the rows in adapter order and clicks the one whose label equals the relation exactly.
     * If no label matches, the test fails with an AssertionError that names the relation, so no
     * wrong row is ever clicked.
     */
    private void choose(Activity screen, String relation) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.selectrelation_recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView item = (TextView) row(list, i).findViewById(R.id.selectrelation_item_tv);
            if (relation.equals(item.getText().toString())) {
                row(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + relation);
    }

    @Test
    public void relationsAlreadyTakenAreNotOffered() {
        // 妈妈 is passed as taken, so it must be absent, while the others, 其他 included, stay listed.
        String shown = shown(chooseRelation(null));
        assertTrue(shown, shown.contains("爸爸") && shown.contains("奶奶") && shown.contains("其他"));
        assertTrue(shown, !shown.contains("妈妈"));
    }

    @Test
    public void aNewMembersRelationIsChosenThenTheyAreAdded() throws Exception {
        // A null lookup answer means the phone belongs to no existing user, so the form reveals
        // its name field; the wait below checks for that before a name is typed.
        answer("/uc/api/user/getUserInfoByPhone", "null");
        answer("/uc/api/parent/addFamilyMember", "{}");
        Intent intent = new Intent(app, AddMemberActivity.class);
        intent.putStringArrayListExtra("relation", new ArrayList<>(Arrays.asList("妈妈")));
        // phoneList holds the family's existing numbers; the phone typed below is not among them,
        // so it is not refused.
        intent.putStringArrayListExtra("phoneList", new ArrayList<>(Arrays.asList("13800000001")));
        intent.putParcelableArrayListExtra("baby", baby());
        final Activity add = started(intent);
        ((EditText) add.findViewById(R.id.addfamilymember_et_phone)).setText("13900000003");
        // Typing the phone triggers the lookup, and the name row appears only after the null
        // answer returns.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.findViewById(R.id.addfamilymember_ll_name).isShown();
            }
        });
        ((EditText) add.findViewById(R.id.addfamilymember_et_name)).setText("李奶奶");
        // Pressing next before a relation is picked must stop at this toast.
        tap(add.findViewById(R.id.addfamilymember_next));
        assertEquals("请选择该家长与幼儿关系", ShadowToast.getTextOfLatestToast());

        // Tapping the relation field opens the picker as the next screen. The pick made there is
        // written back into this field on the add form.
        tap(add.findViewById(R.id.addfamilymember_tv_relation));
        choose(nextScreen(), "奶奶");
        assertEquals("奶奶", ((TextView) add.findViewById(R.id.addfamilymember_tv_relation)).getText().toString());
        tap(add.findViewById(R.id.addfamilymember_next));

        // The form finishes only after the add request has gone out, so the body is read after
        // this wait.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        String sent = backend.lastBody("/uc/api/parent/addFamilyMember");
        // The body must carry the phone, the relation, the typed name and the children's ids as
        // the list [31].
        assertTrue(sent, sent.contains("13900000003") && sent.contains("奶奶") && sent.contains("李奶奶") && sent.contains("[31]"));
    }

    @Test
    public void aMemberWhoHasChildrenIsAskedToMergeThem() throws Exception {
        // With a phone given, choosing a relation asks which children the member already has. A
        // non-empty answer opens the merge screen that lists them.
        answer("/uc/api/parent/mergeFamilyInfo", "[{'childId':40,'childName':'小红'}]");
        answer("/uc/api/parent/addFamilyMember", "{}");
        Activity choose = chooseRelation("13900000003");

        choose(choose, "爸爸");
        final Activity merge = nextScreen();
        assertTrue(shown(merge).contains("小红"));
        // Agreeing to merge sends the add request with answer "1" and the chosen relation, and the
        // merge screen then finishes.
        tap(merge.findViewById(R.id.act_existbaby_yes));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return merge.isFinishing();
            }
        });
        String sent = backend.lastBody("/uc/api/parent/addFamilyMember");
        assertTrue(sent, sent.contains("\"answer\":\"1\"") && sent.contains("爸爸"));
    }

    @Test
    public void aRelationListedAfterATakenOneIsTheOneSent() throws Exception {
        // An empty merge answer means no merge screen: the picker sends both requests itself and
        // finishes.
        answer("/uc/api/parent/mergeFamilyInfo", "[]");
        answer("/uc/api/parent/addFamilyMember", "{}");
        final Activity choose = chooseRelation("13900000003");

        // The test name puts 外婆 after the taken 妈妈 in the full list. Removing 妈妈 shifts the rows,
        // so this checks that the value sent in both requests is the label that was clicked.
        choose(choose, "外婆");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return choose.isFinishing();
            }
        });
        assertTrue(backend.lastBody("/uc/api/parent/mergeFamilyInfo").contains("外婆"));
        assertTrue(backend.lastBody("/uc/api/parent/addFamilyMember").contains("外婆"));
    }

    @Test
    public void anOtherRelationNeedsATitleOfTwoCharacters() throws Exception {
        // 其他 opens a screen for typing a custom title, which must be 2 to 10 characters long.
        Activity choose = chooseRelation(null);
        choose(choose, "其他");
        Activity other = nextScreen();
        EditText title = (EditText) other.findViewById(R.id.addappelication_et_name);

        // Empty, one character and two characters are tried in turn. The first two only raise
        // toasts; two characters is the shortest length accepted, and it closes the screen.
        tap(other.findViewById(R.id.addappelication_addtv));
        assertEquals("请输入称谓", ShadowToast.getTextOfLatestToast());
        title.setText("姨"); 
        tap(other.findViewById(R.id.addappelication_addtv));
        assertEquals("请输入2-10个字符的称谓", ShadowToast.getTextOfLatestToast());
        title.setText("姨妈");
        tap(other.findViewById(R.id.addappelication_addtv));
        assertTrue(other.isFinishing());
    }

    @Test
    public void theFamilyRoutesOpenTheAddMemberAndRelationScreens() {
        // The routes take the same extras, passed in a Bundle instead of an Intent.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("relation", new ArrayList<>(Arrays.asList("妈妈")));
        bundle.putParcelableArrayList("baby", baby());

        assertTrue(open("yxb://addFamilyMember", bundle) instanceof AddMemberActivity);
        Activity relations = open("yxb://selectRelation", bundle);
        assertTrue(relations instanceof SelectRelationActivity);
        // The picker opened by route still leaves out the taken 妈妈 and offers 爸爸.
        assertTrue(shown(relations).contains("爸爸"));
    }

    @Test
    public void aMemberAlreadyInTheFamilyOrATeacherCannotBeAdded() throws Exception {
        // The lookup answers with customerType 2, and the toast checked below shows that the form
        // refuses such a user as a teacher.
        answer("/uc/api/user/getUserInfoByPhone", "{'userId':8,'userName':'张老师','customerType':2}");
        Intent intent = new Intent(app, AddMemberActivity.class);
        intent.putStringArrayListExtra("relation", new ArrayList<>(Arrays.asList("妈妈")));
        intent.putStringArrayListExtra("phoneList", new ArrayList<>(Arrays.asList("13800000001")));
        intent.putParcelableArrayListExtra("baby", baby());
        final Activity add = started(intent);
        EditText phone = (EditText) add.findViewById(R.id.addfamilymember_et_phone);

        // A number already in phoneList is refused as soon as it is typed, so its toast can be
        // read with no wait.
        phone.setText("13800000001");
        assertEquals("用户已加入您的家庭", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000008");
        // Waits until the looked-up name is shown, so the next tap is judged against the lookup
        // answer.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "张老师".equals(((TextView) add.findViewById(R.id.addfamilymember_targetperson_name)).getText().toString());
            }
        });
        tap(add.findViewById(R.id.addfamilymember_next));
        assertEquals("抱歉，不能邀请老师加入家庭", ShadowToast.getTextOfLatestToast());
    }
}
