/*
 * Binds a ChooseAreaActivity's view fields to views in a source layout and sends clicks on the
 * content_rl view to the activity's onLocationEvent. The constructor looks up each required view
 * by id and casts it, and keeps the clickable view so that unbind can later detach its listener.
 * Call the constructor once, then unbind at most once: unbind clears target, so a second call
 * throws.
 */
package com.torsalio.buisness.address.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChooseAreaActivity_ViewBinding<T extends ChooseAreaActivity>
    implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to refuse a repeated call.
   */
  protected T target;

  private View locationClickView;

  @UiThread
  public ChooseAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.areaListView = Utils.findRequiredViewAsType(source, R.id.lv_area, "field 'areaListView'", ListView.class);
    target.textViewLocation = Utils.findRequiredViewAsType(source, R.id.textViewLocation, "field 'textViewLocation'", TextView.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.ll_area_view, "field 'areaView'", LinearLayout.class);
    target.textViewProvince = Utils.findRequiredViewAsType(source, R.id.textViewProvince, "field 'textViewProvince'", TextView.class);
    target.textViewCity = Utils.findRequiredViewAsType(source, R.id.textViewCity, "field 'textViewCity'", TextView.class);
    target.textViewDistrict = Utils.findRequiredViewAsType(source, R.id.textViewDistrict, "field 'textViewDistrict'", TextView.class);
    // One lookup serves both the locationView field and the click handler, so the view is found
    // once and cast separately.
    view = Utils.findRequiredView(source, R.id.content_rl, "field 'locationView' and method 'onLocationEvent'");
    target.locationView = Utils.castView(view, R.id.content_rl, "field 'locationView'", LinearLayout.class);
    locationClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLocationEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.areaListView = null;
    target.textViewLocation = null;
    target.areaView = null;
    target.textViewProvince = null;
    target.textViewCity = null;
    target.textViewDistrict = null;
    target.locationView = null;

    // Removing the listener drops the anonymous listener's hold on target, so the activity is not
    // kept alive by its own view.
    locationClickView.setOnClickListener(null);
    locationClickView = null;

    this.target = null;
  }
}
