/*
 * Binds ten views from a layout to the fields of a BabyFamilyInfo target, and later clears them.
 * The constructor looks up each id with findRequiredViewAsType, so the layout must contain all ten
 * views with the right types. The unbind method nulls every field and then drops the target
 * reference. The expected order is one constructor call followed by at most one unbind.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class BabyFamilyInfo_ViewBinding<T extends BabyFamilyInfo> implements Unbinder {
  protected T target;

  @UiThread
  public BabyFamilyInfo_ViewBinding(T target, View source) {
    // The target is kept so that unbind can later reach the same object's fields.
    this.target = target;

    // The quoted field name is used only in the error message when the id is missing or the view
    // has another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_birthday, "field 'birthday'", TextView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_school, "field 'school'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_class, "field 'tvClass'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.addParent = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_addparent, "field 'addParent'", ImageView.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_remove, "field 'remove'", TextView.class);
    target.childPic = Utils.findRequiredViewAsType(source, R.id.fr_classhome_babyinfo_pic, "field 'childPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.name = null;
    target.sex = null;
    target.birthday = null;
    target.school = null;
    target.tvClass = null;
    target.recyclerView = null;
    target.addParent = null;
    target.remove = null;
    target.childPic = null;

    // Clearing the reference last is what arms the guard above for any later call.
    this.target = null;
  }
}
