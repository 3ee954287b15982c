/*
 * Screen where the user types a custom relationship title of 2 to 10 characters. Without a "phone"
 * extra, the title goes back as an EMsgChooseRelation event, which AddMemberActivity.selectedRole
 * displays. With one, the title is sent straight to FamilyPresenter.addMembers together with the
 * "user_name" and "baby" extras. The showLoading callback posts RefreshBabyData and finishes every
 * activity in App.activities, which this screen joins in onCreate.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.RefreshBabyData;
import com.renvovan.cicada.business.contact.presenter.FamilyPresenter;
import com.renvovan.cicada.business.contact.view.ContactRefreshView;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseRelation;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.StatusBarUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddRelativesActivity extends BaseActivity implements ContactRefreshView {
    //添加成员输入框
    @BindView(R.id.addappelication_et_name)
    EditText et_name;
    //添加成员提交按钮
    @BindView(R.id.addappelication_addtv)
    TextView addTv;

    private FamilyPresenter presenter;

    //添加成员提交按钮点击事件
    @OnClick(R.id.addappelication_addtv)
    public void onClick() {
        // Both checks use the trimmed text: a blank title gets one hint and a single character
        // gets another, so " a " trims to "a" of length 1 and is rejected. The 10-character
        // ceiling comes from the input filter, not from this method.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            showToast("请输入称谓");//输入框为空时弹出提示
        } else if (et_name.getText().toString().trim().length() < 2) {
            showToast("请输入2-10个字符的称谓");
        } else {
            KeyboardUtils.hideSoftInput(this);//隐藏键盘
            // A non-empty "phone" extra selects the mode: without it the title goes back to the
            // add-member form, with it the relation is added directly.
            if (TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
                EventBus.getDefault().post(new EMsgChooseRelation(et_name.getText().toString().trim()));
                finish();
            } else {
                ArrayList<BizMemberInfo> baby = getIntent().getParcelableArrayListExtra("baby");
                String user_name = getIntent().getStringExtra("user_name");
                presenter.addMembers(2, getIntent().getStringExtra("phone"), et_name.getText().toString().trim(), user_name, "2", baby);
            }
        }
    }

    @Override
    public void onResult(boolean isShow) {
        if (isShow) {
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
    public void showMessageWithTitle(String title, String message) {
        // Dismisses the wait dialog first; the title is not shown.
        onResult(false);
        showMessage(message);
    }

    @Override
    public void showLoading() {
        // RefreshBabyData is posted first, then the flow is closed. finish() only schedules
        // destruction, so the list is not changed during the loop, and clear() empties it
        // afterwards.
        EventBus.getDefault().post(new RefreshBabyData());
        for (Activity activity : App.activities) {// 关闭页面
            activity.finish();
        }
        App.activities.clear();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_otherrelation);
        // Binding must come before the listener and filter setup below, which use et_name.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        et_name.addTextChangedListener(new AddRelativesNameWatcher());
        et_name.setFilters(HashUtils.getInputFilters(10));//输入框限制10个字符以内
        presenter = new FamilyPresenter(this);
        App.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        KeyboardUtils.hideSoftInput(this);
        // remove does nothing if showLoading has already cleared the list.
        App.activities.remove(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }


    /**
     * Colours the submit button from the raw text length: 2 or more characters (spaces included)
     * give blue, fewer give gray.
     */
    private class AddRelativesNameWatcher implements TextWatcher {

        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;


        }

        @Override
        public void afterTextChanged(Editable s) {
            if (lastText.length() >= 2) {
                addTv.setBackgroundResource(R.drawable.gradient_horization_blue);
            } else if (lastText.length() < 2) {
                addTv.setBackgroundResource(R.drawable.gradient_horization_gray);
            }

        }
    }
}
