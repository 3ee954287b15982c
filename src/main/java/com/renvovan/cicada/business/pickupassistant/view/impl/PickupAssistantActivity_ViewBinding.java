/*
 * Binds the activity's views by id and routes clicks on five of them to the activity's single
 * onClick, then undoes both in unbind. The constructor looks up each view in the given root, casts
 * it to the field's type and assigns it to the target. A missing view or one of the wrong type
 * raises an error naming the field. Clickable views are also held here, so unbind can clear their
 * listeners after the target's fields are nulled.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class PickupAssistantActivity_ViewBinding<T extends PickupAssistantActivity> implements Unbinder {
  /**
   * The activity being bound. It is set to null at the end of unbind, which is how a second unbind
   * call is caught.
   */
  protected T target;

  /**
   * Held apart from the target's fields because unbind nulls those fields before it clears the
   * listeners.
   */
  private View backClickView;
  private View rightClickView;

  private View openClickView;

  private View childSelectClickView;

  private View photoClickView;

  @UiThread
  public PickupAssistantActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View btnBack = Utils.findRequiredView(view, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(btnBack, R.id.btn_back, "field 'btnBack'", Button.class);
    backClickView=btnBack;
    // Debounced listener that ignores further clicks until the main thread re-enables it; each
    // click goes to onClick, which switches on the view id.
    btnBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View btnRight = Utils.findRequiredView(view, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(btnRight, R.id.btn_right, "field 'btnRight'", Button.class);
    rightClickView=btnRight;
    btnRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View btnOpen = Utils.findRequiredView(view, R.id.btn_open, "field 'btnOpen' and method 'onClick'");
    target.btnOpen = Utils.castView(btnOpen, R.id.btn_open, "field 'btnOpen'", Button.class);
    openClickView=btnOpen;
    btnOpen.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.tvChildName = Utils.findRequiredViewAsType(view, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(view, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    View rlChildSelect = Utils.findRequiredView(view, R.id.rl_child_select, "field 'rlChildSelect' and method 'onClick'");
    target.rlChildSelect = Utils.castView(rlChildSelect, R.id.rl_child_select, "field 'rlChildSelect'", RelativeLayout.class);
    childSelectClickView=rlChildSelect;
    rlChildSelect.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llToolbar = Utils.findRequiredViewAsType(view, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
    // Ids and field names do not always match: ll_guide_cardrecord binds to ll_cardRecord and
    // iv_card_user to iv_card_photo.
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.llGuide = Utils.findRequiredViewAsType(view, R.id.ll_guide, "field 'llGuide'", LinearLayout.class);
    target.ll_cardRecord = Utils.findRequiredViewAsType(view, R.id.ll_guide_cardrecord, "field 'll_cardRecord'", LinearLayout.class);
    target.refreshHeaderView = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
    target.loadMoreFooterView = Utils.findRequiredViewAsType(view, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(view, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.guideTvNodata = Utils.findRequiredViewAsType(view, R.id.ll_guide_tv_nodata, "field 'guideTvNodata'", TextView.class);
    target.llNoMoreData = Utils.findRequiredViewAsType(view, R.id.ll_no_more_data, "field 'llNoMoreData'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'time'", TextView.class);
    target.date = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'date'", TextView.class);
    target.temperature = Utils.findRequiredViewAsType(view, R.id.tv_temperature, "field 'temperature'", TextView.class);
    // The card photo is both a bound field and a click source, so it also gets a held reference.
    View ivCardPhoto = Utils.findRequiredView(view, R.id.iv_card_user, "field 'iv_card_photo' and method 'onClick'");
    target.iv_card_photo = Utils.castView(ivCardPhoto, R.id.iv_card_user, "field 'iv_card_photo'", ImageView.class);
    photoClickView=ivCardPhoto;
    ivCardPhoto.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btnBack = null;
    target.btnRight = null;
    target.btnOpen = null;
    target.tvChildName = null;
    target.ivArrowDown = null;
    target.rlChildSelect = null;
    target.llToolbar = null;
    target.recyclerView = null;
    target.llGuide = null;
    target.ll_cardRecord = null;
    target.refreshHeaderView = null;
    target.loadMoreFooterView = null;
    target.swipeToLoadLayout = null;
    target.tvNodata = null;
    target.guideTvNodata = null;
    target.llNoMoreData = null;
    target.time = null;
    target.date = null;
    target.temperature = null;
    target.iv_card_photo = null;

    // Listeners are cleared through the held views, because the target's fields are already null
    // by this point.
    backClickView.setOnClickListener(null);
    backClickView =null;
    rightClickView.setOnClickListener(null);
    rightClickView=null;
    openClickView.setOnClickListener(null);
    openClickView=null;
    childSelectClickView.setOnClickListener(null);
    childSelectClickView=null;
    photoClickView.setOnClickListener(null);
    photoClickView=null;
    // Cleared last, so any later unbind call fails the check at the top.
    this.target = null;
  }
}
