/*
 * Binds the views of a consumable detail layout into the fields of a ConsumableDetailFragment and
 * sends clicks on the photo, txt, date and delete views to that fragment's single onClick. The
 * constructor looks up each view by resource id under the given root, stores it into the target,
 * and keeps its own reference to the four clickable views. unbind reverses this: it nulls the
 * target's fields, detaches those four listeners and drops the target. It works once per instance,
 * and a second call throws.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renvovan.cicada.R;

public class ConsumableDetailFragment_ViewBinding<T extends ConsumableDetailFragment> implements Unbinder {
  /**
   * Held so unbind can clear the target's fields; it becomes null after unbind, and that is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here as well as in the target so unbind can still reach them to
   * remove listeners after the target's fields are nulled.
   */
  private View viewPhoto;

  private View viewTxt;

  private View viewDate;

  private View viewDelete;

  @UiThread
  public ConsumableDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field in its description string, so a layout that lacks the id fails
    // with a message pointing at that field rather than leaving a null.
    target.nameKey = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_name_key, "field 'nameKey'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_name, "field 'etName'", EditText.class);
    // Fetched first as a plain View so the same instance can be cast into the field and also given
    // the click listener below.
    view = Utils.findRequiredView(source, R.id.fr_consumables_detail_photo, "field 'photo' and method 'onClick'");
    target.photo = Utils.castView(view, R.id.fr_consumables_detail_photo, "field 'photo'", ImageView.class);
    viewPhoto = view;
    // A debouncing listener lets a rapid double tap reach the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners forward to the same target.onClick, so the fragment has to tell the
        // sources apart by view id.
        target.onClick(v);
      }
    });
    target.nunberKey = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_number_key, "field 'nunberKey'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_number, "field 'etNumber'", EditText.class);
    target.etSpec = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_spec, "field 'etSpec'", EditText.class);
    target.etUnit = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_unit, "field 'etUnit'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_price, "field 'etPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_consumables_detail_txt, "field 'txt' and method 'onClick'");
    target.txt = Utils.castView(view, R.id.fr_consumables_detail_txt, "field 'txt'", TextView.class);
    viewTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_consumables_detail_date, "field 'date' and method 'onClick'");
    target.date = Utils.castView(view, R.id.fr_consumables_detail_date, "field 'date'", TextView.class);
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.fr_consumables_detail_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_consumables_detail_delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.fr_consumables_detail_delete, "field 'delete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameKey = null;
    target.etName = null;
    target.photo = null;
    target.nunberKey = null;
    target.etNumber = null;
    target.etSpec = null;
    target.etUnit = null;
    target.etPrice = null;
    target.txt = null;
    target.date = null;
    target.etRemark = null;
    target.delete = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures the target and would otherwise keep it reachable from the view.
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewTxt.setOnClickListener(null);
    viewTxt = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    this.target = null;
  }
}
