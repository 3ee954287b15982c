/*
 * Binds the name, sex and birthday views of the baby-info form to the fragment's fields and clears
 * them in unbind. The form's click and key handling is set up in the fragment itself, not here.
 * Calling unbind a second time throws because target is nulled at the end of the first call.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class CompileBabyInfo_ViewBinding<T extends CompileBabyInfo> implements Unbinder {
  protected T target;

  @UiThread
  public CompileBabyInfo_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.fr_compile_babyinfo_name, "field 'name'", EditText.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.fr_compile_babyinfo_sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.fr_compile_babyinfo_birthday, "field 'birthday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the check stops a second call from clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.sex = null;
    target.birthday = null;

    this.target = null;
  }
}
