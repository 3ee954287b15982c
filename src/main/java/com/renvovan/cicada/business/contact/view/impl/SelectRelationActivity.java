/*
 * Offers a two-column grid of relation names for a new family member and carries the choice into
 * the add-member flow. onCreate drops names already used in the "relation" extra. Picking the last
 * item opens AddRelativesActivity. Otherwise, with no phone the choice is posted as
 * EMsgChooseRelation and the screen closes; with a phone the presenter looks up children, and
 * showChildList either adds the member directly or opens ExistBabyActivity. This screen joins
 * App.activities so that showEmptyChildren can close the whole flow.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.RefreshBabyData;
import com.renvovan.cicada.business.contact.presenter.FamilyPresenter;
import com.renvovan.cicada.business.contact.view.ChildView;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseRelation;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectRelationActivity extends BaseActivity
        implements ChildView, BaseRecyclerAdapter2.OnItemClickListener2{

    @BindView(R.id.selectrelation_recycler)
    RecyclerView recyclerView;
    private FamilyPresenter presenter;
    private String phone;
    ArrayList<BizMemberInfo> babyList;
    private String[] relationNames;
    private ArrayList<String> existingRelations;
    private String selectedRelation;
    private List<String>relationList;
    /**
     * Copies every name in order and removes the ones already used; for example, with "father"
     * used, the remaining names keep their order.
     */
    private List<String>getAvailableRelations(){
        List<String> list = new ArrayList<>();
        for (int i=0;i<relationNames.length;i++){
            list.add(relationNames[i]);
        }
        // existingRelations may be null when the extra is absent, and isNotEmpty covers that case.
        if (CollectionUtils.isNotEmpty(existingRelations)){
            for (int i=0;i < existingRelations.size();i++){
                if (list.contains(existingRelations.get(i))){
                    list.remove(existingRelations.get(i));
                }
            }
        }

        return list;
    }
    @Override
    public void showEmptyChildren() {
        onResult(false);
        EventBus.getDefault().post(new RefreshBabyData());
        // Closes every screen in the shared list, including this one, then clears the list so no
        // finished activity stays in it.
        for (Activity activity : App.activities){
            activity.finish();
        }
        App.activities.clear();
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, Object date, int position) {
        // position indexes relationList, which is the same list the adapter shows.
        selectedRelation = relationList.get(position);
        // The last shown entry opens the free-entry screen with the phone, user name and children
        // passed on.
        if (position == relationList.size() -1){
            Intent intent = new Intent(this,AddRelativesActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("user_name",getIntent().getStringExtra("user_name"));
            intent.putParcelableArrayListExtra("baby",babyList);
            startActivity(intent);
        }else {
            // With no phone the choice goes back by event; with a phone the children lookup result
            // arrives in showChildList.
            if (TextUtils.isEmpty(phone)){
                EventBus.getDefault().post(new EMsgChooseRelation(selectedRelation));
                finish();
            }else{
                presenter.loadChildrenByPhone(phone,selectedRelation);
            }
        }

    }

    @Override
    public void showChildList(List<ChildInfo> list) {
        // With no existing children the member is added at once, and the wait dialog is left for
        // that call to settle.
        if (list == null || list.isEmpty()){
            String name = getIntent().getStringExtra("user_name");
            presenter.addMembers(1,phone,selectedRelation,name,"2",babyList);

        }else {
            // Copied into an ArrayList because the parcelable-list extra needs one.
            ArrayList<ChildInfo> childList = new ArrayList<ChildInfo>();
            childList.addAll(list);
            onResult(false);
            Intent intent = new Intent(this, ExistBabyActivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("parent",selectedRelation);
            intent.putExtra("user_name",getIntent().getStringExtra("user_name"));
            intent.putParcelableArrayListExtra("baby",babyList);
            intent.putParcelableArrayListExtra("list",childList);
            startActivity(intent);
        }

    }

    @Override
    public void onResult(boolean showWaitingDialog) {
        if (showWaitingDialog){
            showWaitDialog();
        }else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessageWithTitle(String title, String msg) {
        // The title is not shown; only the message is toasted, after the wait dialog is dismissed.
        onResult(false);
        showMessage(msg);
    }

    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, Object date, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_select_relation);
        presenter = new FamilyPresenter(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Array order fixes the grid order; the last entry is the one that opens
        // AddRelativesActivity.
        relationNames = new String[]{
            getString(R.string.father),
            getString(R.string.mather),
            getString(R.string.grandpa),
            getString(R.string.grandma),
            getString(R.string.grandfather),
            getString(R.string.grandmather),
            "其他"};
        phone = getIntent().getStringExtra("phone");
        // The "relation" and "baby" extras may be absent; relation is null-checked in
        // getAvailableRelations.
        existingRelations = getIntent().getStringArrayListExtra("relation");
        babyList = getIntent().getParcelableArrayListExtra("baby");
        GridLayoutManager manager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        relationList = getAvailableRelations();
        RelationItemAdapter adapter = new RelationItemAdapter(this, R.layout.select_relation_item, relationList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Joining this list lets showEmptyChildren finish this screen with the rest of the flow;
        // onDestroy removes it again.
        App.activities.add(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (App.activities.contains(this)){
            App.activities.remove(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Any EMsgChooseRelation closes this screen, including the one it posts itself; with sticky
     * set, one posted earlier with postSticky also closes it on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectedRole(EMsgChooseRelation msg){
        finish();
    }
}
