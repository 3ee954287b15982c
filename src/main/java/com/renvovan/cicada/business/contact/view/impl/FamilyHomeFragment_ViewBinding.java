/*
 * Looks up each of FamilyHomeFragment's views in the inflated source by resource id and stores it
 * in the matching field of the target, then clears them all again on unbind. The constructor has
 * to run on the UI thread after the layout is inflated. A missing id makes findRequiredView throw
 * with a message that names the field, so a layout that drifts from the fragment fails at bind
 * time rather than later. unbind nulls every field and then the stored target, which makes it a
 * one-shot call.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

/**
 * Holds the fragment only between construction and unbind; while it is non-null the fragment's
 * view fields point into the bound layout.
 */
public class FamilyHomeFragment_ViewBinding<T extends FamilyHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FamilyHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a null result is not possible, as an absent id throws instead of
    // leaving the field empty.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.familyhomepage_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.familyhomepage_back, "field 'back'", ImageView.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.familyhomepage_topiv, "field 'topBg'", ImageView.class);
    target.familyPhoto = Utils.findRequiredViewAsType(source, R.id.familyhomepage_familyphoto, "field 'familyPhoto'", ImageView.class);
    target.familyName = Utils.findRequiredViewAsType(source, R.id.familyhomepage_familename, "field 'familyName'", TextView.class);
    target.removeMember = Utils.findRequiredViewAsType(source, R.id.familyhomepage_remove_member, "field 'removeMember'", TextView.class);
    target.addMember = Utils.findRequiredViewAsType(source, R.id.familyhomepage_add_member, "field 'addMember'", TextView.class);
    // line and line2 are bound as plain View with no cast, so any widget type at those ids
    // satisfies them.
    target.line = Utils.findRequiredView(source, R.id.familyhomepage_addremove_line, "field 'line'");
    target.line2 = Utils.findRequiredView(source, R.id.familyhomepage_addremove_line2, "field 'line2'");
    target.exitFamily = Utils.findRequiredViewAsType(source, R.id.familyhomepage_exit_family, "field 'exitFamily'", TextView.class);
    target.babyRecyclerView = Utils.findRequiredViewAsType(source, R.id.familyhomepage_babyrecyclerview, "field 'babyRecyclerView'", RecyclerView.class);
    target.parentRecyclerView = Utils.findRequiredViewAsType(source, R.id.familyhomepage_parentrecyclerview, "field 'parentRecyclerView'", RecyclerView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.familyhomepage_ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check on target turns a second unbind into an IllegalStateException instead of a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.back = null;
    target.topBg = null;
    target.familyPhoto = null;
    target.familyName = null;
    target.removeMember = null;
    target.addMember = null;
    target.line = null;
    target.line2 = null;
    target.exitFamily = null;
    target.babyRecyclerView = null;
    target.parentRecyclerView = null;
    target.ll_content = null;

    // Dropping target last lets the fragment and its views be collected without this object
    // keeping them reachable.
    this.target = null;
  }
}
