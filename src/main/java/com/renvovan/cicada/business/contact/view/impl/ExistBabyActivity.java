/*
 * The screen shows a parent's name and the children passed in the "list" extra, then asks a yes/no
 * question. Either answer calls presenter.addMembers with "1" or "2", plus the phone, parent name,
 * user name and the "baby" extra list. The presenter answers through the ContactRefreshView
 * callbacks implemented here. showLoading closes the wait dialog, broadcasts RefreshBabyData and
 * finishes every activity in App.activities. This activity joins that list in onCreate and leaves
 * it in onDestroy.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.RefreshBabyData;
import com.renvovan.cicada.business.contact.presenter.FamilyPresenter;
import com.renvovan.cicada.business.contact.view.ContactRefreshView;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ExistBabyActivity extends BaseActivity implements ContactRefreshView {

    @BindView(R.id.act_existbaby_detail)
    TextView detail;
    @BindView(R.id.act_existbaby_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.act_existbaby_no)
    TextView tv_no;
    @BindView(R.id.act_existbaby_yes)
    TextView tv_yes;

    /**
     * Set by the last yes/no tap just before it is sent: "1" for yes, "2" for no.
     */
    private String answer;
    private String phone;
    private String parentName;
    private FamilyPresenter presenter;

    /**
     * Despite its name, this ends the flow. It hides the dialog, posts RefreshBabyData so
     * subscribers such as FamilyHomeFragment reload, then finishes each tracked activity, this one
     * included.
     */
    @Override
    public void showLoading() {
        onResult(false);
        EventBus.getDefault().post(new RefreshBabyData());
        for(Activity activity:App.activities){
            activity.finish();
        }
        // Clearing after the loop releases the finished activities; their later onDestroy calls
        // then find nothing to remove.
        App.activities.clear();
    }

    @Override
    public void onResult(boolean isShow) {
        if(isShow)showWaitDialog();
        else dismissWaitDialog();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        // Errors close the dialog and show only the message; the title is not displayed.
        onResult(false);
        showMessage(message);
    }

    @OnClick({R.id.act_existbaby_no,R.id.act_existbaby_yes})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.act_existbaby_no:
                answer = "2";
                break;
            case R.id.act_existbaby_yes:
                answer = "1";
                break;
        }
        // The list sent comes from the "baby" extra, not the "list" extra shown in the recycler
        // view. If "baby" is absent, null is passed to the presenter.
        ArrayList list = getIntent().getParcelableArrayListExtra("baby");
        String name = getIntent().getStringExtra("user_name");
        presenter.addMembers(2,phone,parentName,name,answer,list);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exist_baby);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this,Color.WHITE);
        presenter = new FamilyPresenter(this);
        // Expects the starting intent to carry extras holding the phone, the parent name and the
        // child list displayed below.
        Bundle extras = getIntent().getExtras();
        phone = extras.getString("phone");
        parentName = extras.getString("parent");
        ArrayList list = extras.getParcelableArrayList("list");

        // The header joins the parent name directly to the localized identity text, with no
        // separator.
        detail.setText(parentName+getString(R.string.identity_existbaby));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ExistBabyAdapter adapter = new ExistBabyAdapter(this,R.layout.act_existbaby_item,list);
        recyclerView.setAdapter(adapter);
        // Paired with removal in onDestroy and clearing in showLoading.
        App.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        if(presenter != null){
            presenter.detachView();
            presenter = null;
        }
        if(App.activities.contains(this)) {
            App.activities.remove(this);
        }
        super.onDestroy();
    }
}
