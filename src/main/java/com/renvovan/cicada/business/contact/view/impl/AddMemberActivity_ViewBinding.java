/*
 * Connects each view field of AddMemberActivity to the view with the matching resource id inside
 * source, and clears those fields again in unbind. The constructor must run before any field is
 * read. unbind may run only once, since a second call finds target null and throws.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

/**
 * T may be AddMemberActivity or a subclass of it, so the same binder serves both.
 */
public class AddMemberActivity_ViewBinding<T extends AddMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // missing or the view has another type, so a layout mismatch shows up here instead of as a
    // later null.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.addfamilymember_scrollview, "field 'scrollView'", ScrollView.class);
    target.personPic = Utils.findRequiredViewAsType(source, R.id.addfamilymember_targetperson_pic, "field 'personPic'", ImageView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.addfamilymember_ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_relation = Utils.findRequiredViewAsType(source, R.id.addfamilymember_ll_relation, "field 'll_relation'", LinearLayout.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.addfamilymember_ll_name, "field 'll_name'", LinearLayout.class);
    target.ll_person = Utils.findRequiredViewAsType(source, R.id.addfamilymember_targetperson, "field 'll_person'", LinearLayout.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.addfamilymember_targetperson_name, "field 'personName'", TextView.class);
    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, R.id.addfamilymember_tv_phone_title, "field 'tvPhoneTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.addfamilymember_tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPhoneAccount = Utils.findRequiredViewAsType(source, R.id.addfamilymember_tt_phone, "field 'tvPhoneAccount'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.addfamilymember_tv_relation, "field 'tvRelation'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.addfamilymember_et_phone, "field 'account'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.addfamilymember_et_name, "field 'etName'", EditText.class);
    target.detailTxt = Utils.findRequiredViewAsType(source, R.id.addfamilymember_txt, "field 'detailTxt'", TextView.class);
    target.sendTxt = Utils.findRequiredViewAsType(source, R.id.addfamilymember_send_txt, "field 'sendTxt'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.addfamilymember_next, "field 'next'", TextView.class);
    // The two divider lines are plain View fields, so they are looked up without a type check.
    target.nameLine = Utils.findRequiredView(source, R.id.addfamilymember_nameline, "field 'nameLine'");
    target.relationLine = Utils.findRequiredView(source, R.id.addfamilymember_relationline, "field 'relationLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views.
    target.scrollView = null;
    target.personPic = null;
    target.ll_phone = null;
    target.ll_relation = null;
    target.ll_name = null;
    target.ll_person = null;
    target.personName = null;
    target.tvPhoneTitle = null;
    target.tvPhone = null;
    target.tvPhoneAccount = null;
    target.tvRelation = null;
    target.account = null;
    target.etName = null;
    target.detailTxt = null;
    target.sendTxt = null;
    target.next = null;
    target.nameLine = null;
    target.relationLine = null;

    // Clearing target marks the binding as released; the check at the top of unbind relies on it.
    this.target = null;
  }
}
