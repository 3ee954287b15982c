/*
 * Connects VideoPlayerActivity's four view fields to views found by resource id under a source
 * view, and releases them. The constructor assigns each field through ButterKnife's required-view
 * lookups, which report the field name when a view is missing. unbind nulls the fields and the
 * stored target, so a second call is an error.
 */
package com.torsalio.buisness.video.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.ui.view.CircleProgressView;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.video_root, "field 'rootView'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.videoThumbView = Utils.findRequiredViewAsType(source, R.id.video_thumb_view, "field 'videoThumbView'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'progressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so repeating it throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.videoView = null;
    target.videoThumbView = null;
    target.progressView = null;

    this.target = null;
  }
}
