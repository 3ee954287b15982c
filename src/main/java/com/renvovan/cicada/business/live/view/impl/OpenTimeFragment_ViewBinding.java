/*
 * Binds OpenTimeFragment's camera-name text and content layout from a root view, and sets both
 * back to null in unbind. A second unbind throws because the target is already null.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class OpenTimeFragment_ViewBinding<T extends OpenTimeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OpenTimeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or has the wrong type.
    target.textViewCameraName = Utils.findRequiredViewAsType(source, R.id.textViewCameraName, "field 'textViewCameraName'", TextView.class);
    target.linearLayoutContent = Utils.findRequiredViewAsType(source, R.id.linearLayoutContent, "field 'linearLayoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewCameraName = null;
    target.linearLayoutContent = null;

    this.target = null;
  }
}
