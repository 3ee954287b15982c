/*
 * Connects BabyInfoFragment's view fields to the inflated layout and routes clicks on the photo,
 * sex and birthday views to its onClick. The constructor fills the fields and attaches the
 * listeners. unbind clears the fields and removes the listeners, and it may run only once.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class BabyInfoFragment_ViewBinding<T extends BabyInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can detach this view's click listener; sexView and birthdayView serve
   * the same purpose.
   */
  private View photoView;

  private View sexView;

  private View birthdayView;

  @UiThread
  public BabyInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast for the field and given a debouncing listener that forwards to
    // onClick. The description string names the field and method in the error raised when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.fr_babyinfo_babyphoto, "field 'photo' and method 'onClick'");
    target.photo = Utils.castView(view, R.id.fr_babyinfo_babyphoto, "field 'photo'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.name = Utils.findRequiredViewAsType(source, R.id.fr_babyinfo_babyname, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_babyinfo_babysex, "field 'sex' and method 'onClick'");
    target.sex = Utils.castView(view, R.id.fr_babyinfo_babysex, "field 'sex'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_babyinfo_babybirthday, "field 'birthday' and method 'onClick'");
    target.birthday = Utils.castView(view, R.id.fr_babyinfo_babybirthday, "field 'birthday'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.babyClass = Utils.findRequiredViewAsType(source, R.id.fr_babyinfo_class, "field 'babyClass'", TextView.class);
    target.receiverCard = Utils.findRequiredViewAsType(source, R.id.fr_babyinfo_receivercard, "field 'receiverCard'", TextView.class);
    target.relation = Utils.findRequiredViewAsType(source, R.id.fr_babyinfo_relation, "field 'relation'", TextView.class);
    target.contactClient = Utils.findRequiredViewAsType(source, R.id.fr_babyinfo_contactclient, "field 'contactClient'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo = null;
    target.name = null;
    target.sex = null;
    target.birthday = null;
    target.babyClass = null;
    target.receiverCard = null;
    target.relation = null;
    target.contactClient = null;

    // The forwarding listeners capture the fragment, so removing them stops the views from holding
    // a reference to it.
    photoView.setOnClickListener(null);
    photoView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;

    this.target = null;
  }
}
