/*
 * Links TemplateCenterActivity's pager and indicator fields, and its back and new-template click
 * methods, to the layout, then releases them on unbind. The indicator id comes from
 * com.renvovan.image.R while the other ids come from com.renvovan.cicada.R, matching the
 * activity's annotations.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.image.R;
import com.torsalio.ui.view.TitlePageIndicator;

public class TemplateCenterActivity_ViewBinding<T extends TemplateCenterActivity>
  implements Unbinder
{
  protected T target;
  private View viewBack;
  private View viewNewTemplate;
  
  @UiThread
  public TemplateCenterActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    // Both lookups fail at bind time, with a message naming the field, if the id is missing or the
    // view has the wrong type.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TitlePageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.renvovan.cicada.R.id.pager, "field 'viewPager'", ViewPager.class);
    // Click-only views are kept here only so unbind can detach their listeners.
    View backView = Utils.findRequiredView(source, com.renvovan.cicada.R.id.buttonLeft, "method 'onBackClick'");
    this.viewBack = backView;
    // The debouncing listener lets a rapid double tap on back run the handler only once.
    backView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onBackClick(clickedView);
      }
    });
    View newTemplateView = Utils.findRequiredView(source, com.renvovan.cicada.R.id.btn_ok, "method 'onNewTempClick'");
    this.viewNewTemplate = newTemplateView;
    newTemplateView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onNewTempClick(clickedView);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.indicator = null;
    target.viewPager = null;
    this.viewBack.setOnClickListener(null);
    this.viewBack = null;
    this.viewNewTemplate.setOnClickListener(null);
    this.viewNewTemplate = null;
    this.target = null;
  }
}
