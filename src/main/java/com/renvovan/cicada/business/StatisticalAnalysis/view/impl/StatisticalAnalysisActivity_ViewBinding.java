/*
 * Wires the activity's annotated fields and click handlers to views found under a source view,
 * using ButterKnife helpers. The constructor looks up each view by id, casts it to its field type,
 * and routes both the back button and the school row to target.onClick. unbind undoes all of this
 * and can run only once.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewRange;
import com.renvovan.cicada.ui.view.dateview.DateViewYM;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;

public class StatisticalAnalysisActivity_ViewBinding<T extends StatisticalAnalysisActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewSchool;

  @UiThread
  public StatisticalAnalysisActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_schoolName, "field 'tvSchoolName'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.rgChildAttendanceMonth = Utils.findRequiredViewAsType(source, R.id.rg_child_attendance_month, "field 'rgChildAttendanceMonth'", RadioGroup.class);
    target.fianceView = Utils.findRequiredViewAsType(source, R.id.fianceView, "field 'fianceView'", FianceView.class);
    target.analysisViewChild = Utils.findRequiredViewAsType(source, R.id.analysisViewChild, "field 'analysisViewChild'", AnalysisView.class);
    target.analysisViewTeacher = Utils.findRequiredViewAsType(source, R.id.analysisViewTeacher, "field 'analysisViewTeacher'", AnalysisView.class);
    target.dateViewDay = Utils.findRequiredViewAsType(source, R.id.dateViewDay, "field 'dateViewDay'", DateViewYMDW.class);
    target.dateViewMonth = Utils.findRequiredViewAsType(source, R.id.dateViewMonth, "field 'dateViewMonth'", DateViewYM.class);
    target.dateViewWeek = Utils.findRequiredViewAsType(source, R.id.dateViewWeek, "field 'dateViewWeek'", DateViewRange.class);
    // The back button and school row views are kept in fields so unbind can detach their
    // listeners.
    viewBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive right after one was handled, so rapid
    // repeat taps reach onClick once.
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewSchool = Utils.findRequiredView(source, R.id.ll_school, "method 'onClick'");
    viewSchool.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalAnalysisActivity target = this.target;
    // A null target means unbind already ran. A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSchoolName = null;
    target.ivArrow = null;
    target.rgChildAttendanceMonth = null;
    target.fianceView = null;
    target.analysisViewChild = null;
    target.analysisViewTeacher = null;
    target.dateViewDay = null;
    target.dateViewMonth = null;
    target.dateViewWeek = null;

    // Listeners are removed so the views stop referring to this binding and its activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSchool.setOnClickListener(null);
    viewSchool = null;

    this.target = null;
  }
}
