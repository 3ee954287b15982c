/*
 * Connects MineInfoFragment's view fields to views in its inflated layout, and sends taps on the
 * back, user photo, nickname and sex views to the fragment's onClick(View). The constructor looks
 * up each required view, casts it to the field's type and stores it on the target. The four
 * clickable views are also kept in private fields so their listeners can be removed later.
 * unbind() nulls every target field, detaches those listeners and clears target, so a second call
 * throws IllegalStateException.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class MineInfoFragment_ViewBinding<T extends MineInfoFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null as the sign that the
     * bindings were already cleared.
     */
    protected T target;

    /**
     * The clickable views are kept here as well as on the fragment, because unbind() nulls the
     * fragment's fields before it detaches the listeners.
     */
    private View backView;
    private View userPhotoView;
    private View nicknameView;
    private View sexView;

    @UiThread
    public MineInfoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and handler, and goes into the error that Butter
        // Knife raises when the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.fr_mineinfo_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.fr_mineinfo_back, "field 'back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores further clicks until its posted reset runs on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_mineinfo_userphoto, "field 'userPhoto' and method 'onClick'");
        target.userPhoto = Utils.castView(view, R.id.fr_mineinfo_userphoto, "field 'userPhoto'", ImageView.class);
        userPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_mineinfo_nickname, "field 'tvNickName' and method 'onClick'");
        target.tvNickName = Utils.castView(view, R.id.fr_mineinfo_nickname, "field 'tvNickName'", TextView.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // name and llName have no click handler, so a typed lookup assigns them directly and no
        // view is saved for unbind().
        target.name = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_name, "field 'name'", TextView.class);
        target.llName = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_llname, "field 'llName'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fr_mineinfo_sex, "field 'sex' and method 'onClick'");
        target.sex = Utils.castView(view, R.id.fr_mineinfo_sex, "field 'sex'", TextView.class);
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llSex = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_llsex, "field 'llSex'", LinearLayout.class);
        target.job = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_job, "field 'job'", TextView.class);
        target.school = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_school, "field 'school'", TextView.class);
        target.classTv = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_class, "field 'classTv'", TextView.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_all, "field 'llAll'", LinearLayout.class);
        // line is bound as a plain View, so no cast or type check is applied.
        target.line = Utils.findRequiredView(source, R.id.fr_mineinfo_nameline, "field 'line'");
        target.contactClient = Utils.findRequiredViewAsType(source, R.id.fr_mineinfo_contactclient, "field 'contactClient'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.userPhoto = null;
        target.tvNickName = null;
        target.name = null;
        target.llName = null;
        target.sex = null;
        target.llSex = null;
        target.job = null;
        target.school = null;
        target.classTv = null;
        target.llAll = null;
        target.line = null;
        target.contactClient = null;

        // The saved references are used because the fragment's fields were nulled just above.
        backView.setOnClickListener(null);
        backView = null;
        userPhotoView.setOnClickListener(null);
        userPhotoView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        sexView.setOnClickListener(null);
        sexView = null;

        this.target = null;
    }
}
