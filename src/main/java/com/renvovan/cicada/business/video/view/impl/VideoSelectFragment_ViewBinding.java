/*
 * Binds VideoSelectFragment's two views by ID when it is constructed and clears them on unbind.
 * Each binding can be unbound only once.
 */
package com.renvovan.cicada.business.video.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VideoSelectFragment_ViewBinding<T extends VideoSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either ID is missing from source or names a view of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_videolist_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.fr_videolist_loading, "field 'loading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.loading = null;

    this.target = null;
  }
}
