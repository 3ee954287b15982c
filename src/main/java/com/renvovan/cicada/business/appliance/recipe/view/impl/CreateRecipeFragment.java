/*
 * A form for starting a new recipe. The user picks a date and a meal type through RecipePresenter
 * dialogs and types a name and a detail, and Save routes the name and type text on to the publish
 * screen. setDate, showRecipeTypes and onResult update the form. Every input change, from either
 * picker or either text field, reruns showNoUpdate, which colours the Save button gray or blue.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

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
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeType;
import com.renvovan.cicada.business.appliance.recipe.presenter.RecipePresenter;
import com.renvovan.cicada.business.appliance.recipe.view.CreateRecipeView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.HashUtils;

import java.util.List;

/**
 * 新建食谱
 */
public class CreateRecipeFragment extends BaseFragment implements CreateRecipeView {

    @BindView(R.id.fr_createrecipe_isdietschool)
    TextView isDietSchool;
    @BindView(R.id.fr_createrecipe_choosedate)
    TextView chooseDate;
    @BindView(R.id.fr_createrecipe_choosetype)
    TextView chooseType;
    @BindView(R.id.fr_createrecipe_et_name)
    EditText etName;
    @BindView(R.id.fr_createrecipe_et_detail)
    EditText etDetail;
    @BindView(R.id.fr_createrecipe_save)
    TextView save;

    private Long schoolId;
    private RecipePresenter presenter;

    public CreateRecipeFragment() {
        super(R.layout.fr_create_recipe);
    }

    @Override
    protected void initView() {
        schoolId = getArguments().getLong("schoolId");
        presenter = new RecipePresenter(this);

        // The name field gets filters from lengthFilters(16) and the detail field from
        // lengthFilters(300). Both also get watchers that recheck the Save colour.
        etName.addTextChangedListener(new RecipeTextWatcher());
        etName.setFilters(HashUtils.lengthFilters(16));

        etDetail.addTextChangedListener(new RecipeTextWatcher());
        etDetail.setFilters(HashUtils.lengthFilters(300));

        presenter.loadNotifyStatus(schoolId);
    }

    @OnClick({R.id.fr_createrecipe_choosedate, R.id.fr_createrecipe_choosetype, R.id.fr_createrecipe_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_createrecipe_choosedate://选择日期
                presenter.showDatePicker(getContext());
                break;
            case R.id.fr_createrecipe_choosetype://选择食谱类别
                presenter.showChooseTypeDialog(getContext());
                break;
            // Only the meal type and then the name are checked here, with a toast for the first
            // that is empty; date and detail affect just the button colour.
            case R.id.fr_createrecipe_save:
                //保存
                if (TextUtils.isEmpty(chooseType.getText().toString())) {
                    showToast("请设置餐别");
                } else if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入食谱名称");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", etName.getText().toString());
                    // transfer_data carries the joined type text from showRecipeTypes, trailing
                    // space included, e.g. "Lunch Snack ".
                    bundle.putString("transfer_data", chooseType.getText().toString());
                    Router.getInstance().navigate("yxb://publish_recipe", bundle);
                }
                break;
        }
    }


    /**
     * Shows the chosen date and rechecks the Save colour, since the date is one of the four inputs
     * showNoUpdate needs.
     */
    @Override
    public void setDate(String date) {
        chooseDate.setText(date);

        DateUtils.parseDate(chooseDate.getText().toString(), "yyyy-MM-dd");
        showNoUpdate();
    }

    /**
     * Joins the names of the selected types, each followed by a space: selecting A and C out of A,
     * B, C gives "A C ". With none selected the text is empty, so Save stays gray and tapping it
     * asks for a meal type.
     */
    @Override
    public void showRecipeTypes(List<RecipeType> list) {
        StringBuffer sbMenu = new StringBuffer();
        for (RecipeType type : list) {
            if (type.isSelected()) {
                sbMenu.append(type.getRecipeName() + " ");
            }
        }
        chooseType.setText(sbMenu.toString());
        showNoUpdate();
    }

    /**
     * Reveals isDietSchool when isNotify is true; false leaves it as the layout set it.
     */
    @Override
    public void onResult(boolean isNotify) {
        if (isNotify) {
            isDietSchool.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Blue only when date, type, name and detail are all non-empty, gray otherwise. It changes
     * only the look, not whether Save clicks are handled.
     */
    private void showNoUpdate() {
        if (TextUtils.isEmpty(chooseDate.getText().toString())
                || TextUtils.isEmpty(chooseType.getText().toString())
                || TextUtils.isEmpty(etName.getText().toString())
                || TextUtils.isEmpty(etDetail.getText().toString())) {
            save.setBackgroundResource(R.drawable.gradient_horization_gray);
        } else {
            save.setBackgroundResource(R.drawable.gradient_horization_blue);
        }
    }

    /**
     * Attached to both text fields; only afterTextChanged does work, rechecking the Save colour
     * after every edit.
     */
    private class RecipeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            showNoUpdate();
        }
    }
}
