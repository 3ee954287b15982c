/*
 * Wires the views of one inflated layout into MineFragment's fields and later clears them again.
 * The constructor looks up each view by resource id inside source, casts it to the field's type
 * and stores it on the target. unbind nulls the same fields and then drops the target, so the pair
 * must run in that order and only once. The constructor is marked for the UI thread and expects
 * the view tree to contain every listed id.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.BannerPager;

/**
 * Generic over T so that any subclass of MineFragment can be bound with the same field list.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field for the error the ButterKnife helper raises when the id is
    // absent or the view has another type.
    target.signTv = Utils.findRequiredViewAsType(source, R.id.main_mine_sign, "field 'signTv'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.main_mine_name, "field 'userName'", TextView.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.main_mine_topiv, "field 'topBg'", ImageView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.main_mine_photo, "field 'userPhoto'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.main_mine_scrollview, "field 'scrollView'", ScrollView.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, R.id.main_mine_rl_banner, "field 'rl_banner'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.main_mine_banner, "field 'banner'", BannerPager.class);
    target.ll_dots = Utils.findRequiredViewAsType(source, R.id.main_mine_banner_dots, "field 'll_dots'", LinearLayout.class);
    target.myOrder = Utils.findRequiredViewAsType(source, R.id.main_mine_order, "field 'myOrder'", TextView.class);
    // line is bound as a plain View, so unlike the other fields no type check is made for it.
    target.line = Utils.findRequiredView(source, R.id.main_mine_order_line, "field 'line'");
    target.integralMall = Utils.findRequiredViewAsType(source, R.id.main_mine_mall, "field 'integralMall'", TextView.class);
    target.onLineHelp = Utils.findRequiredViewAsType(source, R.id.main_mine_help, "field 'onLineHelp'", TextView.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.main_mine_aboutus, "field 'aboutUs'", TextView.class);
    target.seting = Utils.findRequiredViewAsType(source, R.id.main_mine_seting, "field 'seting'", TextView.class);
    target.onlineService = Utils.findRequiredViewAsType(source, R.id.main_mine_onlineservice, "field 'onlineService'", TextView.class);
    target.publishNum = Utils.findRequiredViewAsType(source, R.id.main_mine_publishnum, "field 'publishNum'", TextView.class);
    target.ll_publish = Utils.findRequiredViewAsType(source, R.id.main_mine_publish, "field 'll_publish'", LinearLayout.class);
    target.collectionNum = Utils.findRequiredViewAsType(source, R.id.main_mine_collectionnum, "field 'collectionNum'", TextView.class);
    target.ll_collection = Utils.findRequiredViewAsType(source, R.id.main_mine_collection, "field 'll_collection'", LinearLayout.class);
    target.ll_integral = Utils.findRequiredViewAsType(source, R.id.main_mine_integral, "field 'll_integral'", LinearLayout.class);
    target.integralNum = Utils.findRequiredViewAsType(source, R.id.main_mine_integralnum, "field 'integralNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the fragment stops referring to this
    // view tree once unbind has run.
    target.signTv = null;
    target.userName = null;
    target.topBg = null;
    target.userPhoto = null;
    target.scrollView = null;
    target.rl_banner = null;
    target.banner = null;
    target.ll_dots = null;
    target.myOrder = null;
    target.line = null;
    target.integralMall = null;
    target.onLineHelp = null;
    target.aboutUs = null;
    target.seting = null;
    target.onlineService = null;
    target.publishNum = null;
    target.ll_publish = null;
    target.collectionNum = null;
    target.ll_collection = null;
    target.ll_integral = null;
    target.integralNum = null;

    // Dropping the reference last is what arms the guard above for any later call.
    this.target = null;
  }
}
