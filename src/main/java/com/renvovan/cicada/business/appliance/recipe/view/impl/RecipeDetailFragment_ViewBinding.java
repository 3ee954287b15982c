/*
 * Binds the views of a RecipeDetailFragment layout to that fragment's fields, and sends clicks on
 * two of them to the fragment's onClick. The constructor looks up each view by id under the source
 * view and stores it on the target. The heart container and the share text also get a debouncing
 * click listener, and the binding keeps both views so that unbind can remove those listeners.
 * unbind nulls every bound field, detaches both listeners and drops the target, so it works only
 * once per binding.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.github.mikephil.charting.charts.PieChart;

public class RecipeDetailFragment_ViewBinding<T extends RecipeDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can clear this view's click listener, because the fragment's own
   * field for the same view is nulled first.
   */
  private View heartClickView;

  /**
   * Same role as heartClickView, for the share text.
   */
  private View shareClickView;

  @UiThread
  public RecipeDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing under source or
    // the view has a different type, so a layout change fails at bind time rather than as a null
    // field later.
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_rl_top, "field 'rl_top'", RelativeLayout.class);
    target.picRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_picrecyclerview, "field 'picRecyclerView'", RecyclerView.class);
    target.mealtypeRv = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_mealtype_rv, "field 'mealtypeRv'", RecyclerView.class);
    target.materialRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_materialrecyclerview, "field 'materialRecyclerView'", RecyclerView.class);
    target.nutrientRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_nutrientrecyclerview, "field 'nutrientRecyclerView'", RecyclerView.class);
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_schoolname, "field 'schoolName'", TextView.class);
    target.heartNum = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_heartnum, "field 'heartNum'", TextView.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_all, "field 'll_all'", LinearLayout.class);
    target.ll_picTitle = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_pictitle, "field 'll_picTitle'", LinearLayout.class);
    // The heart view is looked up once without a type, so that one instance serves both the typed
    // field and the click listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.fr_recipe_detail_ll_heart, "field 'll_heartNum' and method 'onClick'");
    target.ll_heartNum = Utils.castView(view, R.id.fr_recipe_detail_ll_heart, "field 'll_heartNum'", LinearLayout.class);
    heartClickView = view;
    // The debouncing listener ignores repeat taps that arrive before it re-enables itself on the
    // main thread, so a double tap reaches onClick once. Both clickable views call the same
    // onClick, which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ll_piechatxt = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_piechat_txt, "field 'll_piechatxt'", LinearLayout.class);
    target.heartRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_heartrecyclerview, "field 'heartRecyclerView'", RecyclerView.class);
    target.cicadaNutritionTxt = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_cicadanutritiontxt, "field 'cicadaNutritionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_recipe_detail_share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.fr_recipe_detail_share, "field 'share'", TextView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.dwPercent = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_dwpercent, "field 'dwPercent'", TextView.class);
    target.glPercent = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_glpercent, "field 'glPercent'", TextView.class);
    target.qtPercent = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_qtpercent, "field 'qtPercent'", TextView.class);
    target.dlPercent = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_dlpercent, "field 'dlPercent'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.fr_recipe_detail_piechat, "field 'mChart'", PieChart.class);
    // line and mealtypeline are bound as plain View, so no type check is made for them.
    target.line = Utils.findRequiredView(source, R.id.fr_recipe_detail_marv_line, "field 'line'");
    target.mealtypeline = Utils.findRequiredView(source, R.id.fr_recipe_detail_mealtype_rv_line, "field 'mealtypeline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of writing to fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_top = null;
    target.picRecyclerView = null;
    target.mealtypeRv = null;
    target.materialRecyclerView = null;
    target.nutrientRecyclerView = null;
    target.schoolName = null;
    target.heartNum = null;
    target.ll_all = null;
    target.ll_picTitle = null;
    target.ll_heartNum = null;
    target.ll_piechatxt = null;
    target.heartRecyclerView = null;
    target.cicadaNutritionTxt = null;
    target.share = null;
    target.dwPercent = null;
    target.glPercent = null;
    target.qtPercent = null;
    target.dlPercent = null;
    target.mChart = null;
    target.line = null;
    target.mealtypeline = null;

    // Listeners are removed through the stored views, because the fragment's fields pointing at
    // them were nulled just above.
    heartClickView.setOnClickListener(null);
    heartClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;

    // Clearing target last is what makes any repeated call fail the check at the top.
    this.target = null;
  }
}
