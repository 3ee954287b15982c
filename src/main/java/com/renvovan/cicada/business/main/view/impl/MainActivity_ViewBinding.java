package com.renvovan.cicada.business.main.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View viewTabApp;

  private View viewTabContact;

  private View viewTabMe;

  private View viewTabFresh;

  private View viewTabMsg;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivTabMsg = Utils.findRequiredViewAsType(source, R.id.iv_tab_msg, "field 'ivTabMsg'", ImageView.class);
    target.tvTabMsg = Utils.findRequiredViewAsType(source, R.id.tv_tab_msg, "field 'tvTabMsg'", TextView.class);
    target.ivTabApp = Utils.findRequiredViewAsType(source, R.id.iv_tab_app, "field 'ivTabApp'", ImageView.class);
    target.tvTabApp = Utils.findRequiredViewAsType(source, R.id.tv_tab_app, "field 'tvTabApp'", TextView.class);
    target.tvTabContact = Utils.findRequiredViewAsType(source, R.id.tv_tab_contact, "field 'tvTabContact'", TextView.class);
    target.tvTabMe = Utils.findRequiredViewAsType(source, R.id.tv_tab_me, "field 'tvTabMe'", TextView.class);
    target.ivTabContact = Utils.findRequiredViewAsType(source, R.id.iv_tab_contact, "field 'ivTabContact'", ImageView.class);
    target.ivTabMe = Utils.findRequiredViewAsType(source, R.id.iv_tab_me, "field 'ivTabMe'", ImageView.class);
    target.tvUnreadMsg = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
    target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewPager'", ViewPager.class);
    target.ivTabFresh = Utils.findRequiredViewAsType(source, R.id.iv_tab_fresh, "field 'ivTabFresh'", ImageView.class);
    target.tvTabFresh = Utils.findRequiredViewAsType(source, R.id.tv_tab_fresh, "field 'tvTabFresh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tab_fresh, "field 'rlTabFresh' and method 'onClick'");
    target.rlTabFresh = Utils.castView(view, R.id.rl_tab_fresh, "field 'rlTabFresh'", RelativeLayout.class);
    viewTabFresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_msg, "method 'onClick'");
    viewTabMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_app, "method 'onClick'");
    viewTabApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_contact, "method 'onClick'");
    viewTabContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_me, "method 'onClick'");
    viewTabMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTabMsg = null;
    target.tvTabMsg = null;
    target.ivTabApp = null;
    target.tvTabApp = null;
    target.tvTabContact = null;
    target.tvTabMe = null;
    target.ivTabContact = null;
    target.ivTabMe = null;
    target.tvUnreadMsg = null;
    target.homeViewPager = null;
    target.ivTabFresh = null;
    target.tvTabFresh = null;
    target.rlTabFresh = null;

    viewTabFresh.setOnClickListener(null);
    viewTabFresh = null;
    viewTabMsg.setOnClickListener(null);
    viewTabMsg = null;
    viewTabApp.setOnClickListener(null);
    viewTabApp = null;
    viewTabContact.setOnClickListener(null);
    viewTabContact = null;
    viewTabMe.setOnClickListener(null);
    viewTabMe = null;

    this.target = null;
  }
}
