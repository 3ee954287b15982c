/*
 * First step of claiming a child: the user types the child's name and picks gender and birth date,
 * and submit asks the presenter to search for matching relatives. The presenter answers through
 * showChildRelations, which shows a no-match dialog, forwards the built verify items to the phone
 * screen, or opens the confirm screen directly with the first match. updateSureState keeps submit
 * disabled until all three inputs hold text. The activity joins App.activities so the confirm
 * screen can close it after a successful join.
 */
package com.renvovan.cicada.business.verifybabyinfo.view.impl;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.verifybabyinfo.domain.BizVerifybabyInfo;
import com.renvovan.cicada.business.verifybabyinfo.domain.ChildRelation;
import com.renvovan.cicada.business.verifybabyinfo.presenter.VerifyBabyPresenter;
import com.renvovan.cicada.business.verifybabyinfo.view.ChildRelationListView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.DatePicker;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifybabyInfoFragment extends BaseFragment
        implements ChildRelationListView {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_bith)
    TextView tvBith;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Both pickers are created on first tap and reused afterwards.
     */
    private DatePicker datePicker;
    private OptionPicker genderPicker;
    /**
     * Stays 0 until a date is picked, but submit is enabled only once tvBith has text, which is
     * set in the same callback as this field.
     */
    private long birthDate ;
    private VerifyBabyPresenter presenter;

    public VerifybabyInfoFragment() {
        super(R.layout.fragment_verify_baby_info);
    }
    /**
     * Requires non-empty name, birth date text and gender text; typing or either picker re-runs
     * this.
     */
    private void updateSureState(){
        if (!TextUtils.isEmpty(etName.getText().toString()) && etName.getText().toString().length()>=1
                &&!TextUtils.isEmpty(tvBith.getText().toString()) && !TextUtils.isEmpty(tvGender.getText().toString())) {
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
    }

    @Override
    public void showChildRelations(List<ChildRelation> results) {
        // Null or empty results open a dialog that cannot be cancelled and only dismisses, leaving
        // the user here to edit the search.
        if (CollectionUtils.isEmpty(results)) {
            CommonDialog dialog = new CommonDialog.Builder(getActivity())
                    .setMessage((CharSequence)getString(R.string.nobaby_match))
                    .setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            Bundle bundle = new Bundle() ;
            // Non-empty built items go to the phone screen; otherwise the first match alone fills
            // the confirm screen's arguments.
            ArrayList<BizVerifybabyInfo> verifyInfos = presenter.buildVerifyInfos(results);
            if (CollectionUtils.isNotEmpty(verifyInfos)) {
                bundle.putParcelableArrayList("transfer_data", verifyInfos);
                Router.getInstance().open("yxb://verify_baby_info_PHONE", bundle);
            } else {
                // No phone key is put, so the confirm screen takes its child-info branch and needs
                // only a relation.
                bundle.putLong("childId",results.get(0).getChildId());
                bundle.putString("childName",etName.getText().toString());
                if (!TextUtils.isEmpty(results.get(0).getCustomName())){
                    // A custom name wraps the class name: custom name A with class B becomes A(B).
                    bundle.putString("class_name",results.get(0).getCustomName() + "(" + results.get(0).getClassName() + ")");
                }else {
                    bundle.putString("class_name",results.get(0).getClassName());
                }
                bundle.putStringArrayList("relation",new ArrayList<String>());
                Router.getInstance().open("yxb://verify_baby_info_comfirm_info", bundle);
            }


        }
    }

    @Override
    protected void initView() {
        // Submit starts disabled before any input.
        updateSureState();
        etName.setFilters(HashUtils.getInputFilters(16));
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSureState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        presenter = new VerifyBabyPresenter(getActivity(), this);
        // Added so the confirm screen's success handler finishes this activity too; onDestroy
        // removes it.
        App.activities.add(getActivity());
    }

    @OnClick({R.id.tv_sure, R.id.tv_gender, R.id.tv_bith,R.id.ll_call_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bith:
                // Closes the soft keyboard from the name field before a picker opens over the
                // layout.
                KeyboardUtils.hideSoftInput(getActivity());
                if (datePicker == null) {
                    datePicker = new DatePicker(getActivity());
                    datePicker.init(findView(R.id.mainLayout), 0, 0, 0);
                    datePicker.setOnDateSetListener(new DatePicker.OnDateSetListener() {

                        @Override
                        public void onDateSet(int year, int month, int day) {
                            // The picker's month is zero-based, as the +1 in the display shows:
                            // month 0 with day 5 displays as 1-5 after the year.
                            birthDate = DateUtils.toMillis(year,month,day);
                            String birthDay = year + "-" + (month + 1) + "-" + day;

                            tvBith.setText(birthDay);
                            updateSureState();
                        }

                    });
                }
                datePicker.show();
                break;
            case R.id.tv_gender:
                KeyboardUtils.hideSoftInput(getActivity());
                if (genderPicker == null) {
                    genderPicker = new OptionPicker(getActivity());
                    ArrayList<String> gender = new ArrayList<>();
                    // The chosen option string is what searchRelatives later receives as gender.
                    gender.add("男");
                    gender.add("女");
                    genderPicker.init(findView(R.id.mainLayout), gender);
                    genderPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(Object item) {
                            tvGender.setText((String) item);
                            updateSureState();
                        }
                    });
                }
                genderPicker.show();
                break;
            case R.id.tv_sure:
                // The presenter answers through showChildRelations.
                presenter.searchRelatives(etName.getText().toString(),tvGender.getText().toString(),birthDate);
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        App.activities.remove(getActivity());
    }
}
