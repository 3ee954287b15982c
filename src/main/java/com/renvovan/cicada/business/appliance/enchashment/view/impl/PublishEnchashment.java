/*
 * Runs the withdrawal form. It reads the available balance and the school from the fragment
 * arguments, takes an amount, an SMS code and a bank card, and submits them through
 * EnchashmentPresenter. The bank card arrives as an EmsBankInfo event, which getBankInfo receives
 * on the main thread, so initView must create the presenter before it registers on the event bus.
 * The presenter answers through WithdrawView: showNoUpdate starts the 60-second resend countdown,
 * showError marks the code as wrong, and hideWithdrawProgress posts EmsBalanceSuccess and closes
 * the activity. Two text watchers strip spaces from the inputs and keep the confirm button's look
 * in step with them.
 */
package com.renvovan.cicada.business.appliance.enchashment.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.enchashment.presenter.EnchashmentPresenter;
import com.renvovan.cicada.business.appliance.enchashment.domain.Balance;
import com.renvovan.cicada.business.appliance.enchashment.domain.BankInfo;
import com.renvovan.cicada.business.appliance.enchashment.domain.EmsBalanceSuccess;
import com.renvovan.cicada.business.appliance.enchashment.domain.EmsBankInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.login.domain.CountDown;
import com.renvovan.cicada.business.appliance.enchashment.view.WithdrawView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.MoneyInputFilter;
import com.renvovan.startup.common.ui.base.BaseFragment;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishEnchashment extends BaseFragment implements View.OnClickListener, WithdrawView {
    @BindView(R.id.fr_publish_enchashment_ll_choosebank)
    LinearLayout ll_chooseBank;
    @BindView(R.id.fr_publish_enchashment_bank)
    TextView bankName;
    @BindView(R.id.fr_publish_enchashment_hint)
    TextView bankHinit;
    @BindView(R.id.fr_publish_enchashment_getcode)
    TextView getCode;
    @BindView(R.id.fr_publish_enchashment_sure)
    TextView sure;
    @BindView(R.id.fr_publish_enchashment_notice)
    TextView detail;
    @BindView(R.id.fr_publish_enchashment_tvcode)
    TextView tvCode;
    @BindView(R.id.fr_publish_enchashment_canapplymoney)
    TextView canApplyMoney;
    @BindView(R.id.fr_publish_enchashment_et_money)
    EditText etMoney;
    @BindView(R.id.fr_publish_enchashment_code)
    EditText etCode;
    @BindView(R.id.fr_publish_enchashment_delete)
    ImageView delete;

    //提现的银行卡
    private BankInfo bankInfo;
    //学校信息
    private SchoolInfo school;
    //验证码倒计时
    private CountDown countDown;
    //P层
    private EnchashmentPresenter presenter;
    //余额数据
    private Balance balance;
    public boolean codeSent = false;

    public PublishEnchashment() {
        super(R.layout.fr_publish_enchashment);
    }

    /**
     * Dims the confirm button to 0.6 alpha while the amount or the code is empty. The button stays
     * clickable, so onClick still checks each field and shows the matching toast.
     */
    private void  updateSureButton(){
        if (TextUtils.isEmpty(etMoney.getText().toString()) ||TextUtils.isEmpty(etCode.getText().toString())){
            sure.setAlpha((float) 0.6);
        }else{
            sure.setAlpha(1);
        }
    }

    //开始验证码倒计时
    @Override
    public void showNoUpdate() {
        // The countdown is created once and reused on later sends. It runs for 60 × 1000 ms and
        // ticks every 1000 ms.
        if (countDown == null) {
            countDown = new CountDown((60 * 1000), 1000);
        }
        countDown.setTextView(getCode, this, 4);
        countDown.start();
        // Sets the code label and the code field back to the normal colour, undoing the error
        // colour that showError may have set.
        tvCode.setTextColor(getContext().getResources().getColor(R.color.black_2));
        etCode.setTextColor(getContext().getResources().getColor(R.color.black_2));
    }

    @Override
    public void showError(String error) {
        // Turns confirm back on after onClick disabled it at submit. This happens whether or not a
        // message came back.
        sure.setEnabled(true);
        // A non-empty message turns the get-code label into a clickable retry prompt and gives the
        // label, the code caption and the code field the same error colour. An empty message
        // changes nothing beyond re-enabling confirm.
        if (!TextUtils.isEmpty(error)) {
            getCode.setText("验证码错误\n请重新获取");
            getCode.setTextColor(Color.parseColor("#F7582E"));
            getCode.setBackgroundResource(R.drawable.shape_react_red2);
            getCode.setClickable(true);
            tvCode.setTextColor(Color.parseColor("#F7582E"));
            etCode.setTextColor(Color.parseColor("#F7582E"));
        }
    }

    public void onResult(boolean codeSent) {
        this.codeSent = codeSent;
    }

    //初始化视图
    @Override
    protected void initView() {
        // Neither argument is checked for null. The balance feeds both the displayed amount and
        // the upper bound tested in onClick, and the school supplies the id for every presenter
        // call.
        balance =  getArguments().getParcelable("transfer_data");
        // Formats the balance with exactly two decimals, so 12.5 is shown as "12.50".
        canApplyMoney.setText("可提现余额 ¥ " + new DecimalFormat("0.00").format(balance.getAvailableBalance()));
        school = getArguments().getParcelable("school_info");
        getCode.setBackgroundResource(R.drawable.gradient_horization_blue);
        //设置输入框过滤
        etMoney.setFilters(new InputFilter[]{new MoneyInputFilter()});
        etMoney.addTextChangedListener(new MoneyTextWatcher());
        etMoney.setHint(getString(R.string.enchashment_hint));
        // Starts in the empty-field style (normal weight, 16sp). MoneyTextWatcher switches to bold
        // 30sp once text is entered.
        etMoney.getPaint().setFakeBoldText(false);
        etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etCode.addTextChangedListener(new CodeTextWatcher());
        ll_chooseBank.setOnClickListener(this);
        delete.setOnClickListener(this);
        getCode.setOnClickListener(this);
        sure.setOnClickListener(this);
        presenter = new EnchashmentPresenter(this);
        // Registering hands over any stored sticky EmsBankInfo at once on the main thread. So
        // getBankInfo can run here, and needs presenter assigned first.
        EventBus.getDefault().register(this);
        //创建详细说明文案
        detail.setText(presenter.buildDetailText(getContext()));
        // Both fields start empty, so the button begins dimmed.
        updateSureButton();
    }

    //提交成功：提示、通知余额变化并关闭页面
    @Override
    public void hideWithdrawProgress() {
        showToast(getString(R.string.submit_success));
        sure.setEnabled(true);
        // Listeners hear about the balance change before the activity closes.
        EventBus.getDefault().post(new EmsBalanceSuccess());
        getActivity().finish();
    }

    //接收选中的银行卡
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBankInfo(EmsBankInfo event) {
        // Keeps the chosen card for the bank check and the payToCard call in onClick.
        bankInfo = event.bankInfo;
        // Clears the placeholder hint now that a bank name replaces it.
        bankHinit.setText("");
        bankName.setText(presenter.buildBankText(bankInfo));
        updateSureButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择银行卡
            case R.id.fr_publish_enchashment_ll_choosebank:
                KeyboardUtils.hideKeyboard(getActivity());
                Bundle bundle = new Bundle();
                // Passes the same school on, because the bank-picking screen reads "school_info"
                // to load that school's cards.
                bundle.putParcelable("school_info", school);
                Router.getInstance().navigate("yxb://select_enchashment_bank", bundle);
                break;
            case R.id.fr_publish_enchashment_delete:
                // Clearing the text also fires MoneyTextWatcher, which applies the same
                // empty-field style; these lines set that style directly as well.
                etMoney.setText("");
                etMoney.setHint(getString(R.string.enchashment_hint));
                etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                delete.setVisibility(View.GONE);
                break;
            //发送短信
            case R.id.fr_publish_enchashment_getcode:
                KeyboardUtils.hideKeyboard(getActivity());
                // Only requests the code. The countdown starts later, when the presenter calls
                // showNoUpdate.
                presenter.sendSmsCode(school.getSchoolId());
                break;
            //提交数据
            case R.id.fr_publish_enchashment_sure:
                // The checks run in order and stop at the first failure: bank chosen, amount
                // present, amount above 0, amount at most the available balance, code present. For
                // example, with 100.00 available, an amount of 150 passes the first three checks
                // and fails the fourth, while exactly 100 is accepted.
                if (bankInfo == null) {
                    showToast("请选择提现银行");
                    return;
                } else if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    showToast("请输入有效的提现金额");
                    return;
                } else if (Double.valueOf(etMoney.getText().toString()) <= 0) {
                    showToast("请输入有效的提现金额");
                    return;
                } else if (Double.valueOf(etMoney.getText().toString()) > balance.getAvailableBalance()) {
                    showToast("请输入有效的提现金额");
                    return;
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    showToast("请输入正确的验证码");
                    return;
                }
                KeyboardUtils.hideKeyboard(getActivity());
                // The amount is parsed from the field text again here rather than reused from the
                // checks.
                presenter.payToCard(school.getSchoolId(),
                        Double.valueOf(etMoney.getText().toString()),etCode.getText().toString(),bankInfo);
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "B端应用首页·提现·确认提现",
                        "B端应用首页·提现·确认提现",
                        school.getSchoolName(),school.getSchoolId());
                // Confirm stays disabled until showError or hideWithdrawProgress turns it back on,
                // which blocks a second submit while one is pending.
                sure.setEnabled(false);
                break;
        }
    }

    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(getActivity());
        // After this, EmsBankInfo events no longer reach the destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.unsubscribe();
        }
        if (countDown != null) {
            // Stops the timer so it no longer drives the get-code label after the view is gone.
            countDown.cancel();
        }
    }

    //验证码框输入监听
    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Splitting on spaces and joining the parts removes every space, so "12 34" becomes
            // "1234". The setText call runs this watcher again, but the new text has no spaces, so
            // it stops there.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                etCode.setText(joined);
                // Puts the cursor at the offset where the edit began.
                etCode.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSureButton();
        }
    }

    //提现金额输入框监听
    private class MoneyTextWatcher implements TextWatcher {
        /**
         * Holds the text seen in the latest onTextChanged; afterTextChanged uses its length to
         * choose between the two styles.
         */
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
                etMoney.setText(joined);
                etMoney.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text shows the delete icon, drops the hint and uses bold 30sp. Empty text
            // brings back the hint, normal weight and 16sp.
            if (lastText.length() > 0) {
                delete.setVisibility(View.VISIBLE);
                etMoney.setHint("");
                etMoney.getPaint().setFakeBoldText(true);
                etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            }else{
                delete.setVisibility(View.GONE);
                etMoney.getPaint().setFakeBoldText(false);
                etMoney.setHint(getString(R.string.enchashment_hint));
                etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            updateSureButton();
        }
    }
}
