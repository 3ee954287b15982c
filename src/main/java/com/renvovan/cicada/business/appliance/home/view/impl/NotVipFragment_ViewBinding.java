/*
 * Connects NotVipFragment's fourteen view fields to views in the given root, and sends taps on its
 * five action buttons to the fragment's onClick along with the tapped view. The constructor
 * assigns everything. unbind clears the fields, removes the listeners from the five stored button
 * references and drops the target, and it must run only once.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

/**
 * The type parameter T lets a subclass of NotVipFragment be bound through the same fields.
 */
public class NotVipFragment_ViewBinding<T extends NotVipFragment> implements Unbinder {
  protected T target;

  /**
   * Each button view is kept apart from the fragment fields, so unbind can still remove its
   * listener after those fields are nulled.
   */
  private View recipeBtnView;

  private View financeBtnView;

  private View materialBtnView;

  private View payCardBtnView;

  private View salaryBtnView;

  @UiThread
  public NotVipFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout, so all fourteen
    // views must exist whichever panel is shown.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fr_notvip_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.recipeTxt = Utils.findRequiredViewAsType(source, R.id.fr_notvip_recipe_txt, "field 'recipeTxt'", TextView.class);
    View view;
    // Buttons are fetched as plain views first, so one reference both fills the typed field and
    // takes the listener.
    view = Utils.findRequiredView(source, R.id.fr_notvip_recipe_btn, "field 'recipeBtn_sure' and method 'onClick'");
    target.recipeBtn_sure = Utils.castView(view, R.id.fr_notvip_recipe_btn, "field 'recipeBtn_sure'", TextView.class);
    recipeBtnView = view;
    // Passing v lets the fragment's single onClick switch on the view id. The debouncing listener
    // ignores repeated taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.financeTxt = Utils.findRequiredViewAsType(source, R.id.fr_notvip_finance_txt, "field 'financeTxt'", TextView.class);
    View view1;
    view1 = Utils.findRequiredView(source, R.id.fr_notvip_finance_btn, "field 'financeBtn_sure' and method 'onClick'");
    target.financeBtn_sure = Utils.castView(view1, R.id.fr_notvip_finance_btn, "field 'financeBtn_sure'", TextView.class);
    financeBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_recipe = Utils.findRequiredViewAsType(source, R.id.fr_notvip_ll_recipe, "field 'll_recipe'", LinearLayout.class);
    target.fl_finance = Utils.findRequiredViewAsType(source, R.id.fr_notvip_fl_finance, "field 'fl_finance'", FrameLayout.class);
    target.fl_paycard = Utils.findRequiredViewAsType(source, R.id.fr_notvip_fl_paycard, "field 'fl_paycard'", FrameLayout.class);
    target.fl_salary = Utils.findRequiredViewAsType(source, R.id.fr_notvip_fl_salary, "field 'fl_salary'", FrameLayout.class);
    target.fl_materialManage = Utils.findRequiredViewAsType(source, R.id.fr_notvip_fl_materialmanage, "field 'fl_materialManage'", FrameLayout.class);
    target.materialTxt = Utils.findRequiredViewAsType(source, R.id.fr_notvip_materialmanage_txt, "field 'materialTxt'", TextView.class);
    View view2;
    view2 = Utils.findRequiredView(source, R.id.fr_notvip_materialmanage_btn, "field 'materialBtn_sure' and method 'onClick'");
    target.materialBtn_sure = Utils.castView(view2, R.id.fr_notvip_materialmanage_btn, "field 'materialBtn_sure'", TextView.class);
    materialBtnView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the pay card and salary buttons themselves are bound here; they have no separate text
    // field.
    View view3;
    view3 = Utils.findRequiredView(source, R.id.fr_notvip_btn_paycard, "field 'btn_payCard' and method 'onClick'");
    target.btn_payCard = Utils.castView(view3, R.id.fr_notvip_btn_paycard, "field 'btn_payCard'", TextView.class);
    payCardBtnView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view4;
    view4 = Utils.findRequiredView(source, R.id.fr_notvip_btn_salary, "field 'btn_salary' and method 'onClick'");
    target.btn_salary = Utils.castView(view4, R.id.fr_notvip_btn_salary, "field 'btn_salary'", TextView.class);
    salaryBtnView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind finds target already null and throws, so each binding is unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields means the fragment keeps no references to views after its layout is
    // released.
    target.scrollView = null;
    target.recipeTxt = null;
    target.recipeBtn_sure = null;
    target.financeTxt = null;
    target.financeBtn_sure = null;
    target.ll_recipe = null;
    target.fl_finance = null;
    target.fl_paycard = null;
    target.fl_salary = null;
    target.fl_materialManage = null;
    target.materialTxt = null;
    target.materialBtn_sure = null;
    target.btn_payCard = null;
    target.btn_salary = null;

    // Listeners are cleared through the stored references, because the fragment fields were nulled
    // just above.
    recipeBtnView.setOnClickListener(null);
    recipeBtnView = null;

    financeBtnView.setOnClickListener(null);
    financeBtnView = null;

    materialBtnView.setOnClickListener(null);
    materialBtnView = null;

    payCardBtnView.setOnClickListener(null);
    payCardBtnView = null;

    salaryBtnView.setOnClickListener(null);
    salaryBtnView = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
