/*
 * Screen for adding a family member by phone number. Typing an 11-digit number that starts with 1
 * hands it to presenter.loadContextUser, and showUser then either shows the found person's avatar
 * and name or, for null, opens a manual form for name and relation. The relation is picked in
 * SelectRelationActivity and comes back as an EMsgChooseRelation event to selectedRole. The next
 * button's onClick chooses its action from the state showUser left in contextUser and userExists.
 * The showEmptyUsers callback posts RefreshBabyData and finishes every activity in App.activities,
 * which this screen joins in onCreate and leaves in onDestroy.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.BizMemberInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.RefreshBabyData;
import com.renvovan.cicada.business.contact.presenter.FamilyPresenter;
import com.renvovan.cicada.business.contact.view.UserDetailView;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseRelation;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加成员 页面
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener, UserDetailView {
    @BindView(R.id.addfamilymember_scrollview)
    ScrollView scrollView;
    @BindView(R.id.addfamilymember_targetperson_pic)
    ImageView personPic;
    @BindView(R.id.addfamilymember_ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.addfamilymember_ll_relation)
    LinearLayout ll_relation;
    @BindView(R.id.addfamilymember_ll_name)
    LinearLayout ll_name;
    @BindView(R.id.addfamilymember_targetperson)
    LinearLayout ll_person;//头像view
    @BindView(R.id.addfamilymember_targetperson_name)
    TextView personName;
    @BindView(R.id.addfamilymember_tv_phone_title)
    TextView tvPhoneTitle;
    @BindView(R.id.addfamilymember_tv_phone)
    TextView tvPhone;
    @BindView(R.id.addfamilymember_tt_phone)
    TextView tvPhoneAccount;
    @BindView(R.id.addfamilymember_tv_relation)
    TextView tvRelation;
    @BindView(R.id.addfamilymember_et_phone)
    EditText account;
    @BindView(R.id.addfamilymember_et_name)
    EditText etName;
    @BindView(R.id.addfamilymember_txt)
    TextView detailTxt;
    @BindView(R.id.addfamilymember_send_txt)
    TextView sendTxt;
    @BindView(R.id.addfamilymember_next)
    TextView next;
    @BindView(R.id.addfamilymember_nameline)
    View nameLine;
    @BindView(R.id.addfamilymember_relationline)
    View relationLine;

    /**
     * Starts true and turns false only when showUser receives null; together with a null
     * contextUser it marks the manual-entry state in which the next button saves through
     * addMembers.
     */
    private boolean userExists = true;
    /**
     * Last value passed to showUser; it is null both before any lookup and after a lookup that
     * returned null, which is why onClick also checks userExists.
     */
    private ContextUserInfo contextUser;

    private FamilyPresenter presenter;

    //添加角色
    private ArrayList<String> relations;
    /**
     * Children list from the launching intent's "baby" extra; it is forwarded unchanged to
     * SelectRelationActivity and to addMembers.
     */
    private ArrayList<BizMemberInfo> babies;
    /**
     * Numbers from the "phoneList" extra; an entered number found here shows "用户已加入您的家庭" instead
     * of a lookup. getStringArrayListExtra gives null when the extra is absent, which
     * CollectionUtils.isNotEmpty covers.
     */
    private ArrayList<String> phoneList;
    /**
     * Last complete 11-digit number, set by the phone watcher; it is sent both in the
     * SelectRelationActivity intent and in the save request.
     */
    private String phone;


    @Override
    public void showUser(ContextUserInfo user) {
        contextUser = user;
        // Null means no account: the phone input is swapped for a read-only copy of the typed
        // number in tvPhoneAccount, the name and relation rows appear, and the next button becomes
        // a save button.
        if (user == null) {
            userExists = false;
            tvPhoneTitle.setVisibility(View.GONE);
            account.setVisibility(View.GONE);//电话输入框隐藏
            tvPhone.setVisibility(View.VISIBLE);//显示电话
            ll_phone.setVisibility(View.VISIBLE);//显示电话View
            ll_name.setVisibility(View.VISIBLE);//显示姓名View
            ll_relation.setVisibility(View.VISIBLE);//显示关系View
            nameLine.setVisibility(View.VISIBLE);//显示姓名下面的细线
            relationLine.setVisibility(View.VISIBLE);//显示关系下面的细线
            detailTxt.setVisibility(View.VISIBLE);
            tvPhoneAccount.setText(account.getText().toString().trim());
            next.setText(getString(R.string.save));
        } else {
            ll_person.setVisibility(View.VISIBLE);//显示头像View
            personPic.setVisibility(View.VISIBLE);
            sendTxt.setVisibility(View.GONE);
            //显示头像
            GlideImageDisplayer.displayImage(this, personPic, user.getUserIcon(), R.drawable.default_user_icon);
            //显示名字
            personName.setText(user.getUserName());
            next.setBackgroundResource(R.drawable.gradient_horization_green);
            if (user.getRelations() != null && user.getRelations().length > 0) {//已有关系列表（父母只有一个关系）
                List<String> familyRelations = Arrays.asList(user.getRelations());
                // The relations list gains the other parent role only when the found user already
                // holds R.string.father or R.string.mather and that other role is absent, so
                // repeated calls add nothing twice. Example: a list holding only the father
                // string, for a user whose relations include father, gains the mather string.
                if (familyRelations.contains(getString(R.string.father)) || familyRelations.contains(getString(R.string.mather))) {
                    if (familyRelations.contains(getString(R.string.father)) && relations.contains(getString(R.string.father)) && !relations.contains(getString(R.string.mather))) {
                        relations.add(getString(R.string.mather));
                    }
                    if (familyRelations.contains(getString(R.string.mather)) && relations.contains(getString(R.string.mather)) && !relations.contains(getString(R.string.father))) {
                        relations.add(getString(R.string.father));
                    }
                }
            }
        }
    }

    @Override
    public void showEmptyUsers() {
        // The wait dialog is dismissed first, then RefreshBabyData is posted before the whole flow
        // is closed.
        onResult(false);
        EventBus.getDefault().post(new RefreshBabyData());
        // finish() only schedules destruction, so onDestroy's removal does not run during this
        // loop; once the list is cleared, the contains check in onDestroy finds nothing to remove.
        for (Activity activity : App.activities) {// 关闭页面
            activity.finish();
        }
        App.activities.clear();
    }

    @Override
    public void onResult(boolean loading) {
        if (loading) {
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
        // The title is not shown; only the message is toasted.
        showMessage(message);
        KeyboardUtils.hideSoftInput(AddMemberActivity.this);//隐藏键盘
    }

    /**
     * Shared handler for sendTxt, tvRelation and next, all registered in onCreate. For next, the
     * branch follows the lookup state. With no contextUser, only the manual form (userExists
     * false) saves, after checking name and relation. With a found user and exactly 11 trimmed
     * characters in the phone box, customer type 2 is refused with a message; otherwise relation
     * selection opens, carrying the phone and user name.
     */
    @Override
    public void onClick(View v) {
        if (v == sendTxt) {
            sendTxt.setVisibility(View.GONE);
        } else if (v == tvRelation) {
            // Relation picking from the manual form: SelectRelationActivity gets only the current
            // relations and babies, with no phone.
            Intent it = new Intent(this, SelectRelationActivity.class);
            it.putStringArrayListExtra("relation", relations);
            it.putParcelableArrayListExtra("baby", babies);
            startActivity(it);
        } else if (contextUser == null) {
            if (!userExists) {//若用户不存在
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.show(this.mContext, "请输入姓名", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(tvRelation.getText().toString())) {
                    ToastUtils.show(this.mContext, "请选择该家长与幼儿关系", Toast.LENGTH_SHORT);
                } else {//保存通讯录家长关系
                    presenter.addMembers(3, phone, tvRelation.getText().toString(), etName.getText().toString(), "2", babies);
                }
            }
        } else if (account.getText().toString().trim().length() == 11) {
            if (2 == contextUser.getCustomerType()) {
                showMessage("抱歉，不能邀请老师加入家庭");
            } else if (ll_person.getVisibility() == View.VISIBLE) {
                Intent it = new Intent(this, SelectRelationActivity.class);
                it.putExtra("phone", phone);
                it.putExtra("user_name", contextUser.getUserName());
                it.putStringArrayListExtra("relation", relations);
                it.putParcelableArrayListExtra("baby", babies);
                startActivity(it);
            }
        }
    }


    /**
     * The presenter and the relations list are created here, before the watchers are attached, so
     * they exist when a lookup or showUser runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_add_familymember);
        presenter = new FamilyPresenter(this);
        relations = new ArrayList<String>();
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // This local list shadows the field. The launching intent must supply a "relation" extra,
        // since addAll of null throws NullPointerException.
        ArrayList<String> relations = getIntent().getStringArrayListExtra("relation");
        phoneList = getIntent().getStringArrayListExtra("phoneList");
        this.relations.addAll(relations);
        babies = getIntent().getParcelableArrayListExtra("baby");
        account.addTextChangedListener(new AddMemberPhoneWatcher());
        etName.addTextChangedListener(new AddMemberNameWatcher());
        etName.setFilters(HashUtils.getInputFilters(NAME_LENGTH));//输入框限制16个字符以内
        // Paired with unregister in onDestroy; while registered, selectedRole receives relation
        // events.
        EventBus.getDefault().register(this);
        tvRelation.setOnClickListener(this);
        sendTxt.setOnClickListener(this);
        next.setOnClickListener(this);
        // Joining App.activities lets showEmptyUsers finish this screen together with the rest of
        // the flow.
        App.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(this);
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (App.activities.contains(this)) {
            App.activities.remove(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread when a relation is chosen elsewhere, such as the EMsgChooseRelation
     * posted by AddRelativesActivity. Because it is sticky, registering also delivers the latest
     * event sent with postSticky. The next button turns blue only when both the trimmed name and
     * the relation are non-empty, and gray otherwise, the same rule AddMemberNameWatcher applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void selectedRole(EMsgChooseRelation msg) {

        tvRelation.setText(msg.getRelation());
        if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(tvRelation.getText().toString().trim())) {//设置保存按钮的背景
            next.setBackgroundResource(R.drawable.gradient_horization_gray);
        } else {
            next.setBackgroundResource(R.drawable.gradient_horization_blue);
        }
    }


    /**
     * Keeps spaces out of the name and recolours the next button after every edit.
     */
    private class AddMemberNameWatcher implements TextWatcher {

        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
            // Removing spaces rewrites the text, which re-enters this watcher once with a
            // space-free value, and puts the cursor back at the edit's start. Example: typing a
            // space after "Li" leaves "Li" with the cursor at 2.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                etName.setText(joined);
                etName.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(tvRelation.getText().toString().trim())) {//设置保存按钮的背景
                next.setBackgroundResource(R.drawable.gradient_horization_gray);
            } else {
                next.setBackgroundResource(R.drawable.gradient_horization_blue);
            }
        }
    }


    /**
     * Normalises the phone box and drives the lookup: it strips spaces, erases a first digit other
     * than 1, and uses the length after each edit to choose between lookup, truncation and reset.
     */
    private class AddMemberPhoneWatcher implements TextWatcher {

        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                account.setText(joined);
                account.setSelection(start);
            }
            if (s.toString().length() == 1 && !s.toString().contains("1"))//不允许输入手机号以2-9开头
            {
                // Example: typing 5 into an empty box has start 0, so the box is emptied and the
                // cursor stays at 0.
                account.setText("");
                account.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // At exactly 11 characters the number is stored and, unless phoneList already holds
            // it, passed to loadContextUser.
            if (lastText.length() == 11) {
                phone = lastText.toString();
                if (CollectionUtils.isNotEmpty(phoneList) && phoneList.contains(phone)) {
                    showMessage("用户已加入您的家庭");
                } else {
                    presenter.loadContextUser(phone);
                }
                KeyboardUtils.hideSoftInput(AddMemberActivity.this);
            } else if (lastText.length() > 11) {
                String userPhone = account.getText().toString().substring(0, 11);
                account.setText(userPhone);
                account.setSelection(account.getText().toString().length());
            } else if (lastText.length() < 11) {//显示没有头像
                // Any shorter length undoes the found-user view: the avatar row is hidden and the
                // button returns to the gray next state, so onClick's avatar check fails.
                ll_person.setVisibility(View.GONE);
                sendTxt.setVisibility(View.GONE);
                next.setText(getString(R.string.next));
                next.setBackgroundResource(R.drawable.gradient_horization_gray);
            }
        }
    }

    /**
     * Maximum name length passed to HashUtils.getInputFilters in onCreate.
     */
    private static final int NAME_LENGTH = 16;
}
