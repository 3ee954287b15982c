/*
 * Last step of claiming a child: the user picks a relation and, when a phone was passed in, enters
 * their name and a 4-digit SMS code. initView reads the arguments, chooses the phone branch or the
 * child-info branch, and requests a first code. Presenter callbacks start the resend countdown and
 * report a successful join, after which every activity in App.activities is finished. The relation
 * arrives as a sticky EventBus event, and each input change re-runs updateSubmitState.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.impl;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.EMsgRefreshContact;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseRelation;
import com.renvovan.cicada.business.login.domain.CountDown;
import com.renvovan.cicada.business.verifybabyinfo.presenter.VerifyBabyPresenter;
import com.renvovan.cicada.business.verifybabyinfo.view.JoinSuccessView;
import com.renvovan.cicada.business.verifybabyinfo.view.VerifyConfirmView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyBabyConfirmInfoFragment extends BaseFragment  implements VerifyConfirmView, JoinSuccessView {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_pagenum)
    TextView pageNum;
    @BindView(R.id.tv_getVerifycode)
    TextView tvGetVerifycode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.tv_child_name)
    TextView childName;
    @BindView(R.id.tv_class_name)
    TextView className;
    @BindView(R.id.tv_myname)
    TextView myName;
    @BindView(R.id.et_my_name)
    EditText etMyName;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_get_sms_code)
    LinearLayout ll_smsCode;
    @BindView(R.id.ll_child_info)
    LinearLayout ll_childInfo;
    @BindView(R.id.line_child_name)
    LinearLayout line_child;
    @BindView(R.id.public_line)
    View line;
    /**
     * Built in initView with this fragment passed as both view callbacks.
     */
    VerifyBabyPresenter presenter;
    private String phone;
    long childId;
    private CountDown countDown;


    /**
     * Passed to every requestSmsCode call; this class never changes it.
     */
    int sendCount = 0;
    public VerifyBabyConfirmInfoFragment() {
        super(R.layout.fragment_verify_baby_confirm_info);
    }
    /**
     * Submit needs a relation; without a phone that is enough, with a phone the name must be
     * non-empty and the code exactly 4 characters. With relation and name set, code 123 disables
     * submit and code 1234 enables it.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(tvRelation.getText().toString())) {
            if (!TextUtils.isEmpty(phone)) {
                if (!TextUtils.isEmpty(etMyName.getText().toString()) && etMyName.getText().toString().length()>=1&&
                        !TextUtils.isEmpty(etVerifyCode.getText().toString()) && etVerifyCode.getText().toString().length() == 4) {
                    // setAlpha exists only from API 11, so older devices only toggle enabled.
                    if (Build.VERSION.SDK_INT > 10) {
                        tvSure.setAlpha(1f);
                    }
                    tvSure.setEnabled(true);
                } else {
                    if (Build.VERSION.SDK_INT > 10) {
                        tvSure.setAlpha(0.6f);
                    }
                    tvSure.setEnabled(false);
                }
            }else{
                // No phone means the child-info branch, where the relation alone is enough.
                if (Build.VERSION.SDK_INT > 10) {
                    tvSure.setAlpha(1f);
                }
                tvSure.setEnabled(true);
            }
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                tvSure.setAlpha(0.6f);
            }
            tvSure.setEnabled(false);
        }
    }
    @Override
    public void showNoUpdate() {
        // Runs when the presenter reports back on a code request; the timer drives the get-code
        // text view.
        countDown = new CountDown(60000, 1000);
        countDown.setTextView(tvGetVerifycode, getActivity(), 2);
        countDown.start();
    }

    @Override
    public void resetCodeButton() {
    }
    @Override
    protected void initView() {
        // A missing phone key yields null, which TextUtils.isEmpty treats as empty.
        phone = getArguments().getString("phone");
        childId = getArguments().getLong("childId");
        updateSubmitState();
        etMyName.setFilters(HashUtils.getInputFilters(16));
        etMyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            private CharSequence value;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.value = s;
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input longer than 4 is cut to its first 4 characters with the cursor at the end;
                // setText re-enters this watcher, which then sees length 4 and stops.
                if (value.length() > 4){
                    String content = etVerifyCode.getText().toString().substring(0,4);
                    etVerifyCode.setText(content);
                    etVerifyCode.setSelection(etVerifyCode.getText().toString().length());
                    showToast("请输入正确的4位数字验证码");
                }
            }
        });
        // Must exist before the requestSmsCode below and before any click reaches onClick.
        presenter = new VerifyBabyPresenter(getActivity(), this,this);
        if (!TextUtils.isEmpty(phone)){
            tvTip.setText(String.format(getString(R.string.confirm_user_info_tip_format),phone));
            presenter.requestSmsCode(phone, sendCount, 2000);
        }else {
            // Child-info branch: name and code inputs are hidden and the child and class names
            // from the arguments are shown.
            myName.setVisibility(View.GONE);
            etMyName.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            ll_smsCode.setVisibility(View.GONE);
            etVerifyCode.setVisibility(View.GONE);
            ll_childInfo.setVisibility(View.VISIBLE);
            line_child.setVisibility(View.VISIBLE);
            pageNum.setText("2/2");
            childName.setText(getArguments().getString("childName"));
            className.setText(getArguments().getString("class_name"));
        }
        // Registering delivers any sticky EMsgChooseRelation already posted, so an earlier pick
        // fills tvRelation at once.
        EventBus.getDefault().register(this);
        // Recorded so showJoinSuccess can finish this activity; onDestroy removes it again.
        App.activities.add(getActivity());
    }
    @OnClick({R.id.tv_getVerifycode, R.id.tv_sure,R.id.ll_relation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // In the child-info branch the hidden code and name fields are sent as they stand.
                presenter.joinFamily(tvRelation.getText().toString(),etVerifyCode.getText().toString(),phone
                ,etMyName.getText().toString(),childId);
                break;
            case R.id.tv_getVerifycode://获取验证码
                presenter.requestSmsCode(phone, sendCount, 2000);
                break;
            case R.id.ll_relation:
                // This is a copy of the fragment's arguments, so "phone" is blanked only for the
                // relation screen.
                Bundle bundle = new Bundle(getArguments());
                bundle.putString("phone","");
                // The pick comes back through selectedRole as a sticky event.
                Router.getInstance().open("yxb://choose_relation", bundle);
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        App.activities.remove(getActivity());
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectedRole(EMsgChooseRelation msg) {
        tvRelation.setText(msg.getRelation());
        updateSubmitState();
    }
    @Override
    public void showJoinSuccess() {//成功加入了
        EMsgRefreshContact refreshContact = new EMsgRefreshContact(true);
        EventBus.getDefault().post(refreshContact);
        ToastUtils.show(getActivity(),"成功加入",Toast.LENGTH_SHORT);
        // After 2000 ms every activity still in App.activities is finished, including the search
        // screen, which registered itself too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (App.activities.size()>0) {//认领成功之后所有的页面都finish
                    for (Activity ac : App.activities) {
                        ac.finish();
                    }
                }
            }
        }, 2000);


    }
}
