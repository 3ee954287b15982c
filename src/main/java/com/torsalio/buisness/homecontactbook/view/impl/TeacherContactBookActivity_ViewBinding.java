/*
 * Connects TeacherContactBookActivity's annotated fields and click methods to views in its layout,
 * and undoes that on unbind. Each clickable view is kept in a private field only so unbind can
 * remove its listener. The about link has a handler but no field on the activity.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class TeacherContactBookActivity_ViewBinding<T extends TeacherContactBookActivity>
  implements Unbinder
{
  protected T target;
  private View viewTemplateCenter;
  private View viewMemberInfo;
  private View viewAbout;
  
  @UiThread
  public TeacherContactBookActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    // One lookup serves both the field and the click handler; castView then checks the type before
    // the field is assigned.
    View view = Utils.findRequiredView(source, R.id.ll_template_center, "field 'templateCenterView' and method 'onTempleteCenterClick'");
    target.templateCenterView = Utils.castView(view, R.id.ll_template_center, "field 'templateCenterView'", LinearLayout.class);
    this.viewTemplateCenter = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while another one is being
    // dispatched, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onTempleteCenterClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member_info, "field 'memberInfoView' and method 'onAllMemberClick'");
    target.memberInfoView = Utils.castView(view, R.id.ll_member_info, "field 'memberInfoView'", LinearLayout.class);
    this.viewMemberInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onAllMemberClick(clickedView);
      }
    });
    // Display-only views get a typed lookup and no listener.
    target.childrenView = Utils.findRequiredViewAsType(source, R.id.ll_children_view, "field 'childrenView'", LinearLayout.class);
    target.recentUpdateView = Utils.findRequiredViewAsType(source, R.id.ll_recent_update_view, "field 'recentUpdateView'", LinearLayout.class);
    target.textViewCount = Utils.findRequiredViewAsType(source, R.id.textViewCount, "field 'textViewCount'", TextView.class);
    // textViewAbout is needed only for its click, so nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.textViewAbout, "method 'onAboutClick'");
    this.viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onAboutClick(clickedView);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // Guards against a second unbind, since target is cleared last.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.templateCenterView = null;
    target.memberInfoView = null;
    target.childrenView = null;
    target.recentUpdateView = null;
    target.textViewCount = null;
    // Listeners are removed so the views no longer hold the activity through the anonymous
    // handlers.
    this.viewTemplateCenter.setOnClickListener(null);
    this.viewTemplateCenter = null;
    this.viewMemberInfo.setOnClickListener(null);
    this.viewMemberInfo = null;
    this.viewAbout.setOnClickListener(null);
    this.viewAbout = null;
    this.target = null;
  }
}
