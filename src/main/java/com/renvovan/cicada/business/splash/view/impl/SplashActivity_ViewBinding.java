/*
 * Binds the splash activity's frame layout, image view and progress wheel from a source view into
 * the target's fields. It also sends taps on the image to the target's onClick through a
 * debouncing listener. The constructor sets everything up. Unbind then clears the fields and the
 * listener and nulls the target, so a second unbind throws.
 */
package com.renvovan.cicada.business.splash.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.ProgressWheel;

public class SplashActivity_ViewBinding<T extends com.renvovan.cicada.business.splash.view.impl.SplashActivity>
    implements
    Unbinder {

  protected T target;

  /**
   * Kept so that unbind can detach the click listener it set on this view.
   */
  private View clickView;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rlSplash'",
        FrameLayout.class);
    // Looked up once as a plain View so the same instance serves as both the iv_splash field and
    // the click source.
    View clickTarget = Utils.findRequiredView(source, R.id.act_splash_iv,
        "field 'iv_splash' and method 'onClick'");
    target.iv_splash = Utils.castView(clickTarget, R.id.act_splash_iv, "field 'iv_splash'",
        ImageView.class);
    clickView = clickTarget;
    clickTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'",
        ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.rlSplash = null;
    target.iv_splash = null;
    target.progressBar = null;
    clickView.setOnClickListener(null);
    clickView = null;
    this.target = null;
  }
}
