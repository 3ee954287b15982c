/*
 * Links MessageDetailActivity's shareView and customVideoView fields to the views found by id
 * under source. unbind clears both fields and the stored target.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is absent or the view has a different type, findRequiredViewAsType fails. The
    // string names the field for that error.
    target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
    target.customVideoView = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'customVideoView'", CustomVideoView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareView = null;
    target.customVideoView = null;

    this.target = null;
  }
}
