/*
 * Lets the user pick parent members to detach from a set of children, then sends the removal
 * through FamilyPresenter. onCreate reads the "baby" and "parent" parcelable lists from the intent
 * extras. It collects every child id into selectedBabyIds and wraps each parent's user info in a
 * fresh BizMemberInfo row that MemberListAdapter shows. Row toggles arrive as RemoveMemberData
 * events on the main thread and keep selectedMemberIds, selectedParentIds and the button count in
 * step. Confirming the dialog calls bindUsersToChildren, and the presenter answers through
 * showCompleted, which prunes the list. Leaving by back or toolbar reports RESULT_OK whenever the
 * list has shrunk below the original parent count.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.RemoveMemberData;
import com.renvovan.cicada.business.contact.presenter.FamilyPresenter;
import com.renvovan.cicada.business.contact.view.HomeView;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the toolbar navigation listener through onClick(View) and as the HomeView that
 * FamilyPresenter reports back to.
 */
public class RemoveMemberActivity extends BaseActivity implements View.OnClickListener,HomeView{
    @BindView(R.id.removemember_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.removemember_tv_remove)
    TextView removeTv;
    private FamilyPresenter presenter;
    private MemberListAdapter adapter;
    /**
     * Holds user ids as strings, matched against each row's user id when showCompleted prunes
     * removed rows.
     */
    private List<String>selectedParentIds;
    private List<BizMemberInfo> memberList;
    /**
     * Holds the same ids as Long values, which is the form sent to bindUsersToChildren.
     */
    private JSONArray selectedMemberIds;
    /**
     * Filled once in onCreate from the "baby" extra and never cleared here, so every removal
     * targets the same children.
     */
    private JSONArray selectedBabyIds;
    /**
     * Holds the unmodified parent list; comparing its size with memberList tells whether any row
     * was removed.
     */
    private List<BizMemberInfo>parentMemberList;
    /**
     * Does nothing unless there are rows, at least one selected member and at least one child id.
     * The dialog cannot be cancelled by touch or back, so only its two buttons close it.
     */
    @OnClick(R.id.removemember_tv_remove)
    public void onClick() {
        if (memberList.size() <= 0 || selectedMemberIds.size() <= 0 || selectedBabyIds.size() <= 0) {
            return;
        }
        CommonDialog dialog = new CommonDialog.Builder(mContext)
                .setMessage(getString(R.string.remove_resure))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The presenter's result returns through showCompleted, or through
                        // showMessageWithTitle on a message.
                        presenter.bindUsersToChildren(selectedMemberIds, selectedBabyIds);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs after the presenter finishes. It drops the removed rows locally, clears the selection
     * and resets the button label. If memberList is then empty, the screen returns RESULT_OK and
     * closes.
     */
    @Override
    public void showCompleted() {
        // Hides the wait dialog before any list work, so it is gone even when the screen finishes
        // right away.
        onResult(false);
        // If no rows were left before pruning, there is nothing to update, so the screen reports
        // success and closes.
        if (memberList.size() == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            // walk backwards so removing an item does not shift the ones still to be checked
            for (int i = memberList.size() - 1; i >= 0; i--) {
                for (int j = 0; j < selectedParentIds.size(); j++) {
                    // Prefixing "" turns the numeric user id into the same string form stored by
                    // onRefreshData, for example 42 becomes "42".
                    if (TextUtils.equals("" + memberList.get(i).getUserInfo().getUserId(), selectedParentIds.get(j))) {
                        memberList.remove(i);
                        break;
                    }
                }
                // getChildAt counts only attached item views, so it returns null past them and the
                // null check skips those positions.
                View child = recyclerView.getChildAt(i);
                if (child != null) {
                    ImageView imageView = (ImageView) child.findViewById(R.id.iv_select);
                    imageView.setSelected(false);
                }
            }
            // Clearing both selection lists lets the next removal start empty; selectedBabyIds is
            // kept on purpose.
            selectedParentIds.clear();
            selectedMemberIds.clear();
            removeTv.setText("移除");
            adapter.clearHeader();
            adapter.notifyDataSetChanged();
            // Checked again because pruning may have removed the last row.
            if (memberList.size() == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onResult(boolean showWaitingDialog) {
        if (showWaitingDialog) {
            showWaitDialog();
        } else {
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
    public void onBackPressed() {
        // For example, 3 parents passed in and 1 removed gives 2 < 3, so the caller is told
        // something changed.
        if (memberList.size() < parentMemberList.size()){
            setResult(RESULT_OK);
        }
        finish();
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        // Toolbar navigation applies the same shrink check as the back key before closing.
        if (memberList.size() < parentMemberList.size()){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_removemember);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Registration lets onRefreshData receive row toggles; onDestroy unregisters before
        // teardown.
        EventBus.getDefault().register(this);
        selectedParentIds = new ArrayList<>();
        memberList = new ArrayList<>();
        selectedMemberIds = new JSONArray();
        selectedBabyIds = new JSONArray();
        presenter = new FamilyPresenter(this);
        // Requires extras holding both "baby" and "parent" lists; a missing bundle or list fails
        // here.
        ArrayList<BizMemberInfo> parcelableArrayList = getIntent().getExtras().getParcelableArrayList("baby");
        for (int i = 0; i < parcelableArrayList.size(); i++) {
            selectedBabyIds.add(parcelableArrayList.get(i).getStudent().getChildId());
        }
        parentMemberList = getIntent().getExtras().getParcelableArrayList("parent");
        List<BizMemberInfo>list = new ArrayList<BizMemberInfo>();
        for (int i=0;i < parentMemberList.size();i++){
            // Each row is a new BizMemberInfo built with argument 4 and carrying only the parent's
            // user info.
            BizMemberInfo bizMemberInfo = new BizMemberInfo(4);
            bizMemberInfo.setUserInfo(parentMemberList.get(i).getUserInfo());
            list.add(bizMemberInfo);
        }

        memberList.addAll(list);
        // The adapter shares memberList, so removals in showCompleted appear after
        // notifyDataSetChanged.
        adapter = new MemberListAdapter(this,memberList,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getToolbar().setNavigationOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            // The presenter is detached and dropped before the activity is torn down.
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RemoveMemberData data){
        if (1 == data.type){
            selectedMemberIds.add(Long.valueOf(data.id));
            selectedParentIds.add(data.id+"");
            removeTv.setText("移除("+data.size+")");
        }else{
            // Long.valueOf makes this remove(Object), matching the boxed id added on selection
            // rather than treating the id as an index.
            selectedMemberIds.remove(Long.valueOf(data.id));
            selectedParentIds.remove(data.id+"");
            // When the count reaches zero the label falls back to the plain text with no number.
            if (data.size > 0){
                removeTv.setText("移除("+data.size+")");
            }else{
                removeTv.setText("移除");
            }

        }

    }

}
