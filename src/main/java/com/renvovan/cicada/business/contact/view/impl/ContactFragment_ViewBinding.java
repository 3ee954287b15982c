/*
 * Connects ContactFragment's fields and click handling to a given root view, and disconnects them
 * in unbind. The constructor looks up each required view by id and assigns it to the fragment
 * field of the same role. For the four clickable views it also installs a listener that forwards
 * to ContactFragment.onClick, keeping those views so unbind can detach them. unbind works once: a
 * second call throws because target is already null.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.MyLetterListView;

public class ContactFragment_ViewBinding<T extends ContactFragment> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewAdd;

  private View viewSearch;

  private View viewJoinClass;

  @UiThread
  public ContactFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with the given description, so the layout must contain
    // every id looked up here.
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ed_Search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_Search'", EditText.class);
    // Cancel, add and search are both fields and click targets. Each is found once, cast for its
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.contact_home_cancel, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.contact_home_cancel, "field 'cancelTv'", TextView.class);
    viewCancel = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View arg0) {
            target.onClick(arg0);
        }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_Add' and method 'onClick'");
    target.tv_Add = Utils.castView(view, R.id.tv_add, "field 'tv_Add'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View arg0) {
            target.onClick(arg0);
        }
    });
    target.tv_index_show = Utils.findRequiredViewAsType(source, R.id.tv_index_show, "field 'tv_index_show'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.recyclerviewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'recyclerviewSearch'", RecyclerView.class);
    target.letterlist = Utils.findRequiredViewAsType(source, R.id.letterlist, "field 'letterlist'", MyLetterListView.class);
    target.ll_btn_search = Utils.findRequiredViewAsType(source, R.id.ll_btn_search, "field 'll_btn_search'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_txt, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.search_txt, "field 'tvSearch'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View arg0) {
            target.onClick(arg0);
        }
    });
    target.searchLine = Utils.findRequiredView(source, R.id.search_line, "field 'searchLine'");
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.search_nodata, "field 'tvNoData'", TextView.class);
    target.llJoinClass = Utils.findRequiredViewAsType(source, R.id.ll_joinclass, "field 'llJoinClass'", LinearLayout.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    // The join-class button has no field in the fragment. It is found only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_join_class, "method 'onClick'");
    viewJoinClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View arg0) {
            target.onClick(arg0);
        }
    });
  }

  /**
   * Nulls every field the constructor set and removes each click listener, so the fragment holds
   * no views and the views hold no reference back to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_search = null;
    target.ed_Search = null;
    target.cancelTv = null;
    target.tv_Add = null;
    target.tv_index_show = null;
    target.recyclerview = null;
    target.recyclerviewSearch = null;
    target.letterlist = null;
    target.ll_btn_search = null;
    target.tvSearch = null;
    target.searchLine = null;
    target.tvNoData = null;
    target.llJoinClass = null;
    target.flLoading = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewJoinClass.setOnClickListener(null);
    viewJoinClass = null;

    this.target = null;
  }
}
