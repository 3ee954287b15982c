/*
 * Looks up nine views in the activity's layout, stores each in a field of the activity, and sends
 * taps on five of them (the admin row, the refresh row and the three member views) to the
 * activity's single onClick through debouncing listeners. The constructor does all binding at once
 * and keeps the five clickable views in private fields. unbind later nulls the activity's fields,
 * detaches those listeners and clears target. A second unbind throws because target is already
 * null.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ClassHomeActivity_ViewBinding<T extends ClassHomeActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null here is how unbind detects that
   * it already ran.
   */
  protected T target;

  /**
   * This and the next three fields keep the clickable views so unbind can detach their listeners
   * after the activity's own fields are cleared.
   */
  private View viewRlSetAdmin;

  private View viewRlClassRefresh;

  private View viewContactmemberT;

  private View viewContactmemberP;

  private View viewContactmemberS;

  @UiThread
  public ClassHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so every view must be stored in its private field before the
    // next lookup overwrites this variable.
    View view;
    target.contctHeader = Utils.findRequiredViewAsType(source, R.id.contctHeader, "field 'contctHeader'", ContactHeader.class);
    // The description names both the field and the click method, so a missing id produces an error
    // that points at both bindings.
    view = Utils.findRequiredView(source, R.id.rl_set_admin, "field 'rlSetAdmin' and method 'onClick'");
    target.rlSetAdmin = Utils.castView(view, R.id.rl_set_admin, "field 'rlSetAdmin'", RelativeLayout.class);
    viewRlSetAdmin = view;
    // The debouncing wrapper lets one click through and ignores repeats that arrive in quick
    // succession, so a double tap calls onClick once; the view's id tells onClick which row was
    // hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_class_refresh, "field 'rlClassRefresh' and method 'onClick'");
    target.rlClassRefresh = Utils.castView(view, R.id.rl_class_refresh, "field 'rlClassRefresh'", RelativeLayout.class);
    viewRlClassRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactmember_T, "field 'contactmemberT' and method 'onClick'");
    target.contactmemberT = Utils.castView(view, R.id.contactmember_T, "field 'contactmemberT'", ContactMemberView.class);
    viewContactmemberT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactmember_P, "field 'contactmemberP' and method 'onClick'");
    target.contactmemberP = Utils.castView(view, R.id.contactmember_P, "field 'contactmemberP'", ContactMemberView.class);
    viewContactmemberP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactmember_S, "field 'contactmemberS' and method 'onClick'");
    target.contactmemberS = Utils.castView(view, R.id.contactmember_S, "field 'contactmemberS'", ContactMemberView.class);
    viewContactmemberS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.iv_home_icon = Utils.findRequiredViewAsType(source, R.id.iv_home_icon, "field 'iv_home_icon'", ImageView.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'topBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail later on a null view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contctHeader = null;
    target.rlSetAdmin = null;
    target.rlClassRefresh = null;
    target.contactmemberT = null;
    target.contactmemberP = null;
    target.contactmemberS = null;
    target.scrollView = null;
    target.iv_home_icon = null;
    target.topBg = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity and would keep it reachable through the view.
    viewRlSetAdmin.setOnClickListener(null);
    viewRlSetAdmin = null;
    viewRlClassRefresh.setOnClickListener(null);
    viewRlClassRefresh = null;
    viewContactmemberT.setOnClickListener(null);
    viewContactmemberT = null;
    viewContactmemberP.setOnClickListener(null);
    viewContactmemberP = null;
    viewContactmemberS.setOnClickListener(null);
    viewContactmemberS = null;

    // Cleared last so that a repeated call hits the check above.
    this.target = null;
  }
}
