/*
 * Connects CreateRecipeFragment's six annotated view fields to views found by id in a source view,
 * and routes clicks on the date, type and save views to the fragment's onClick. unbind undoes
 * both: it nulls the fields, removes the three click listeners and drops the target, after which a
 * second unbind throws.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class CreateRecipeFragment_ViewBinding<T extends CreateRecipeFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listeners set here; the fragment's own fields are nulled
     * separately.
     */
    private View chooseDateView;
    private View chooseTypeView;
    private View saveView;

    @UiThread
    public CreateRecipeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.isDietSchool = Utils.findRequiredViewAsType(source, R.id.fr_createrecipe_isdietschool, "field 'isDietSchool'", TextView.class);
        View view;
        // findRequiredView and castView put the description text into their error if the id is
        // missing or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.fr_createrecipe_choosedate, "field 'chooseDate' and method 'onClick'");
        target.chooseDate = Utils.castView(view, R.id.fr_createrecipe_choosedate, "field 'chooseDate'", TextView.class);
        chooseDateView = view;
        // DebouncingOnClickListener drops clicks that follow another too closely, then hands the
        // view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_createrecipe_choosetype, "field 'chooseType' and method 'onClick'");
        target.chooseType = Utils.castView(view, R.id.fr_createrecipe_choosetype, "field 'chooseType'", TextView.class);
        chooseTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.etName = Utils.findRequiredViewAsType(source, R.id.fr_createrecipe_et_name, "field 'etName'", EditText.class);
        target.etDetail = Utils.findRequiredViewAsType(source, R.id.fr_createrecipe_et_detail, "field 'etDetail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fr_createrecipe_save, "field 'save' and method 'onClick'");
        target.save = Utils.castView(view, R.id.fr_createrecipe_save, "field 'save'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call stops here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.isDietSchool = null;
        target.chooseDate = null;
        target.chooseType = null;
        target.etName = null;
        target.etDetail = null;
        target.save = null;

        // Removing the listeners stops the views reaching the fragment through the anonymous click
        // handlers.
        chooseDateView.setOnClickListener(null);
        chooseDateView = null;
        chooseTypeView.setOnClickListener(null);
        chooseTypeView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }
}
